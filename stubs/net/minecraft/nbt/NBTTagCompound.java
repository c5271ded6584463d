// Stand-in for Minecraft's NBTTagCompound (host program, not rebuilt).
package net.minecraft.nbt;

import net.kyori.adventure.nbt.CompoundBinaryTag;

public class NBTTagCompound extends NBTBase {

    public NBTTagCompound(CompoundBinaryTag tag) {
        this.tag = tag;
    }

    private CompoundBinaryTag compound() { return (CompoundBinaryTag) tag; }

    /**
     * Unlike Minecraft, later changes to value don't show here.
     */
    public void func_74782_a(String key, NBTBase value) { tag = compound().put(key, value.tag); }
    public void func_74768_a(String key, int value) { tag = compound().putInt(key, value); }
    public void func_74776_a(String key, float value) { tag = compound().putFloat(key, value); }
    public void func_74757_a(String key, boolean value) { tag = compound().putBoolean(key, value); }
}
