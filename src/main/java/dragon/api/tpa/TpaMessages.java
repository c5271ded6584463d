/*
 * Turns configured message templates into chat components: placeholder tokens are replaced by
 * plain string substitution, and the result is parsed as a JSON text component. send delivers it
 * to chat and, when parsing fails, sends a fixed red error line instead. sendActionBar shows it
 * above the hotbar and sends nothing on failure.
 */
package dragon.api.tpa;

import dragon.api.DragonGuard;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;

public class TpaMessages
{
    /**
     * The tokens are passed to send and sendActionBar in the varargs, with each token followed by
     * its value.
     */
    public static final String PLAYER  = "%player%";
    public static final String ACCEPT_CMD    = "%accept_cmd%";
    public static final String CANCEL_CMD = "%cancel_cmd%";
    public static final String SECONDS  = "%seconds%";

//    Teleport / Cancel messages
    public static void send(final EntityPlayerMP recipient, final String template, final String... placeholders)
    {
        if (recipient == null || template == null) return;
        // A null or blank template sends nothing, so clearing a message in the config switches it
        // off.
        if (template.trim().isEmpty()) return;
        final ITextComponent component = parse(template, placeholders);
        if (component != null)
        {
            recipient.func_145747_a(component);
        }
        else
        {
            recipient.func_145747_a(new TextComponentString(TextFormatting.RED +
                    "[TPA] Message Config Error - Check the Server Console."));
        }
    }

    public static void sendActionBar(final EntityPlayerMP recipient, final String template, final String... placeholders)
    {
        if (recipient == null || template == null) return;
        if (template.trim().isEmpty()) return;
        final ITextComponent component = parse(template, placeholders);
        if (component != null)
        {
            // The true flag places the text on the action bar instead of in chat.
            recipient.func_146105_b(component, true);
        }
    }
	 
	 
    private static ITextComponent parse(final String template, final String... placeholders)
    {
        String json = template;
        // Arguments are read as token and value pairs; for example, (PLAYER, "Steve", SECONDS,
        // "3") replaces both tokens, and an unpaired last token is ignored.
        for (int i = 0; i + 1 < placeholders.length; i += 2)
            json = json.replace(placeholders[i], placeholders[i + 1]);
        try
        {
            final ITextComponent component = ITextComponent.Serializer.func_150699_a(json);
            // A null result is turned into an exception, so it is logged and returns null the same
            // way as malformed JSON.
            if (component == null) throw new IllegalStateException("Template parsed to a Null Component");
            return component;
        }
        catch (final Exception e)
        {
            DragonGuard.logger.warn("[Dragon Api] [TPA] Invalid message JSON in DragonApi-Tpa.cfg. Error: " + e.getMessage());
            return null;
        }
    }
}
