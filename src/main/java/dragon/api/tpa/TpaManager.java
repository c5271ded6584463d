/*
 * Keeps all teleport-request state in static concurrent maps keyed by player UUID: pending
 * requests stored under the target, warm-up teleports stored under the mover, last-teleport times
 * for cooldowns, and a set of players who refuse requests, which is persisted to a text file.
 * Periodic callers drive checkExpired and processPendingTeleports, while beginTeleport either
 * moves the player at once or queues a warm-up that later fires or is cancelled. loadToggles must
 * run before toggles can be saved, since saveToggles does nothing while toggleFile is null.
 * teleportOfflinePlayer instead rewrites an offline player's saved NBT file.
 */
package dragon.api.tpa;

import com.mojang.authlib.GameProfile;

import dragon.api.DragonGuard;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagDouble;
import net.minecraft.nbt.NBTTagFloat;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.WorldServer;

public class TpaManager
{
    public enum OfflineResult { SUCCESS,  TARGET_ONLINE, UNKNOWN_PLAYER, IO_ERROR }

    /**
     * Keyed by target UUID, so each target holds at most one request and a new one for the same
     * target replaces the old.
     */
    private static final Map<UUID, TpaRequest> pendingRequests    = new ConcurrentHashMap<UUID, TpaRequest>();

    /**
     * Keyed by mover UUID; starting a second warm-up for the same mover replaces the first.
     */
    private static final Map<UUID, TpaPendingTeleport> pendingTeleports = new ConcurrentHashMap<UUID, TpaPendingTeleport>();

    /**
     * Filled by markTeleported and read by getCooldownRemainingSeconds.
     */
    private static final Map<UUID, Long> lastTeleportMillis  = new ConcurrentHashMap<UUID, Long>();

    private static final Set<UUID> requestsDisabled  = ConcurrentHashMap.newKeySet();

    /**
     * Compared against squared displacement, so no square root is needed; 0.01 squared equals 0.1
     * blocks of movement.
     */
    private static final double MOVEMENT_CANCEL_THRESHOLD_SQ  = 0.01D;
	 
	 /**
	  * Stays null until loadToggles runs.
	  */
	 private static File toggleFile;

    private TpaManager() {}


// Request Management
    public static boolean hasPendingRequest(final UUID targetUuid)
    {
        return pendingRequests.containsKey(targetUuid);
    }

    public static TpaRequest getRequestFor(final UUID targetUuid)
    {
        return pendingRequests.get(targetUuid);
    }

    public static void createRequest(final EntityPlayerMP requester, final EntityPlayerMP target)
    {
        // The lifetime is floored at one second: an expireSeconds of 0 or less gives 1000 ms, and
        // 60 gives 60000 ms.
        final long expireAt = System.currentTimeMillis() + Math.max(1, TpaConfig.expireSeconds) * 1000L;
        pendingRequests.put(target.func_110124_au(), new TpaRequest(requester.func_110124_au(), requester.func_70005_c_(),
                                                                    target.func_110124_au(),    target.func_70005_c_(), expireAt));
    }

    public static void removeRequest(final UUID targetUuid)
    {
        pendingRequests.remove(targetUuid);
    }
	 
	 
//  Expired Requests
    public static void checkExpired(final MinecraftServer server)
    {
        if (pendingRequests.isEmpty()) return;
        final long now = System.currentTimeMillis();
        final Iterator<Map.Entry<UUID, TpaRequest>> it = pendingRequests.entrySet().iterator();
        while (it.hasNext())
        {
            final TpaRequest request = it.next().getValue();
            // A request counts as expired once now reaches expireAtMillis, including the exact
            // millisecond.
            if (now < request.expireAtMillis) continue;

            // The request is removed before the notice, so it goes away even when the requester is
            // offline and gets no message.
            it.remove();
            final EntityPlayerMP requester = server.func_184103_al().func_177451_a(request.requesterUuid);
            if (requester != null)
            {
                TpaMessages.send(requester, TpaConfig.msgRequestExpired, TpaMessages.PLAYER, request.targetName);
            }
        }
    }
	 
	 
	 // disconnect
    public static void handleDisconnect(final UUID uuid)
    {
        pendingRequests.remove(uuid);
        // Clears the player in both roles: the request aimed at them and any request they sent to
        // others. Cooldown times and toggles are kept across reconnects.
        pendingRequests.values().removeIf(r -> r.requesterUuid.equals(uuid));
        pendingTeleports.remove(uuid);
    }
	 
	 
	 
    

