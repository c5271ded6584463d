// Stand-in for Forge's SimpleNetworkWrapper (host program, not rebuilt): a channel in process.
// Each message crosses a netty ByteBuf to a new instance and goes to the handler registered for the
// other side; a player's client runs with its game folder at <server folder>/clients/<name>/.
package net.minecraftforge.fml.common.network.simpleimpl;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

public class SimpleNetworkWrapper {

    private final Map<String, IMessageHandler<IMessage, IMessage>> handlers = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> type, int discriminator, Side side) {
        try {
            handlers.put(side + type.getName(), (IMessageHandler<IMessage, IMessage>) handler.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Sends a message to the player's client; its reply, if any, comes back to the server from that player. */
    public void sendTo(IMessage message, EntityPlayerMP player) {
        File serverDir = FMLCommonHandler.instance().getMinecraftServerInstance().func_71238_n();
        Minecraft.func_71410_x().field_71412_D = new File(serverDir, "clients/" + player.func_70005_c_());
        IMessage reply = deliver(message, new MessageContext(null, Side.CLIENT));
        if (reply != null) deliver(reply, new MessageContext(player.field_71135_a, Side.SERVER));
    }

    private IMessage deliver(IMessage message, MessageContext ctx) {
        try {
            ByteBuf buf = Unpooled.buffer();
            message.toBytes(buf);
            IMessage copy = message.getClass().newInstance();
            copy.fromBytes(buf);
            return handlers.get(ctx.side + message.getClass().getName()).onMessage(copy, ctx);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
