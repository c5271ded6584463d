// Stand-in for Minecraft's CompressedStreamTools (host program, not rebuilt): gzip-compressed NBT,
// read and written by adventure-nbt.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;

public class CompressedStreamTools {

    public static NBTTagCompound func_74796_a(InputStream in) throws IOException {
        return new NBTTagCompound(BinaryTagIO.reader().read(in, BinaryTagIO.Compression.GZIP));
    }

    public static void func_74799_a(NBTTagCompound compound, OutputStream out) throws IOException {
        BinaryTagIO.writer().write((CompoundBinaryTag) compound.tag, out, BinaryTagIO.Compression.GZIP);
    }
}
