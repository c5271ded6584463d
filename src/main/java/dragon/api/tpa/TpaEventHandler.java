package dragon.api.tpa;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * TpaEventHandler - listens for the two server events needed:
 *
 * ServerTickEvent - processes pending teleports every tick and runs request-expiry checks
 * once per second (every 20 server ticks), so expired requests are cleaned up without
 * anyone running a command or triggering a disconnect.
 *
 * PlayerLoggedOutEvent - passes a Player who leaves the server to TpaManager.handleDisconnect.
 */
public class TpaEventHandler
{
    /**
     * Counts END-phase ticks that pass the checks below. It is per handler instance, so
     * registering two instances would run expiry checks twice as often.
     */
    private int tickCounter = 0;

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event)
    {
        // ServerTickEvent fires in both START and END phases each tick. Without this filter,
        // teleports would be processed twice per tick.
        if (event.phase != TickEvent.Phase.END) return;
        // While the feature is disabled, neither teleports nor expiry run, and the counter does
        // not advance.
        if (!TpaConfig.enabled) return;

        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();

        if (server == null) return;

        // Run warmup countdowns and apply queued teleports every tick.
        TpaManager.processPendingTeleports(server);

        tickCounter++;
        // At the normal 20 ticks per second this is one expiry check per second, so a request can
        // outlive expireSeconds by up to about one second.
        if (tickCounter < 20) return;
        tickCounter = 0;

        TpaManager.checkExpired(server);
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event)
    {
        // Only server-side players are passed on.
        if (event.player instanceof EntityPlayerMP)
        {
            TpaManager.handleDisconnect(event.player.func_110124_au());
        }
    }
}
