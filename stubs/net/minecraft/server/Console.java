// Stand-in for the host's console (Minecraft and Forge are not rebuilt): starts the stand-in
// server in a folder, loads the mod as Forge would, ticks 20 times a second and runs console lines
// between ticks. The README lists the lines.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.apache.logging.log4j.LogManager;

public class Console {

    public static PrintStream out = System.out;

    public final MinecraftServer server;
    private final Map<String, String> addresses = new HashMap<>();
    private volatile boolean running = true;

    public Console(File dir) throws Exception {
        server = new MinecraftServer(dir);
        FMLCommonHandler.instance().server = server;
        MinecraftForge.EVENT_BUS = new EventBus();
        Class<?> mod = Class.forName("dragon.api.DragonGuard");
        Object instance = mod.newInstance();
        // Only preinit and server starting are sent; Forge also sends init, postinit,
        // about-to-start and started events.
        Object[] events = {new FMLPreInitializationEvent(LogManager.getLogger(mod.getAnnotation(Mod.class).modid())),
            new FMLServerStartingEvent(server)};
        for (Object event : events) {
            for (Method m : mod.getMethods()) {
                if (m.isAnnotationPresent(Mod.EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) m.invoke(instance, event);
            }
        }
        Thread ticker = new Thread(() -> {
            while (true) {
                synchronized (this) {
                    if (!running) return;
                    try {
                        // START and END come back to back: unlike Minecraft, no world tick runs
                        // between them here.
                        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
                        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
                    } catch (RuntimeException e) {
                        e.printStackTrace(out);
                    }
                }
                try {
                    // A fixed 50 ms sleep follows each tick, unlike Minecraft's loop, which
                    // subtracts the tick's own time and catches up when behind, so ticks here fall
                    // below 20 a second.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        ticker.setDaemon(true);
        ticker.start();
    }

    public static void print(String tag, ITextComponent component) {
        out.println("[" + tag + "] " + component.toString().replaceAll("\u00a7.", ""));
    }

    /** Runs one console line; false once the console has stopped. */
    public boolean line(String line) throws Exception {
        String[] w = line.trim().split(" +");
        if (w[0].isEmpty()) return true;
        out.println("> " + line.trim());
        if (w[0].equals("wait")) {
            Thread.sleep((long) (Double.parseDouble(w[1]) * 1000));
            return true;
        }
        if (w[0].equals("stop")) {
            stop();
            return false;
        }
        synchronized (this) {
            PlayerList list = server.func_184103_al();
            boolean named = w.length > 1 && w[0].matches("join|leave|move|mount|dismount|as|tab");
            EntityPlayerMP p = named ? list.func_152612_a(w[1]) : null;
            if (named && (p != null) == w[0].equals("join")) {
                out.println("[console] " + w[1] + (p == null ? " is not online" : " is online already"));
                return true;
            }
            switch (w[0]) {
                case "join":
                    String ip = addresses.computeIfAbsent(w[1].toLowerCase(), k -> "127.0.0." + (addresses.size() + 1));
                    UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + w[1]).getBytes(StandardCharsets.UTF_8));
                    list.login(new GameProfile(uuid, w[1]), ip, w.length > 2 && w[2].equals("op") ? 4 : 0);
                    break;
                case "leave":
                    list.logout(p);
                    break;
                case "move":
                    p.field_70165_t = Double.parseDouble(w[2]);
                    p.field_70163_u = Double.parseDouble(w[3]);
                    p.field_70161_v = Double.parseDouble(w[4]);
                    if (w.length > 5) p.field_71093_bK = Integer.parseInt(w[5]);
                    break;
                case "mount":
                case "dismount":
                    p.riding = w[0].equals("mount");
                    break;
                case "players":
                    for (EntityPlayerMP q : list.players) {
                        out.println("[player " + q.func_70005_c_() + "] " + q.field_70165_t + " " + q.field_70163_u + " "
                            + q.field_70161_v + " " + q.field_71093_bK + (q.riding ? " riding" : ""));
                    }
                    break;
                case "as":
                    server.func_71187_D().func_71556_a(p, line.trim().split(" +", 3)[2]);
                    break;
                case "tab":
                    String partial = line.replaceFirst("^\\s*tab +\\S+ ", "");
                    out.println("[tab " + p.func_70005_c_() + "] " + String.join(" ", server.func_71187_D().func_180524_a(p, partial, null)));
                    break;
                default:
                    server.func_71187_D().func_71556_a(server, line.trim());
            }
        }
        return true;
    }

    /** Stops ticking; the players still online leave. */
    public synchronized void stop() {
        running = false;
        for (EntityPlayerMP p : server.func_184103_al().players) server.func_184103_al().logout(p);
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                if (!console.line(line)) return;
            } catch (Exception e) {
                e.printStackTrace(out);
            }
        }
        console.stop();
    }
}