    public static void loadToggles(final File serverDataDir)
    {
        toggleFile = new File(serverDataDir, "DragonApi-OffTpa.txt");
        // Clearing first makes a reload replace the set rather than merge into it.
        requestsDisabled.clear();
        if (!toggleFile.exists()) return;
        try (final BufferedReader reader = new BufferedReader(new FileReader(toggleFile)))
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                line = line.trim();
                // Blank lines and lines starting with # are skipped, which includes the header
                // that saveToggles writes.
                if (!line.isEmpty() && !line.startsWith("#"))
                {
                    // Lines that are not valid UUIDs are dropped silently and are absent from the
                    // file after the next save.
                    try { requestsDisabled.add(UUID.fromString(line)); }
						  catch (final IllegalArgumentException ignored) {}
                }
            }
            DragonGuard.logger.info("[Dragon Api] [TPA] Loaded " + requestsDisabled.size() + " Player(s) with requests Disabled.");
        }
        catch (final IOException e)
        {
            // On a read failure, entries read before the error stay in the set.
            DragonGuard.logger.error("[Dragon Api] [TPA] Failed to Load Toggle List: " + e.getMessage());
        }
    }

    private static void saveToggles()
    {
        if (toggleFile == null) return;
        // FileWriter truncates the file, so the whole set is rewritten on every save.
        try (final BufferedWriter writer = new BufferedWriter(new FileWriter(toggleFile)))
        {
            writer.write("# Dragon Api - players with /" + TpaConfig.cmdTpaoff + " active"); writer.newLine();
            for (final UUID id : requestsDisabled)
            {
                writer.write(id.toString()); writer.newLine();
            }
        }
        catch (final IOException e)
        {
            DragonGuard.logger.error("[Dragon Api] [TPA] Failed to save toggle List: " + e.getMessage());
        }
    }

    public static boolean isDisabled(final UUID uuid)
    {
        return requestsDisabled.contains(uuid);
    }

    public static void setDisabled(final UUID uuid, final boolean disabled)
    {
        if (disabled) requestsDisabled.add(uuid);
        else           requestsDisabled.remove(uuid);
        // Saved on every call, even when the set did not change.
        saveToggles();
    }
	 
	 
	 

// Is mounted
    public static boolean isMounted(final EntityPlayerMP player)
    {
        return player.func_184218_aH();
    }
	 
	 
	 
