/*
 * Runs each teleport-request flow end to end as console lines on a TestServer, whose config sets a
 * 1 second warm-up and a 5 second expiry. Commands run as a player through as, and wait lets the
 * warm-up, expiry and cooldown play out. The checks read what each player was told and where they
 * moved. For offline players they also read the saved player data file, which the test reads and
 * writes as gzip NBT. Requests, cooldowns and toggles are kept by UUID for the whole run, so each
 * test uses its own names.
 */
package dragon.api.tpa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dragon.api.TestServer;

import java.io.File;
import java.nio.file.Path;
import java.util.UUID;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each tpa job through DragonGuard on the stand-in server. Player names differ between tests,
 * because requests and cooldowns are kept by UUID for the whole run.
 */
class TpaJobsTest
{
    @TempDir Path dir;

    @Test
    void requestAcceptWarmupTeleportAndCooldown() throws Exception
    {
        try (TestServer s = new TestServer(dir))
        {
            // The last number is the dimension, so the target is placed in dimension -1 and the
            // accepted teleport must cross dimensions.
            s.run("join Ann", "join Ben", "join Cid", "move Ben 100 70 -20 -1");
            String out = s.run("as Ann tpa Ben");
            assertTrue(out.contains("[to Ben] [TPA] Player Ann Is requesting to teleport to you!\n[Accept](/tpaccept) or [Cancel](/tpacancel)"), out);
            assertTrue(out.contains("[to Ann] [TPA] Your request has been sent to Ben"), out);
            // Waiting 1.6 seconds covers the 1 second warm-up, so the countdown bar and the move
            // both appear in this output.
            out = s.run("as Ben tpaccept", "wait 1.6");
            assertTrue(out.contains("[to Ann] [TPA] Teleporting to Ben in 1 Seconds"), out);
            assertTrue(out.contains("[bar Ann] Teleporting in 1..."), out);
            // Into Ben's dimension without a portal built where Ann lands.
            assertTrue(out.contains("[moved Ann] 100.0 70.0 -20.0 -1") && !out.contains("[portal built]"), out);
            assertTrue(out.contains("[to Ann] [TPA] Teleported to Ben !") && out.contains("[to Ben] [TPA] Ann has teleported to you."), out);
            // A new request inside the cooldown is refused, and the message gives 60 seconds.
            assertTrue(s.run("as Ann tpa Cid").contains("[to Ann] [TPA] You can Teleport again in 60 seconds."));
        }
    }

    @Test
    void requestChecksRunInTheirOrder() throws Exception
    {
        try (TestServer s = new TestServer(dir))
        {
            s.run("join Dan", "join Eve", "join Fay", "mount Dan");
            // Self comes before the mount check, the online check before it too.
            assertTrue(s.run("as Dan tpa dAN").contains("You cannot send a Teleport Request to yourself."));
            assertTrue(s.run("as Dan tpa Nobody").contains("Player Nobody is not online."));
            assertTrue(s.run("as Dan tpa Eve").contains("[to Dan] [TPA] You must Dismount"));
            s.run("dismount Dan", "as Eve tpaoff");
            // A target with requests disabled refuses them until it runs tpaon.
            assertTrue(s.run("as Dan tpa Eve").contains("This Player has Disabled Teleportation Requests!"));
            s.run("as Eve tpaon");
            assertTrue(s.run("as Dan tpa Eve").contains("[to Eve] [TPA] Player Dan Is requesting"));
            // A target holds one pending request at a time, so a second sender is turned away.
            assertTrue(s.run("as Fay tpa Eve").contains("[to Fay] [TPA] Eve already has a pending teleport request"));
        }
    }

    @Test
    void warmupIsCancelledByMovementAndRefusedWhenMounted() throws Exception
    {
        try (TestServer s = new TestServer(dir))
        {
            s.run("join Gus", "join Hal", "move Hal 50 64 50", "as Gus tpa Hal", "as Hal tpaccept");
            // Moving during the 1 second warm-up cancels it, and no teleport follows.
            String out = s.run("move Gus 1 64 0", "wait 1.5");
            assertTrue(out.contains("[to Gus] [TPA] Teleportation Cancelled - You moved!"), out);
            assertFalse(out.contains("[moved Gus]"), out);

            s.run("as Gus tpa Hal", "as Hal tpaccept");
            // Mounting during the warm-up stops it, with a message to both players.
            out = s.run("mount Gus", "wait 1.5");
            assertTrue(out.contains("[to Gus] [TPA] You must Dismount") && out.contains("[to Hal] [TPA] You must Dismount"), out);
            assertFalse(out.contains("[moved Gus]"), out);
        }
    }

