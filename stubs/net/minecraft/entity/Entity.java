// Stand-in for Minecraft's Entity (host program, not rebuilt): the type a teleporter places.
package net.minecraft.entity;

public abstract class Entity {
}
