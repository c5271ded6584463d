// Stand-in for Minecraft's TextComponentString (host program, not rebuilt).
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.List;

public class TextComponentString implements ITextComponent {

    public final String text;
    public final List<TextComponentString> siblings = new ArrayList<>();
    /** The command a click on this text runs, or null. */
    public String click;

    public TextComponentString(String text) {
        this.text = text;
    }

    /** The text with its siblings, as the console shows it: a click's command follows in brackets. */
    public String toString() {
        StringBuilder b = new StringBuilder(text);
        if (click != null) b.append('(').append(click).append(')');
        for (TextComponentString s : siblings) b.append(s);
        return b.toString();
    }
}
