// Stand-in for Minecraft's NBTTagFloat (host program, not rebuilt).
package net.minecraft.nbt;

import net.kyori.adventure.nbt.FloatBinaryTag;

public class NBTTagFloat extends NBTBase {

    public NBTTagFloat(float value) {
        tag = FloatBinaryTag.floatBinaryTag(value);
    }
}
