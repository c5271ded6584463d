// Stand-in for Forge's MessageContext (host program, not rebuilt).
package net.minecraftforge.fml.common.network.simpleimpl;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraftforge.fml.relauncher.Side;

public class MessageContext {

    public final Side side;
    private final NetHandlerPlayServer serverHandler;

    public MessageContext(NetHandlerPlayServer serverHandler, Side side) {
        this.serverHandler = serverHandler;
        this.side = side;
    }

    /** The connection of the player who sent a message to the server. */
    public NetHandlerPlayServer getServerHandler() { return serverHandler; }
}