// #### Teleports #### 
    public static void beginTeleport(final MinecraftServer server, final EntityPlayerMP mover, final EntityPlayerMP anchor)
    {
        // When warm-up is off or its length is zero or negative, the teleport runs immediately,
        // with the same messages and cooldown mark as a delayed one.
        if (!TpaConfig.warmupEnabled || TpaConfig.warmupSeconds <= 0) { executeTeleportNow(server, mover, anchor); return; }
        // For example, warmupSeconds 5 schedules execution 5000 ms from now.
        final long executeAt = System.currentTimeMillis() + TpaConfig.warmupSeconds * 1000L;
        // The start position and dimension are stored so hasMoved can compare against them on
        // later ticks.
        pendingTeleports.put(mover.func_110124_au(),
            new TpaPendingTeleport(mover.func_110124_au(), anchor.func_110124_au(), anchor.func_70005_c_(),
                                   mover.field_70165_t, mover.field_70163_u, mover.field_70161_v, mover.field_71093_bK, executeAt));
        TpaMessages.send(mover, TpaConfig.msgWarmupCountdown, TpaMessages.PLAYER, anchor.func_70005_c_(), TpaMessages.SECONDS, String.valueOf(TpaConfig.warmupSeconds));
    }
	 
	 
    public static void processPendingTeleports(final MinecraftServer server)
    {
        if (pendingTeleports.isEmpty()) return;
        final long now = System.currentTimeMillis();
        final Iterator<Map.Entry<UUID, TpaPendingTeleport>> it = pendingTeleports.entrySet().iterator();
        while (it.hasNext())
        {
            final TpaPendingTeleport pending = it.next().getValue();
            final EntityPlayerMP mover = server.func_184103_al().func_177451_a(pending.moverUuid);
            // A mover who went offline has the warm-up dropped without any message.
            if (mover == null) { it.remove(); continue; }

            // Movement is checked before the timer, so moving on the final tick still cancels the
            // teleport.
            if (hasMoved(mover, pending))
            {
                it.remove();
                TpaMessages.send(mover, TpaConfig.msgWarmupCancelledMovement);
                continue;
            }
            if (now < pending.executeAtMillis)
            {
                announceCountdownTick(mover, pending, now);
                continue;
            }

            // The entry is removed before the anchor and mount checks, so every outcome below ends
            // the warm-up with no retry.
            it.remove();
            final EntityPlayerMP anchor = server.func_184103_al().func_177451_a(pending.anchorUuid);
            // If the anchor went offline, the mover is told and nothing is teleported or marked
            // for cooldown.
            if (anchor == null) { TpaMessages.send(mover, TpaConfig.msgPlayerNotFound, TpaMessages.PLAYER, pending.anchorName); continue; }
				
            // A mover who is riding at execution time has the teleport cancelled, and both players
            // are told to dismount.
            if (isMounted(mover))
            {
                TpaMessages.send(mover,  TpaConfig.msgMustDismount);
                TpaMessages.send(anchor, TpaConfig.msgMustDismount);
                continue;
            }
            executeTeleportNow(server, mover, anchor);
        }
    }

    private static boolean hasMoved(final EntityPlayerMP mover, final TpaPendingTeleport pending)
    {
        // Any change of dimension counts as movement, whatever the coordinates are.
        if (mover.field_71093_bK != pending.startDimension) return true;
        final double dx = mover.field_70165_t - pending.startX;
        final double dy = mover.field_70163_u - pending.startY;
        final double dz = mover.field_70161_v - pending.startZ;
        // For example, moving 0.2 blocks along x gives 0.04 > 0.01 and cancels, while moving 0.05
        // gives 0.0025 and does not.
        return (dx * dx + dy * dy + dz * dz) > MOVEMENT_CANCEL_THRESHOLD_SQ;
    }
	 
	 
	 
    private static void announceCountdownTick(final EntityPlayerMP mover, final TpaPendingTeleport pending, final long now)
    {
        // Rounds up, so 4200 ms left shows as 5 and 1 ms left shows as 1.
        final int secondsRemaining = (int) Math.ceil((pending.executeAtMillis - now) / 1000.0D);
        // lastAnnouncedSecond starts at -1, so the first tick always announces; later ticks inside
        // the same second send nothing, and 0 is never shown.
        if (secondsRemaining <= 0 || secondsRemaining == pending.lastAnnouncedSecond) return;
        pending.lastAnnouncedSecond = secondsRemaining;
        TpaMessages.sendActionBar(mover, TpaConfig.msgWarmupCountdownTick, TpaMessages.SECONDS, String.valueOf(secondsRemaining));
    }

    private static void executeTeleportNow(final MinecraftServer server, final EntityPlayerMP mover, final EntityPlayerMP anchor)
    {
		teleport(server, mover, anchor);
		// Only the mover gets the cooldown mark, not the anchor.
		markTeleported(mover.func_110124_au());
		TpaMessages.send(mover , TpaConfig.msgTeleportSuccessRequester, TpaMessages.PLAYER, anchor.func_70005_c_());
		TpaMessages.send(anchor, TpaConfig.msgTeleportSuccessTarget, TpaMessages.PLAYER, mover.func_70005_c_());
    }

    private static void teleport(final MinecraftServer server, final EntityPlayerMP mover, final EntityPlayerMP destinationAnchor)
    {
        // The destination is read from the anchor before any dimension change.
        final int dimension = destinationAnchor.field_71093_bK;
        final double x = destinationAnchor.field_70165_t;
        final double y = destinationAnchor.field_70163_u;
        final double z = destinationAnchor.field_70161_v;
        final float  yaw = destinationAnchor.field_70177_z;
        final float  pitch = destinationAnchor.field_70125_A;
		
        if (mover.field_71093_bK != dimension)
        {
            // A teleporter that places nothing, so no portal is built; the position is set below.
            mover.changeDimension(dimension, (world, entity, entityYaw) -> { });
        }
		  
        // The chunk coordinates are the floored block coordinates shifted right by 4; for example,
        // x = -0.5 floors to -1, which gives chunk -1, and x = 17.9 gives chunk 1.
        final WorldServer targetWorld = server.func_71218_a(dimension);
        targetWorld.func_72964_e(MathHelper.func_76128_c(x) >> 4, MathHelper.func_76128_c(z) >> 4);
        // The position and facing are set through the mover's connection handler after any
        // dimension change, so the final spot matches the anchor.
        mover.field_71135_a.func_147364_a(x, y, z, yaw, pitch);
        // Fall distance built up before the teleport is cleared so it does not apply at the
        // destination.
        mover.field_70143_R = 0.0F;
    }
	 
	 
