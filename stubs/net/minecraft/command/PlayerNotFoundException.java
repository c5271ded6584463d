// Stand-in for Minecraft's PlayerNotFoundException (host program, not rebuilt).
package net.minecraft.command;

public class PlayerNotFoundException extends CommandException {

    public PlayerNotFoundException(String name) {
        super("Player '" + name + "' cannot be found");
    }
}
