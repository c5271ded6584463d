package dragon.api.server;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the last file report each player's client sent, by player UUID. Kept in memory only.
 */
public class PlayerFileStore
{
    public static class PlayerFileData
    {
        public final String playerName;
        /**
         * A UUID string, so at least the 8 characters /dragon list prints.
         */
        public final String clientId;
        public final List<String> mods;
        public final List<String> resourcePacks;
        /**
         * Epoch milliseconds of the scan.
         */
        public final long timestamp;

        public PlayerFileData(final String playerName, final String clientId, final List<String> mods,
                              final List<String> resourcePacks, final long timestamp)
        {
            this.playerName = playerName;
            this.clientId = clientId;
            this.mods = mods;
            this.resourcePacks = resourcePacks;
            this.timestamp = timestamp;
        }
    }

    private static final Map<UUID, PlayerFileData> reports = new ConcurrentHashMap<UUID, PlayerFileData>();

    private PlayerFileStore() {}

    public static void put(final UUID uuid, final PlayerFileData data)
    {
        reports.put(uuid, data);
    }

    /**
     * Null when the player's client sent nothing yet.
     */
    public static PlayerFileData get(final UUID uuid)
    {
        return reports.get(uuid);
    }

    public static Map<UUID, PlayerFileData> getAll()
    {
        return reports;
    }
}
