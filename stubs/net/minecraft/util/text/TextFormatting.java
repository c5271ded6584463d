// Stand-in for Minecraft's TextFormatting (host program, not rebuilt): the codes used here.
package net.minecraft.util.text;

public enum TextFormatting {

    AQUA('b'), DARK_GRAY('8'), GOLD('6'), GRAY('7'), GREEN('a'), LIGHT_PURPLE('d'), RED('c'), WHITE('f'), YELLOW('e'),
    BOLD('l');

    private final char code;

    TextFormatting(char code) {
        this.code = code;
    }

    public String toString() { return "\u00a7" + code; }
}
