/*
 * Implements the /dragon admin command: one dispatcher reads the first argument and passes control
 * to a private handler for each subcommand. The view handlers fetch a player's stored file report
 * from PlayerFileStore and check each entry against DragonConfig's allow rules. They then print
 * numbered, colour-coded lines between a shared header and footer. The ban handler writes to
 * BanStore and mirrors the ban into the server's native name and IP ban lists, and the unban
 * handler reverses both. When a player has no report yet, a PacketRequestFiles is sent to them so
 * the command can be retried.
 */
package dragon.api.command;

import dragon.api.common.DragonConfig;
import dragon.api.network.PacketHandler;
import dragon.api.network.PacketRequestFiles;
import dragon.api.server.BanStore;
import dragon.api.server.PlayerFileStore;
import dragon.api.tpa.TpaConfig;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;

public class CommandDragon extends CommandBase {

    /**
     * Shared formatter used only by sendFooter: 24-hour time first, then day, month and four-digit
     * year.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("HH:mm:ss dd.MM.yyyy");

    /** The kick text of a ban, followed by its reason; a banned client id that joins gets it too. */
    public static final String BANNED_MESSAGE = "§cYou have been banned from this server.\n§7Reason: ";

    @Override public String func_71517_b() { return "dragon"; }
    @Override public String func_71518_a(ICommandSender s) {
        // Also the text of the WrongUsageException thrown when there are no arguments or the
        // subcommand is unknown; the "rp" alias accepted by the dispatcher is not listed here.
        return "/dragon mods <nick> | resourcepack <nick> | all <nick> | list | refresh <nick> | reload | ban <nick> [reason] | unban <id> | bans";
    }
    @Override public int func_82362_a() { return 2; }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (args.length == 0) throw new WrongUsageException(func_71518_a(sender));

