// Stand-in for Minecraft's ISaveHandler (host program, not rebuilt).
package net.minecraft.world.storage;

import java.io.File;

public interface ISaveHandler {

    /** The world's save folder. */
    File func_75765_b();
}
