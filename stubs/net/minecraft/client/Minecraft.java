// Stand-in for Minecraft's client (host program, not rebuilt): only the game folder, which the
// stand-in channel points at clients/<name>/ before it hands a message to the client side.
package net.minecraft.client;

import java.io.File;

public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    public File field_71412_D;

    public static Minecraft func_71410_x() { return INSTANCE; }
}