        // Matching lowercases the subcommand, so "BAN" and "Ban" reach the same handler; "rp"
        // falls through to the resourcepack case.
        switch (args[0].toLowerCase()) {
            case "mods":        cmdShowMods(server, sender, args); break;
            case "resourcepack":
            case "rp":          cmdShowResourcePacks(server, sender, args); break;
            case "all":         cmdShowAll(server, sender, args); break;
            case "list":        cmdShowList(sender); break;
            case "refresh":     cmdRefresh(server, sender, args); break;
            case "reload":
                // Both config files are reloaded before the confirmation is sent, so any failure
                // in either reload never reaches the message.
                DragonConfig.reload();
                TpaConfig.reload();
                send(sender, TextFormatting.GREEN + "[Dragon Api] Config Reloaded from Dragon-Api.cfg or Dragon-Api-Tpa.cfg");
                break;
            case "ban":         cmdBan(server, sender, args); break;
            case "unban":       cmdUnban(server, sender, args); break;
            case "bans":        cmdBans(sender); break;
            default: throw new WrongUsageException(func_71518_a(sender));
        }
    }

    // ── ban ──────────────────────────────────────────────────────────────────

    private void cmdBan(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (args.length < 2) throw new WrongUsageException("/dragon ban <nick> [reason]");
        // The nick resolves to an online player, and that player's func_110124_au() value is the
        // key PlayerFileStore is looked up by.
        EntityPlayerMP target = func_184888_a(server, sender, args[1]);
        PlayerFileStore.PlayerFileData data = PlayerFileStore.get(target.func_110124_au());
        // Without a report there is no client id, so nothing is banned at all: neither BanStore
        // nor the native lists are touched.
        if (data == null) {
            send(sender, TextFormatting.RED + "[Dragon Api] No data for " + args[1] + ". Player must be connected with the mod.");
            return;
        }
        // The reason is built from the arguments from index 2 on, so "/dragon ban Steve" alone
        // gets "Account Suspended".
        String reason = args.length > 2 ? func_180529_a(args, 2) : "Account Suspended";

        String clientId   = data.clientId;
        String playerName = target.func_70005_c_();
        String playerIP   = target.func_71114_r();

        // The BanStore record is keyed by client id and keeps the nick and IP, which cmdUnban
        // later reads to lift the native bans.
        BanStore.addBan(clientId, target.func_110124_au().toString(), playerName, playerIP, reason);

        // Also add MC native bans for ip and nick
        server.func_184103_al().func_152608_h().func_152687_a(
            new net.minecraft.server.management.UserListBansEntry(target.func_146103_bH(), null, sender.func_70005_c_(), null, reason));
        // The IP ban uses the address read from the connection before the kick below closes it.
        server.func_184103_al().func_72363_f().func_152687_a(
            new net.minecraft.server.management.UserListIPBansEntry(playerIP, null, sender.func_70005_c_(), null, reason));

        // The kick comes last, after all three ban records exist, and its text is BANNED_MESSAGE
        // followed by the reason.
        target.field_71135_a.func_194028_b(new TextComponentString(BANNED_MESSAGE + reason));

        send(sender, TextFormatting.GREEN + "[Dragon Api] Banned " + TextFormatting.WHITE + playerName + TextFormatting.GREEN + ":");
        send(sender, TextFormatting.GRAY  + "  Nick:      " + TextFormatting.WHITE + playerName);
        send(sender, TextFormatting.GRAY  + "  IP:        " + TextFormatting.WHITE + playerIP);
        send(sender, TextFormatting.GRAY  + "  Client ID: " + TextFormatting.WHITE + clientId);
        send(sender, TextFormatting.GRAY  + "  Reason:    " + TextFormatting.WHITE + reason);
    }

    private void cmdUnban(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (args.length < 2) throw new WrongUsageException("/dragon unban <client-id>");
        // The argument is the client id printed by ban or bans, not a nick, so no player lookup
        // happens and the target need not be online.
        String id = args[1];

        // An unknown id returns early with a warning and changes no ban list.
        if (!BanStore.isBanned(id)) {
            send(sender, TextFormatting.YELLOW + "[Dragon Api] ID " + id + " Is not Banned.");
            return;
        }

        // Before removing, find nick and ip for use in MC ban removal
        BanStore.BanEntry entry = BanStore.getEntry(id);
        BanStore.removeBan(id);

        // The pardons run as server console commands using the nick and IP stored at ban time; if
        // getEntry gave null, only the BanStore record is removed.
        if (entry != null) {
            // pardon MC native bans (by nick and by ip)
            server.func_71187_D().func_71556_a(server,
                "pardon " + entry.nick);
            server.func_71187_D().func_71556_a(server,
                "pardon-ip " + entry.ip);
        }

        send(sender, TextFormatting.GREEN + "[Dragon Api] Unbanned:");
        if (entry != null) {
            send(sender, TextFormatting.GRAY + "  Nick:      " + TextFormatting.WHITE + entry.nick);
            send(sender, TextFormatting.GRAY + "  IP:        " + TextFormatting.WHITE + entry.ip);
            send(sender, TextFormatting.GRAY + "  Client ID: " + TextFormatting.WHITE + id);
        } else {
            send(sender, TextFormatting.GRAY + "  Client ID: " + TextFormatting.WHITE + id);
        }
    }

    private void cmdBans(ICommandSender sender) {
        // The summary always ends with a total, which reads "Total: 0" when the store is empty.
        java.util.Map<String, BanStore.BanEntry> bans = BanStore.getAll();
        send(sender, TextFormatting.GOLD  + "=== [Dragon Api] Banned Players ===");
        if (bans.isEmpty()) {
            send(sender, TextFormatting.YELLOW + "  No bans.");
        } else {
            // Numbering starts at 1 and follows the map's iteration order; each ban prints two
            // lines, the second showing the full client id needed by unban.
            int i = 1;
            for (BanStore.BanEntry e : bans.values()) {
                send(sender, TextFormatting.WHITE     + "  " + i++ + ". " +
                    TextFormatting.GREEN + e.nick +
                    TextFormatting.GRAY  + " | ip: " + TextFormatting.WHITE   + e.ip +
                    TextFormatting.GRAY  + " | reason: " + TextFormatting.WHITE + e.reason);
                send(sender, TextFormatting.DARK_GRAY + "     id: " + e.clientId);
            }
        }
        send(sender, TextFormatting.GOLD + "Total: " + TextFormatting.WHITE + bans.size());
    }

    // ── mods ─────────────────────────────────────────────────────────────────

    private void cmdShowMods(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (args.length < 2) throw new WrongUsageException("/dragon mods <nick>");
        // resolvePlayerData either returns a report or throws, so the fields of data are used here
        // without a null check.
        PlayerFileStore.PlayerFileData data = resolvePlayerData(server, sender, args[1]);
        sendHeader(sender, "MODS", args[1], data.clientId);

        if (data.mods.isEmpty()) {
            send(sender, TextFormatting.YELLOW + "  (no .jar/.zip files in /mods)");
        } else {
            int i = 1;
            // The extra count depends only on isModAllowed, while the tag also needs the mod
            // whitelist toggle. For example, with the whitelist on, [a.jar, b.jar] where only
            // b.jar is disallowed prints "1. [OK] a.jar", "2. [EXTRA] b.jar", then "Total: 2 |
            // Extra: 1".
            int extra = 0;
            for (String mod : data.mods) {
                boolean ok = DragonConfig.isModAllowed(mod);
                if (!ok) extra++;
                String tag = !DragonConfig.isModWhitelistEnabled() ? "" :
                    ok ? TextFormatting.GREEN + "[OK] " : TextFormatting.RED + "[EXTRA] ";
                send(sender, TextFormatting.WHITE + "  " + (i++) + ". " + tag + TextFormatting.AQUA + mod);
            }
            // The red Extra suffix is appended only when at least one entry failed the allow
            // check.
            send(sender, TextFormatting.GRAY + "  Total: " + TextFormatting.WHITE + data.mods.size()
                + (extra > 0 ? TextFormatting.RED + " | Extra: " + extra : ""));
        }
        sendFooter(sender, data.timestamp);
    }

    // ── resourcepack ─────────────────────────────────────────────────────────

    private void cmdShowResourcePacks(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (args.length < 2) throw new WrongUsageException("/dragon resourcepack <nick>");
        // Same flow as cmdShowMods, but it uses the resource-pack list, isRPAllowed and the
        // resource-pack whitelist toggle.
        PlayerFileStore.PlayerFileData data = resolvePlayerData(server, sender, args[1]);
        sendHeader(sender, "RESOURCE PACKS", args[1], data.clientId);

        if (data.resourcePacks.isEmpty()) {
            send(sender, TextFormatting.YELLOW + "  (No .zip Files in /resourcepacks)");
        } else {
            int i = 1;
            int extra = 0;
            for (String rp : data.resourcePacks) {
                boolean ok = DragonConfig.isRPAllowed(rp);
                if (!ok) extra++;
                String tag = !DragonConfig.isRPWhitelistEnabled() ? "" :
                    ok ? TextFormatting.GREEN + "[OK] " : TextFormatting.RED + "[EXTRA] ";
                send(sender, TextFormatting.WHITE + "  " + (i++) + ". " + tag + TextFormatting.LIGHT_PURPLE + rp);
            }
            send(sender, TextFormatting.GRAY + "  Total: " + TextFormatting.WHITE + data.resourcePacks.size()
                + (extra > 0 ? TextFormatting.RED + " | Extra: " + extra : ""));
        }
        sendFooter(sender, data.timestamp);
    }

    // ── all ──────────────────────────────────────────────────────────────────

    private void cmdShowAll(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (args.length < 2) throw new WrongUsageException("/dragon all <nick>");
        PlayerFileStore.PlayerFileData data = resolvePlayerData(server, sender, args[1]);

        // These lists only feed the warning count below; the per-line tags call isModAllowed and
        // isRPAllowed again.
        List<String> extraMods = DragonConfig.getExtraMods(data.mods);
        List<String> extraRPs  = DragonConfig.getExtraResourcePacks(data.resourcePacks);
        boolean hasExtra = !extraMods.isEmpty() || !extraRPs.isEmpty();

        sendHeader(sender, "FULL REPORT", args[1], data.clientId);

        // The banner depends on the general whitelistEnabled field, not on the per-kind toggles
        // that control the tags. For example, two extra mods and one extra pack print "!! FILES
        // OUTSIDE WHITELIST: 3 !!".
        if (hasExtra && DragonConfig.whitelistEnabled) {
            send(sender, TextFormatting.RED + "" + TextFormatting.BOLD + "!! FILES OUTSIDE WHITELIST: "
                + (extraMods.size() + extraRPs.size()) + " !!");
        }

        // Unlike cmdShowMods, this report puts the count in the section heading and prints no
        // per-section extra total.
        send(sender, TextFormatting.GOLD + "" + TextFormatting.BOLD + ">> MODS (" + data.mods.size() + "):");
        if (data.mods.isEmpty()) {
            send(sender, TextFormatting.YELLOW + "  (none)");
        } else {
            int i = 1;
            for (String mod : data.mods) {
                boolean ok = DragonConfig.isModAllowed(mod);
                String tag = !DragonConfig.isModWhitelistEnabled() ? "" :
                    ok ? TextFormatting.GREEN + "[OK] " : TextFormatting.RED + "[EXTRA] ";
                send(sender, TextFormatting.WHITE + "  " + (i++) + ". " + tag + TextFormatting.AQUA + mod);
            }
        }

        send(sender, TextFormatting.GOLD + "" + TextFormatting.BOLD + ">> RESOURCE PACKS (" + data.resourcePacks.size() + "):");
        if (data.resourcePacks.isEmpty()) {
            send(sender, TextFormatting.YELLOW + "  (none)");
        } else {
            int i = 1;
            for (String rp : data.resourcePacks) {
                boolean ok = DragonConfig.isRPAllowed(rp);
                String tag = !DragonConfig.isRPWhitelistEnabled() ? "" :
                    ok ? TextFormatting.GREEN + "[OK] " : TextFormatting.RED + "[EXTRA] ";
                send(sender, TextFormatting.WHITE + "  " + (i++) + ". " + tag + TextFormatting.LIGHT_PURPLE + rp);
            }
        }
        sendFooter(sender, data.timestamp);
    }

    // ── list ─────────────────────────────────────────────────────────────────

    private void cmdShowList(ICommandSender sender) {
        // Prints one line per stored report and needs no arguments or online player, since it
        // reads the whole map.
        java.util.Map<java.util.UUID, PlayerFileStore.PlayerFileData> all = PlayerFileStore.getAll();
        send(sender, TextFormatting.GOLD + "=== [Dragon Api] Players with Data ===");
        if (all.isEmpty()) {
            send(sender, TextFormatting.YELLOW + "No data. Players must be Connected with the Mod.");
        } else {
            for (PlayerFileStore.PlayerFileData d : all.values()) {
                List<String> em = DragonConfig.getExtraMods(d.mods);
                List<String> er = DragonConfig.getExtraResourcePacks(d.resourcePacks);
                boolean hasExtra = !em.isEmpty() || !er.isEmpty();
                // A report is marked [OK] whenever the whitelist field is off, even if the extra
                // lists are non-empty; otherwise, for example, one extra mod and two extra packs
                // show " [!] +3 extra".
                String flag = DragonConfig.whitelistEnabled && hasExtra
                    ? TextFormatting.RED + " [!] +" + (em.size() + er.size()) + " extra"
                    : TextFormatting.GREEN + " [OK]";
                send(sender, TextFormatting.WHITE + "  - " + TextFormatting.GREEN + d.playerName
                    + TextFormatting.GRAY + " | mods: " + d.mods.size()
                    + " | rp: " + d.resourcePacks.size()
                    + TextFormatting.DARK_GRAY + " | id: " + d.clientId.substring(0, 8) + "..."
                    + flag);
            }
        }
    }

    // ── refresh ──────────────────────────────────────────────────────────────

    private void cmdRefresh(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (args.length < 2) throw new WrongUsageException("/dragon refresh <nick>");
        EntityPlayerMP target = func_184888_a(server, sender, args[1]);
        // The request is sent and confirmed at once, without waiting for a reply; the view
        // commands show whatever PlayerFileStore holds when they are run.
        PacketHandler.INSTANCE.sendTo(new PacketRequestFiles(), target);
        send(sender, TextFormatting.GREEN + "[Dragon Api] Sent Refresh Request to " + target.func_70005_c_());
    }

    // ── دوال مساعدة ──────────────────────────────────────────────────────────

    private PlayerFileStore.PlayerFileData resolvePlayerData(MinecraftServer server, ICommandSender sender, String nick)
            throws CommandException {
        // Shared by mods, resourcepack and all, so all three resolve the nick and handle missing
        // data the same way.
        EntityPlayerMP target = func_184888_a(server, sender, nick);
        PlayerFileStore.PlayerFileData data = PlayerFileStore.get(target.func_110124_au());
        // The scan request goes out before the throw, and the throw stops the calling handler
        // before it prints a header, leaving the retry hint in the exception message.
        if (data == null) {
            // أرسل طلب فحص للاعب
            PacketHandler.INSTANCE.sendTo(new PacketRequestFiles(), target);
            throw new CommandException("[Dragon Api] No Data for " + nick + ". Sent Scan Request - Try again in a Moment.");
        }
        return data;
    }

    /**
     * The header is followed later by sendFooter, so each report is framed by a titled line, the
     * client id line, and a closing scan time and rule.
     */
    private void sendHeader(ICommandSender sender, String title, String nick, String clientId) {
        send(sender, TextFormatting.GOLD    + "=== [Dragon Api] " + title + " - " +
            TextFormatting.WHITE + nick + TextFormatting.GOLD + " ===");
        send(sender, TextFormatting.DARK_GRAY + "Client ID: " + TextFormatting.GRAY + clientId);
    }

    private void sendFooter(ICommandSender sender, long timestamp) {
        // The timestamp is read as milliseconds since the epoch and passed to the Date(long)
        // constructor.
        send(sender, TextFormatting.GRAY + "Scan Time: " + DATE_FORMAT.format(new Date(timestamp)));
        send(sender, TextFormatting.GOLD + "====================================");
    }

    private void send(ICommandSender sender, String msg) {
        // All output passes through here as plain text components, with TextFormatting codes
        // already joined into the string.
        sender.func_145747_a(new TextComponentString(msg));
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args,
                                       @Nullable BlockPos pos) {
        // The first argument is completed from the subcommand names; "rp" is accepted by the
        // dispatcher but not offered here.
        if (args.length == 1)
            return func_71530_a(args, new String[]{"mods","resourcepack","all","list","refresh","reload","ban","unban","bans"});
        // For the second argument, only subcommands that take a nick get the names from
        // server.func_71213_z(). list, reload and bans take no second argument, and unban takes a
        // client id.
        if (args.length == 2 && !args[0].equalsIgnoreCase("list") && !args[0].equalsIgnoreCase("reload")
                && !args[0].equalsIgnoreCase("bans") && !args[0].equalsIgnoreCase("unban"))
            return func_71530_a(args, server.func_71213_z());
        return Collections.emptyList();
    }

    @Override
    public boolean func_82358_a(String[] args, int index) {
        // Returns true only at index 1 when the first argument is one of the five subcommands that
        // take a nick, matching the set completed with names above.
        if (index == 1 && args.length != 0) {
            String sub = args[0].toLowerCase();
            return sub.equals("mods") || sub.equals("resourcepack")
                || sub.equals("all") || sub.equals("refresh") || sub.equals("ban");
        }
        return false;
    }
}