    @Test
    void rejectedExpiredAndLeavingRequestsAreDropped() throws Exception
    {
        try (TestServer s = new TestServer(dir))
        {
            s.run("join Ida", "join Jon", "as Ida tpa Jon");
            assertTrue(s.run("as Jon tpacancel").contains("[to Ida] [TPA] Your request to Teleport has been Rejected!!!"));
            assertTrue(s.run("as Jon tpaccept").contains("[to Jon] [TPA] You have no pending teleport request."));

            s.run("as Ida tpa Jon");
            // Waiting 7 seconds passes the 5 second expiry, and the sender is told the request
            // expired.
            assertTrue(s.run("wait 7").contains("[to Ida] [TPA] Your Teleportation request has expired!"));

            // A request whose sender leaves is dropped, so the target has nothing to accept.
            s.run("as Ida tpa Jon", "leave Ida");
            assertTrue(s.run("as Jon tpaccept").contains("You have no pending teleport request."));
        }
    }

    @Test
    void tpaoffIsKeptInItsFileAcrossARestart() throws Exception
    {
        try (TestServer s = new TestServer(dir))
        {
            s.run("join Kim", "join Lou");
            assertTrue(s.run("as Kim tpaoff").contains("[to Kim] [TPA] You disabled incoming teleport requests."));
            // The toggle is written to DragonApi-OffTpa.txt by UUID at once, and the restart reads
            // it back.
            assertTrue(s.read("DragonApi-OffTpa.txt").contains(uuid("Kim").toString()));
            s.restart();
            s.run("join Kim", "join Lou");
            assertTrue(s.run("as Lou tpa Kim").contains("Disabled Teleportation Requests!"));
            assertTrue(s.run("as Kim tpaon").contains("[to Kim] [TPA] You enabled incoming teleport requests."));
            assertFalse(s.read("DragonApi-OffTpa.txt").contains(uuid("Kim").toString()));
            assertTrue(s.run("as Lou tpa Kim").contains("[to Kim] [TPA] Player Lou Is requesting"));
        }
    }

    @Test
    void tpofflineMovesTheSavedPositionAndKeepsTheRest() throws Exception
    {
        try (TestServer s = new TestServer(dir))
        {
            s.run("join Max op", "join Ned", "join Oli", "leave Ned", "move Max 12.5 80 -7 -1");
            // An offline player's data is a gzip NBT file in world/playerdata, named by the UUID.
            final File file = dir.resolve("world/playerdata/" + uuid("Ned") + ".dat").toFile();
            final CompoundBinaryTag saved = BinaryTagIO.reader().read(file.toPath(), BinaryTagIO.Compression.GZIP);
            // An extra Inventory string is planted so the test can show that tags other than the
            // position survive the rewrite.
            BinaryTagIO.writer().write(saved.putString("Inventory", "kept"), file.toPath(), BinaryTagIO.Compression.GZIP);

            assertTrue(s.run("as Max tpoffline Ned").contains("[to Max] [TPA] Updated saved location for Offline Player Ned"));
            final CompoundBinaryTag tag = BinaryTagIO.reader().read(file.toPath(), BinaryTagIO.Compression.GZIP);
            // The saved position becomes the operator's current one: 12.5 and -7 on the horizontal
            // axes, in dimension -1.
            assertEquals(12.5, tag.getList("Pos").getDouble(0));
            assertEquals(-7, tag.getList("Pos").getDouble(2));
            assertEquals(2, tag.getList("Rotation").size());
            assertEquals(-1, tag.getInt("Dimension"));
            assertEquals("kept", tag.getString("Inventory"));
            // On the next join the player appears at the rewritten position.
            assertTrue(s.run("join Ned", "players").contains("[player Ned] 12.5 80.0 -7.0 -1"));

            // An online target, a name with no saved file and a sender without op are each refused
            // with their own message.
            assertTrue(s.run("as Max tpoffline Max").contains("Max Is currently online"));
            assertTrue(s.run("as Max tpoffline Nobody").contains("No saved data found for Nobody"));
            assertTrue(s.run("as Oli tpoffline Ned").contains("[to Oli] You do not have permission to use this command."));
        }
    }

    @Test
    void messageTemplatesFromConfig() throws Exception
    {
        try (TestServer s = new TestServer(dir))
        {
            s.run("join Pam", "join Quin");
            // One template is made invalid JSON and another empty; after reload, a request gives
            // the sender a config error and the target no message at all.
            s.write("config/DragonApi-Tpa.cfg", s.read("config/DragonApi-Tpa.cfg")
                .replaceFirst("request_sent=.*", "request_sent={\"text\":\"broken\"")
                .replaceFirst("incoming_request=.*", "incoming_request="));
            s.run("dragon reload");
            final String out = s.run("as Pam tpa Quin");
            assertTrue(out.contains("[to Pam] [TPA] Message Config Error - Check the Server Console."), out);
            assertFalse(out.contains("[to Quin]"), out);
        }
    }

    private static UUID uuid(final String name)
    {
        // The offline-mode UUID for a name, the same UUID these players get when they join.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
    }
}
