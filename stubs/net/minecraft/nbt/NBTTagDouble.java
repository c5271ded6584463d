// Stand-in for Minecraft's NBTTagDouble (host program, not rebuilt).
package net.minecraft.nbt;

import net.kyori.adventure.nbt.DoubleBinaryTag;

public class NBTTagDouble extends NBTBase {

    public NBTTagDouble(double value) {
        tag = DoubleBinaryTag.doubleBinaryTag(value);
    }
}
