// Stand-in for Minecraft's BlockPos (host program, not rebuilt): only passed along here.
package net.minecraft.util.math;

public class BlockPos {
}
