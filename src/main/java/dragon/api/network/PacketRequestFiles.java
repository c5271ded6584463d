package dragon.api.network;

import dragon.api.DragonGuard;

import io.netty.buffer.ByteBuf;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/**
 * The server's request for a client's file report. It has no body; the client scans its game
 * folder and answers with PacketSendFiles.
 */
public class PacketRequestFiles implements IMessage
{
    public void fromBytes(final ByteBuf buf) {}

    public void toBytes(final ByteBuf buf) {}

    public static class Handler implements IMessageHandler<PacketRequestFiles, PacketSendFiles>
    {
        public PacketSendFiles onMessage(final PacketRequestFiles message, final MessageContext ctx)
        {
            final File gameDir = Minecraft.func_71410_x().field_71412_D;
            return new PacketSendFiles(getClientId(gameDir),
                listFiles(new File(gameDir, "mods"), ".jar", ".zip"),
                listFiles(new File(gameDir, "resourcepacks"), ".zip"));
        }
    }

    /**
     * A random UUID made once and kept in the game folder, so it stays the same across sessions and
     * player names.
     */
    private static String getClientId(final File gameDir)
    {
        final File idFile = new File(gameDir, "DragonApi-ClientId.txt");
        try
        {
            if (idFile.exists()) return new String(Files.readAllBytes(idFile.toPath()), StandardCharsets.UTF_8).trim();
            final String id = UUID.randomUUID().toString();
            gameDir.mkdirs();
            Files.write(idFile.toPath(), id.getBytes(StandardCharsets.UTF_8));
            return id;
        }
        catch (final IOException e)
        {
            DragonGuard.logger.error("[Dragon Api] Failed to keep the Client ID: " + e.getMessage());
            return UUID.randomUUID().toString();
        }
    }

    /**
     * Names of the files in the folder that end with one of the extensions, ignoring case, sorted.
     * A missing folder gives an empty list.
     */
    private static List<String> listFiles(final File dir, final String... extensions)
    {
        final List<String> names = new ArrayList<String>();
        final File[] files = dir.listFiles();
        if (files == null) return names;
        for (final File file : files)
        {
            for (final String extension : extensions)
            {
                if (file.isFile() && file.getName().toLowerCase().endsWith(extension)) { names.add(file.getName()); break; }
            }
        }
        Collections.sort(names);
        return names;
    }
}
