// Stand-in for Minecraft's NBTTagList (host program, not rebuilt).
package net.minecraft.nbt;

import net.kyori.adventure.nbt.ListBinaryTag;

public class NBTTagList extends NBTBase {

    public NBTTagList() {
        tag = ListBinaryTag.empty();
    }

    /** Appends a tag. */
    public void func_74742_a(NBTBase element) {
        tag = ((ListBinaryTag) tag).add(element.tag);
    }
}
