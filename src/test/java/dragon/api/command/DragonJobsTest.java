/*
 * Drives the /dragon subcommands end to end through console lines on a TestServer in a temporary
 * folder, and checks the printed output. Each player name has a folder under clients/, whose mods
 * and resourcepacks files make up the report sent at join, and whose client id file decides which
 * bans apply. Reports and bans live in static stores, so each test uses its own names. The
 * whitelist test rewrites Dragon-Api.cfg and runs reload instead of restarting.
 */
package dragon.api.command;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dragon.api.TestServer;
import dragon.api.server.PlayerFileStore;

import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each /dragon subcommand through DragonGuard on the stand-in server, with client folders that hold
 * a few mods and packs. Player names differ between tests, because reports are kept for the whole
 * run.
 */
class DragonJobsTest
{
    @TempDir Path dir;

    /**
     * The first client has two mods with accepted extensions, one .txt file that the scan skips,
     * and one pack; the second has only a lower-case jei.jar, which matches the whitelisted name
     * added later.
     */
    private TestServer start() throws Exception
    {
        final TestServer s = new TestServer(dir);
        s.write("clients/Ava/mods/JEI.jar", "");
        s.write("clients/Ava/mods/xray.zip", "");
        s.write("clients/Ava/mods/readme.txt", "");
        s.write("clients/Ava/resourcepacks/faithful.zip", "");
        s.write("clients/Bo/mods/jei.jar", "");
        return s;
    }

    /** The names' client folders hold the same client id, as one client under several names. */
    private static void sameClient(final TestServer s, final String clientId, final String... names) throws Exception
    {
        // An id file written before join is read back by the client instead of a new random id
        // being made.
        for (final String name : names) s.write("clients/" + name + "/DragonApi-ClientId.txt", clientId);
    }

    @Test
    void reportsAreTaggedAgainstTheWhitelistAfterReload() throws Exception
    {
        try (TestServer s = start())
        {
            s.run("join Ava", "join Bo");
            String out = s.run("dragon mods Ava");
            // Before any config change both mods count as extra, because the allowed list is
            // empty; the listing is sorted, so JEI.jar comes before xray.zip and the .txt file is
            // absent.
            assertTrue(out.contains("[server]   1. JEI.jar\n[server]   2. xray.zip\n[server]   Total: 2 | Extra: 2"), out);
            assertTrue(s.run("dragon list").contains("- Ava | mods: 2 | rp: 1 | id: "));
            // The global switch is off by default, so the banner is absent even though both mods
            // are extra.
            assertFalse(s.run("dragon all Ava").contains("FILES OUTSIDE WHITELIST"));

            // Replacing every false with true turns on all three switches, and the inserted line
            // adds jei.jar to allowed_mods.
            s.write("config/Dragon-Api.cfg", s.read("config/Dragon-Api.cfg").replace("=false", "=true")
                .replace("allowed_mods <", "allowed_mods <\n        jei.jar"));
            assertTrue(s.run("dragon reload").contains("Config Reloaded"));
            out = s.run("dragon all Ava");
            // The banner counts extra files of both kinds: xray.zip, plus faithful.zip because the
            // pack list is still empty, which gives 2.
            assertTrue(out.contains("!! FILES OUTSIDE WHITELIST: 2 !!"), out);
            assertTrue(out.contains("1. [OK] JEI.jar") && out.contains("2. [EXTRA] xray.zip"), out);
            assertTrue(s.run("dragon rp Ava").contains("1. [EXTRA] faithful.zip"));
            out = s.run("dragon list");
            assertTrue(out.contains("- Ava") && out.contains("[!] +2 extra"), out);
            // The second client's only mod matches when case is ignored, and it has no packs, so
            // it is tagged OK.
            assertTrue(out.contains("- Bo | mods: 1 | rp: 0") && out.contains("[OK]"), out);
            assertTrue(s.run("dragon resourcepack Bo").contains("(No .zip Files in /resourcepacks)"));
        }
    }

