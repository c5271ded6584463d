// Stand-in for Minecraft's WorldServer (host program, not rebuilt): no blocks, only its save folder.
package net.minecraft.world;

import java.io.File;

import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.storage.ISaveHandler;

public class WorldServer extends World {

    private final File dir;

    public WorldServer(File dir) {
        this.dir = dir;
    }

    /** Loads the chunk at chunk coordinates x, z. */
    public Chunk func_72964_e(int x, int z) { return new Chunk(); }

    public ISaveHandler func_72860_G() { return () -> dir; }
}