//  Cooldown Checks
    private static void markTeleported(final UUID uuid)
    {
        lastTeleportMillis.put(uuid, System.currentTimeMillis());
    }

    public static long getCooldownRemainingSeconds(final UUID uuid)
    {
        // When cooldowns are disabled, this returns 0 whatever time is stored.
        if (!TpaConfig.cooldownEnabled) return 0L;
        final Long last = lastTeleportMillis.get(uuid);
        // A player with no completed teleport since the map was filled has no cooldown.
        if (last == null) return 0L;
        final long remaining = (last + TpaConfig.cooldownSeconds * 1000L) - System.currentTimeMillis();
        // Ceiling division turns milliseconds into seconds: 1500 ms gives 2, 1000 ms gives 1, and
        // 1 ms gives 1.
        return remaining <= 0L ? 0L : (remaining + 999L) / 1000L;
    }
	 
	 
//  OffLine teleports
	 public static OfflineResult teleportOfflinePlayer(final MinecraftServer server,
            final EntityPlayerMP destinationAnchor, final String targetName)
    {
        // Only players who are not online can be edited this way; for an online player the caller
        // gets TARGET_ONLINE.
        if (server.func_184103_al().func_152612_a(targetName) != null) return OfflineResult.TARGET_ONLINE;

        final GameProfile profile = server.func_152358_ax().func_152655_a(targetName);
        // The name must resolve to a cached profile with an id, because the data file is named by
        // that UUID.
        if (profile == null || profile.getId() == null) return OfflineResult.UNKNOWN_PLAYER;

        // Player data is read from the save directory of dimension 0, in playerdata/<uuid>.dat.
        final File worldDir  = server.func_71218_a(0).func_72860_G().func_75765_b();
        final File dataFile  = new File(new File(worldDir, "playerdata"), profile.getId().toString() + ".dat");
        if (!dataFile.exists()) return OfflineResult.UNKNOWN_PLAYER;

        try (final FileInputStream in = new FileInputStream(dataFile))
        {
            // Only Pos, Rotation, Dimension, FallDistance and OnGround are overwritten below;
            // every other tag read from the file is written back unchanged.
            final NBTTagCompound nbt = CompressedStreamTools.func_74796_a(in);
            final NBTTagList pos = new NBTTagList();
            pos.func_74742_a(new NBTTagDouble(destinationAnchor.field_70165_t));
            pos.func_74742_a(new NBTTagDouble(destinationAnchor.field_70163_u));
            pos.func_74742_a(new NBTTagDouble(destinationAnchor.field_70161_v));
            nbt.func_74782_a("Pos", pos);
            final NBTTagList rotation = new NBTTagList();
            rotation.func_74742_a(new NBTTagFloat(destinationAnchor.field_70177_z));
            rotation.func_74742_a(new NBTTagFloat(destinationAnchor.field_70125_A));
            nbt.func_74782_a("Rotation", rotation);
            nbt.func_74768_a("Dimension",    destinationAnchor.field_71093_bK);
            nbt.func_74776_a("FallDistance", 0.0F);
            nbt.func_74757_a("OnGround",     true);
            // The modified compound overwrites the same file it was read from.
            try (final FileOutputStream out = new FileOutputStream(dataFile)) { CompressedStreamTools.func_74799_a(nbt, out); }
            DragonGuard.logger.info("[Dragon Api] [TPA] Updated Offline Player data For " + targetName);
            return OfflineResult.SUCCESS;
        }
        catch (final IOException e)
        {
            DragonGuard.logger.error("[Dragon Api] [TPA] Failed to Edit Offline Player data For " + targetName + ": " + e.getMessage());
            // Any IOException, whether from reading or writing, is reported as IO_ERROR.
            return OfflineResult.IO_ERROR;
        }
    }
}