    @Test
    void refreshAndMissingReportsAskTheClientAgain() throws Exception
    {
        try (TestServer s = start())
        {
            s.run("join Ava");
            s.write("clients/Ava/resourcepacks/new.zip", "");
            // The stored report is the one sent at join, so a file added later stays hidden until
            // refresh asks the client again.
            assertFalse(s.run("dragon rp Ava").contains("new.zip"));
            assertTrue(s.run("dragon refresh Ava").contains("Sent Refresh Request to Ava"));
            assertTrue(s.run("dragon rp Ava").contains("2. new.zip"));

            assertTrue(s.run("dragon mods Nobody").contains("[server] Player 'Nobody' cannot be found"));
            // Removing the report under the offline-mode UUID for the name makes the next all send
            // a scan request; the second call then finds the fresh report.
            PlayerFileStore.getAll().remove(UUID.nameUUIDFromBytes("OfflinePlayer:Ava".getBytes()));
            assertTrue(s.run("dragon all Ava").contains("No Data for Ava. Sent Scan Request"));
            assertTrue(s.run("dragon all Ava").contains("FULL REPORT - Ava"));
        }
    }

    @Test
    void banByClientIdHoldsUnderANewNameUntilUnban() throws Exception
    {
        try (TestServer s = start())
        {
            sameClient(s, "c1d2e3f4-0000-4000-8000-000000000001", "Cy", "Cyril");
            s.run("join Cy");
            // The ban records the client id from the stored report, and both names share that id.
            String out = s.run("dragon ban Cy xray use");
            assertTrue(out.contains("[kicked Cy] You have been banned from this server.\nReason: xray use"), out);
            assertTrue(out.contains("Client ID: c1d2e3f4-0000-4000-8000-000000000001"), out);
            assertTrue(s.run("join Cy").contains("[refused Cy]"));
            // The native ban refuses the banned name at login, while the new name gets in and is
            // kicked once its report carries the banned client id.
            assertTrue(s.run("join Cyril").contains("[kicked Cyril] You have been banned"));
            assertTrue(s.run("dragon bans").contains("1. Cy | ip: 127.0.0.1 | reason: xray use"));

            out = s.run("dragon unban c1d2e3f4-0000-4000-8000-000000000001");
            // Unbanning by client id also lifts the name and IP bans kept in the entry.
            assertTrue(out.contains("[server] Unbanned Cy") && out.contains("[server] Unbanned 127.0.0.1"), out);
            assertFalse(s.run("join Cy").contains("[refused Cy]"));
            assertTrue(s.run("dragon bans").contains("No bans."));
            // A second unban finds no entry.
            assertTrue(s.run("dragon unban c1d2e3f4-0000-4000-8000-000000000001").contains("Is not Banned."));
        }
    }

    @Test
    void banIsKeptAcrossARestart() throws Exception
    {
        try (TestServer s = start())
        {
            sameClient(s, "d1d2e3f4-0000-4000-8000-000000000002", "Di", "Dina");
            s.run("join Di", "dragon ban Di");
            s.restart();
            // With no reason given, the ban is stored with Account Suspended, and BanStore reads
            // it back from its file after the restart.
            assertTrue(s.run("dragon bans").contains("1. Di | ip: 127.0.0.1 | reason: Account Suspended"));
            assertTrue(s.run("join Dina").contains("[kicked Dina] You have been banned from this server.\nReason: Account Suspended"));
        }
    }

    @Test
    void tabCompletesSubcommandsAndNicks() throws Exception
    {
        try (TestServer s = start())
        {
            s.run("join Eli op", "join Emma");
            // Subcommands complete in a fixed order and are filtered by the typed prefix, a player
            // subcommand completes online nicks, and unban completes nothing.
            assertTrue(s.run("tab Eli dragon ").contains("[tab Eli] mods resourcepack all list refresh reload ban unban bans"));
            assertTrue(s.run("tab Eli dragon re").contains("[tab Eli] resourcepack refresh reload\n"));
            assertTrue(s.run("tab Eli dragon mods em").contains("[tab Eli] Emma\n"));
            assertTrue(s.run("tab Eli dragon unban E").contains("[tab Eli] \n"));
            assertTrue(s.run("tab Emma tpa E").contains("[tab Emma] Eli Emma\n"));
        }
    }
}
