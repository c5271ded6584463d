// Stand-in for Minecraft's World (host program, not rebuilt): the type a teleporter places into.
package net.minecraft.world;

public abstract class World {
}
