package dragon.api;

import dragon.api.command.CommandDragon;
import dragon.api.common.DragonConfig;
import dragon.api.network.PacketHandler;
import dragon.api.network.PacketRequestFiles;
import dragon.api.server.BanStore;
import dragon.api.tpa.TpaConfig;
import dragon.api.tpa.TpaEventHandler;
import dragon.api.tpa.TpaManager;
import dragon.api.tpa.command.CommandTpa;
import dragon.api.tpa.command.CommandTpacancel;
import dragon.api.tpa.command.CommandTpaccept;
import dragon.api.tpa.command.CommandTpaoff;
import dragon.api.tpa.command.CommandTpaon;
import dragon.api.tpa.command.CommandTpoffline;

import java.io.File;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * DragonGuard - the mod class Forge loads. It joins the parts: the network channel, the event
 * handlers, the config files and the commands.
 */
@Mod(modid = DragonGuard.MODID, name = "Dragon Api", version = "1.0")
public class DragonGuard
{
    public static final String MODID = "dragonapi";

    /**
     * Usable before start too; pre-init replaces it with the mod's own log.
     */
    public static Logger logger = LogManager.getLogger("Dragon Api");

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event)
    {
        logger = event.getModLog();
        PacketHandler.registerMessages();
        // Registered once here: a second TpaEventHandler would double the expiry checks.
        MinecraftForge.EVENT_BUS.register(new TpaEventHandler());
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event)
    {
        // The configs load before the commands are made, because command names are read from
        // TpaConfig.
        final File serverDataDir = event.getServer().func_71238_n();
        DragonConfig.load(serverDataDir);
        TpaConfig.load(serverDataDir);
        TpaManager.loadToggles(serverDataDir);
        BanStore.load(serverDataDir);

        event.registerServerCommand(new CommandDragon());
        event.registerServerCommand(new CommandTpa());
        event.registerServerCommand(new CommandTpaccept());
        event.registerServerCommand(new CommandTpacancel());
        event.registerServerCommand(new CommandTpoffline());
        event.registerServerCommand(new CommandTpaoff());
        event.registerServerCommand(new CommandTpaon());
    }

    /**
     * Each joining player is asked for a file report, which also brings the client id that bans
     * are checked against.
     */
    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event)
    {
        if (event.player instanceof EntityPlayerMP)
        {
            PacketHandler.INSTANCE.sendTo(new PacketRequestFiles(), (EntityPlayerMP) event.player);
        }
    }
}
