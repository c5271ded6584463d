// Stand-in for Minecraft's NBTBase (host program, not rebuilt): holds the adventure-nbt tag it
// stands for.
package net.minecraft.nbt;

import net.kyori.adventure.nbt.BinaryTag;

public abstract class NBTBase {

    public BinaryTag tag;
}
