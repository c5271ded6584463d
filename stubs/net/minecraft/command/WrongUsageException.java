// Stand-in for Minecraft's WrongUsageException (host program, not rebuilt).
package net.minecraft.command;

public class WrongUsageException extends CommandException {

    public WrongUsageException(String usage, Object... objects) {
        super("Usage: " + usage, objects);
    }
}
