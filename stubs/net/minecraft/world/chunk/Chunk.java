// Stand-in for Minecraft's Chunk (host program, not rebuilt): holds nothing.
package net.minecraft.world.chunk;

public class Chunk {
}
