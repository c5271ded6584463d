package dragon.api.network;

import dragon.api.DragonGuard;

import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

/**
 * The mod's network channel: the server asks a client for its files, the client answers.
 */
public class PacketHandler
{
    public static final SimpleNetworkWrapper INSTANCE = NetworkRegistry.INSTANCE.newSimpleChannel(DragonGuard.MODID);

    public static void registerMessages()
    {
        INSTANCE.registerMessage(PacketRequestFiles.Handler.class, PacketRequestFiles.class, 0, Side.CLIENT);
        INSTANCE.registerMessage(PacketSendFiles.Handler.class, PacketSendFiles.class, 1, Side.SERVER);
    }
}
