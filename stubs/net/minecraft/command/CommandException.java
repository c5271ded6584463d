// Stand-in for Minecraft's CommandException (host program, not rebuilt): the command manager shows
// its message to the sender in red.
package net.minecraft.command;

public class CommandException extends Exception {

    public CommandException(String message, Object... objects) {
        super(message);
    }
}
