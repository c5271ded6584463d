package dragon.api.server;

import dragon.api.DragonGuard;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bans by client id, kept in DragonApi-Bans.txt in the server folder and rewritten on each change.
 * Each entry keeps the UUID, nick and IP too, so an unban can lift the native bans.
 */
public class BanStore
{
    public static class BanEntry
    {
        public final String clientId;
        public final String uuid;
        public final String nick;
        public final String ip;
        public final String reason;

        public BanEntry(final String clientId, final String uuid, final String nick, final String ip, final String reason)
        {
            this.clientId = clientId;
            this.uuid = uuid;
            this.nick = nick;
            this.ip = ip;
            this.reason = reason;
        }
    }

    private static final Map<String, BanEntry> bans = new ConcurrentHashMap<String, BanEntry>();

    /**
     * Null until load runs. Until then save writes nothing.
     */
    private static File banFile;

    private BanStore() {}

    /**
     * Clears the list first, so a missing file means nobody is banned. Lines hold the five fields
     * separated by tabs; blank lines and # lines are skipped.
     */
    public static void load(final File serverDataDir)
    {
        banFile = new File(serverDataDir, "DragonApi-Bans.txt");
        bans.clear();
        if (!banFile.exists()) return;
        try (final BufferedReader reader = new BufferedReader(new FileReader(banFile)))
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                final String[] f = line.split("\t", 5);
                if (!line.startsWith("#") && f.length == 5) bans.put(f[0], new BanEntry(f[0], f[1], f[2], f[3], f[4]));
            }
            DragonGuard.logger.info("[Dragon Api] Loaded " + bans.size() + " Client ID Ban(s).");
        }
        catch (final IOException e)
        {
            DragonGuard.logger.error("[Dragon Api] Failed to Load Ban List: " + e.getMessage());
        }
    }

    private static void save()
    {
        if (banFile == null) return;
        try (final BufferedWriter writer = new BufferedWriter(new FileWriter(banFile)))
        {
            writer.write("# Dragon Api - bans by client id: id, uuid, nick, ip, reason"); writer.newLine();
            for (final BanEntry e : bans.values())
            {
                writer.write(e.clientId + "\t" + e.uuid + "\t" + e.nick + "\t" + e.ip + "\t" + e.reason); writer.newLine();
            }
        }
        catch (final IOException e)
        {
            DragonGuard.logger.error("[Dragon Api] Failed to save Ban List: " + e.getMessage());
        }
    }

    public static void addBan(final String clientId, final String uuid, final String nick, final String ip, final String reason)
    {
        bans.put(clientId, new BanEntry(clientId, uuid, nick, ip, reason));
        save();
    }

    public static boolean isBanned(final String clientId)
    {
        return bans.containsKey(clientId);
    }

    public static BanEntry getEntry(final String clientId)
    {
        return bans.get(clientId);
    }

    public static void removeBan(final String clientId)
    {
        bans.remove(clientId);
        save();
    }

    public static Map<String, BanEntry> getAll()
    {
        return bans;
    }
}
