package dragon.api.tpa.command;

/**
 * Start receiving tpa requests again command
 */
public class CommandTpaon extends CommandTpaoff {

    public CommandTpaon() {
        super(false);
    }
}
