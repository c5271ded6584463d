/*
 * Carries a client's file report from client to server and acts on it there. On the wire, the
 * client id comes first, then the mods list, then the resource-pack list; each list is an int
 * count followed by that many UTF-8 strings, so fromBytes must read in the same order toBytes
 * writes. On the server, Handler checks the id against BanStore before anything else. Only an
 * unbanned report reaches PlayerFileStore, where it replaces that player's earlier one.
 */
package dragon.api.network;

import dragon.api.command.CommandDragon;
import dragon.api.server.BanStore;
import dragon.api.server.PlayerFileStore;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/**
 * A client's file report: its client id and the file names in its mods and resourcepacks folders.
 */
public class PacketSendFiles implements IMessage
{
    public String clientId;
    public List<String> mods;
    public List<String> resourcePacks;

    /**
     * The channel builds an empty message with this constructor, and fromBytes then fills it.
     */
    public PacketSendFiles() {}

    public PacketSendFiles(final String clientId, final List<String> mods, final List<String> resourcePacks)
    {
        this.clientId = clientId;
        this.mods = mods;
        this.resourcePacks = resourcePacks;
    }

    public void fromBytes(final ByteBuf buf)
    {
        clientId = ByteBufUtils.readUTF8String(buf);
        mods = readList(buf);
        resourcePacks = readList(buf);
    }

    public void toBytes(final ByteBuf buf)
    {
        ByteBufUtils.writeUTF8String(buf, clientId);
        writeList(buf, mods);
        writeList(buf, resourcePacks);
    }

    private static List<String> readList(final ByteBuf buf)
    {
        // The count written by writeList says how many strings follow; an empty list is sent as a
        // zero count alone.
        final int size = buf.readInt();
        final List<String> list = new ArrayList<String>(size);
        for (int i = 0; i < size; i++) list.add(ByteBufUtils.readUTF8String(buf));
        return list;
    }

    private static void writeList(final ByteBuf buf, final List<String> list)
    {
        // Example: [JEI.jar, xray.zip] is written as 2, followed by the two strings.
        buf.writeInt(list.size());
        for (final String s : list) ByteBufUtils.writeUTF8String(buf, s);
    }

    /**
     * Stores the report, unless the client id is banned: then the player is kicked with the text
     * /dragon ban uses, and nothing is stored.
     */
    public static class Handler implements IMessageHandler<PacketSendFiles, IMessage>
    {
        public IMessage onMessage(final PacketSendFiles message, final MessageContext ctx)
        {
            final EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            final BanStore.BanEntry ban = BanStore.getEntry(message.clientId);
            if (ban != null)
            {
                // The kick text is CommandDragon.BANNED_MESSAGE plus the stored reason, so a
                // banned client id is turned away under whatever player name it joins with.
                player.field_71135_a.func_194028_b(new TextComponentString(CommandDragon.BANNED_MESSAGE + ban.reason));
                return null;
            }
            // The report is keyed by player UUID, not by client id, so a later report from the
            // same player replaces the earlier one; the time recorded is when the server received
            // it.
            PlayerFileStore.put(player.func_110124_au(), new PlayerFileStore.PlayerFileData(player.func_70005_c_(),
                message.clientId, message.mods, message.resourcePacks, System.currentTimeMillis()));
            return null;
        }
    }
}
