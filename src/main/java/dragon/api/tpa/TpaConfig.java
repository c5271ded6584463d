/*
 * Loads the tpa feature's settings from a Forge Configuration file into public static fields,
 * which the rest of the feature reads directly. load builds the file path under the server data
 * directory, reads it and copies every value into the fields through sync. It then saves the file
 * only when reading changed it. reload repeats that read, sync and save cycle on the same
 * Configuration object, so load must run first. Because every getter passes a default, any key
 * missing from the file is added with that default and then written back.
 */
package dragon.api.tpa;

import dragon.api.DragonGuard;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

/**
 * TpaConfig - Manages the DragonApi-Tpa.cfg config file
 *
 * Sections: "general", "commands", "messages".
 */
public class TpaConfig
{
    /**
     * Holds the one Configuration object for the file. It stays null until load runs, which is why
     * reload checks it before touching it. Each call to load replaces it with a fresh object.
     */
    private static Configuration config;

    // GENERAL
    public static boolean enabled = true;
    /**
     * The initializers on the general fields match the defaults given in sync. Code that reads
     * them before load runs therefore sees the same values a fresh config would produce. After
     * sync, this field is always within 5 to 3600, because Forge's getInt clamps to the given
     * range.
     */
    public static int     expireSeconds = 60;
    /**
     * warmupEnabled and warmupSeconds are separate settings, and both are overwritten by sync.
     * Either a false switch or a seconds value of 0 (the allowed minimum) is possible, so code
     * using them should consider both.
     */
    public static boolean warmupEnabled = true;
    public static int     warmupSeconds = 5;
    /**
     * The cooldown pair works like the warmup pair. cooldownSeconds is clamped by sync to 0
     * through 86400, which is one day in seconds.
     */
    public static boolean cooldownEnabled = true;
    public static int     cooldownSeconds = 60;

    // COMMANDS
    public static String cmdTpa = "tpa";
    /**
     * The command name fields start with the same strings that sync uses as defaults. sync copies
     * the file values in as they are, with no check, so an empty string or a name containing
     * spaces would pass through unchanged.
     */
    public static String cmdTpaccept = "tpaccept";
    public static String cmdTpacancel = "tpacancel";
    public static String cmdTpoffline = "tpoffline";
    public static String cmdTpaoff = "tpaoff";
    public static String cmdTpaon = "tpaon";

    // MESSAGES - these are RAW tellraw JSON strings.
    // No codes - the Player-facing colors all live directly in the JSON.
    // Placeholders (Replaced at Send time - not part of the style):
    // %player% - another Player's name
    // %accept_cmd% - the current name of command_tpaccept
    // %cancel_cmd% - the current name of command_tpacancel
    public static String msgIncomingRequest;
    /**
     * Unlike the general and command fields, the message fields have no initializer. They stay
     * null until sync has run at least once.
     */
    public static String msgRequestSent;
    public static String msgRequestExpired;
    public static String msgRequestRejected;
    public static String msgRequestsDisabled;
    public static String msgMustDismount;
    public static String msgTeleportSuccessRequester;
    public static String msgTeleportSuccessTarget;
    public static String msgNoPendingRequest;
    public static String msgTargetHasPendingRequest;
    public static String msgCannotTargetSelf;
    public static String msgPlayerNotFound;

    /**
     * These three fields cover the per-player opt-out commands and the master switch. Their texts
     * contain no placeholders.
     */
    public static String msgTpaOffConfirm;
    public static String msgTpaOnConfirm;
    public static String msgTpaFeatureDisabled;

    /**
     * These four fields carry the operator's offline-move outcomes: success, target online,
     * unknown player and file error. Each of them uses %player%.
     */
    public static String msgTpOfflineSuccess;
    public static String msgTpOfflineTargetOnline;
    public static String msgTpOfflineUnknownPlayer;
    public static String msgTpOfflineError;

    /**
     * This field holds the one-time message shown when the countdown starts. Its default uses both
     * %player% and %seconds%.
     */
    public static String msgWarmupCountdown;
    public static String msgWarmupCountdownTick; // action-bar countdown line (variable %seconds%), shown each second
    public static String msgWarmupCancelledMovement;
    public static String msgCooldownActive;

    // ---- LOAD / RELOAD ----

    public static void load(File serverDataDir)
    {
        // The config folder sits inside the given server data directory. It is created if it does
        // not exist, so that a later save has somewhere to write DragonApi-Tpa.cfg.
        File configDir = new File(serverDataDir, "config");
        if (!configDir.exists()) configDir.mkdirs();
        config = new Configuration(new File(configDir, "DragonApi-Tpa.cfg"));
        // The file must be read before sync, because each get call returns the value already in
        // the file. It falls back to the default only when the key is absent.
        config.load();
        sync();
        // hasChanged is true when sync had to add missing keys, for example on the first run or
        // after an upgrade adds a new message. Saving only in that case avoids rewriting an
        // unchanged file on every start.
        if (config.hasChanged()) config.save();
    }

    /**
     * reload re-reads the file from disk into the existing Configuration and refreshes every
     * static field. Values edited in the file take effect in the fields without a new
     * Configuration object.
     */
    public static void reload()
    {
        // If load has never been called there is no file to re-read. The method returns silently,
        // leaving the fields at their initial values, with the message fields still null.
        if (config == null) return;
        config.load();
        sync();
        if (config.hasChanged()) config.save();
        // sync already logs its own summary line, so a reload writes two log lines: the values
        // line from sync, then this confirmation.
        DragonGuard.logger.info("[Dragon Api] [TPA] Config reloaded.");
    }

    /**
     * sync copies every setting from the Configuration into the static fields and, through the
     * getters, adds any missing keys. It needs config to be non-null and already loaded, which
     * both load and reload ensure before calling it.
     */
    private static void sync()
    {
        // These category names group the keys in the file. Renaming one moves its keys into a new
        // section, and existing values there would be replaced by defaults on the next load.
        final String general = "general", commands = "commands", messages = "messages";

        // GENERAL section -----------------------------------------------------------------------------------------------

        enabled = config.getBoolean("enabled", general, true,
            "Master switch for the whole tpa feature. If false, every tpa command replies that the feature is Disabled!");

        // The last two numbers are the allowed minimum and maximum. Forge clamps out-of-range
        // values, so request_expire_seconds=2 in the file gives expireSeconds 5, and 7200 gives
        // 3600.
        expireSeconds = config.getInt("request_expire_seconds", general, 60, 5, 3600,
            "How many seconds a Teleport Request stays valid before it Automatically Expires.");

        warmupEnabled = config.getBoolean("warmup_enabled", general, true,
            "If true, there is a delay between ccepting a Request and the actual Teleport, during which the moving Player must not move.");
        // A warmup_seconds value of 0 is allowed here even while warmup_enabled is true, so the
        // two settings are independent.
        warmupSeconds = config.getInt("warmup_seconds", general, 5, 0, 600,
            "How many seconds the moving Player must stand still before being teleported. Only used if warmup_enabled is true.");

        cooldownEnabled = config.getBoolean("cooldown_enabled", general, true,
            "If true, a Player must wait between being Teleported and sending their next request.");
        
        // For example, cooldown_seconds=100000 in the file is clamped down to 86400.
        cooldownSeconds = config.getInt("cooldown_seconds", general, 60, 0, 86400,
            "How many seconds a Player must wait after being Teleported before they can send another /tpa. Only used if cooldown_enabled is True.");

        // COMMANDS section ----------------------------------------------------------------------------------------------

        cmdTpa = config.getString("command_tpa", commands, "tpa",
            "Command used to send a Teleport Request. Usage becomes /<value> <player>. Requires a server restart to fully take effect.");
        // Each command key is read with its current field value's counterpart as the default. A
        // key deleted from the file is restored to the built-in name on the next load or reload.
        cmdTpaccept = config.getString("command_tpaccept", commands, "tpaccept",
            "Command used to accept an incoming Teleport Request. Requires a server restart to fully take effect.");
        cmdTpacancel = config.getString("command_tpacancel", commands, "tpacancel",
            "Command used to reject an incoming Teleport Request. Requires a server restart to fully take effect.");
        cmdTpoffline = config.getString("command_tpoffline", commands, "tpoffline",
            "Operator-only command used to move an offline Player to the operator's location. Usage becomes /<value> <player>. Requires a server restart to fully take effect.");
        cmdTpaoff = config.getString("command_tpaoff", commands, "tpaoff",
            "Command a Player uses to stop receiving Teleport Requests. Requires a server restart to fully take effect.");
        cmdTpaon = config.getString("command_tpaon", commands, "tpaon",
            "Command a Player uses to start receiving Teleport Requests again. Requires a server restart to fully take effect.");

        // MESSAGES section ----------------------------------------------------------------------------------------------

        msgIncomingRequest = config.getString("incoming_request", messages,
            "[\"\",{\"text\":\"[TPA]\",\"bold\":true,\"color\":\"yellow\"},{\"text\":\" Player\",\"color\":\"green\"},{\"text\":\" \"},{\"text\":\"%player%\",\"bold\":true,\"color\":\"yellow\"},{\"text\":\" Is requesting to teleport to you!\",\"color\":\"gold\"},{\"text\":\"\\n\"},{\"text\":\"[Accept]\",\"bold\":true,\"color\":\"green\",\"clickEvent\":{\"action\":\"run_command\",\"value\":\"%accept_cmd%\"}},{\"text\":\" or \"},{\"text\":\"[Cancel]\",\"bold\":true,\"color\":\"red\",\"clickEvent\":{\"action\":\"run_command\",\"value\":\"%cancel_cmd%\"}}]",
            "Raw tellraw JSON shown to the target when they receive a request. Placeholders: %player% (requester name), %accept_cmd%, %cancel_cmd% (always point at the current command names above, even if you rename them). Leave empty to send nothing.");
        // The message defaults are JSON arrays whose first element is an empty string. Every later
        // component is styled on its own, so colours set on one part do not carry over into the
        // next.
        msgRequestSent = config.getString("request_sent", messages,
            "[\"\",{\"text\":\"[TPA] \",\"bold\":true,\"color\":\"yellow\"},{\"text\":\"Your request has been sent to \",\"color\":\"gold\"},{\"text\":\"%player%\",\"bold\":true,\"color\":\"yellow\"}]",
            "Shown to the requester right after sending a request. Placeholder: %player% (target name).");
        msgRequestExpired = config.getString("request_expired", messages,
            "[\"\",{\"text\":\"[TPA] \",\"bold\":true,\"color\":\"yellow\"},{\"text\":\"Your Teleportation request has expired!\",\"color\":\"red\"}]",
            "Shown to the requester when nobody answered in time. Placeholder: %player% (target name).");
        msgRequestRejected = config.getString("request_rejected", messages,
            "[\"\",{\"text\":\"[TPA] \",\"bold\":true,\"color\":\"yellow\"},{\"text\":\"Your request to Teleport has been Rejected!!!\",\"color\":\"red\"}]",
            "Shown to the requester when the target declines the request. Placeholder: %player% (target name).");
        msgRequestsDisabled = config.getString("requests_disabled", messages,
            "[\"\",{\"text\":\"[TPA] \",\"bold\":true,\"color\":\"yellow\"},{\"text\":\"This Player has\",\"color\":\"gold\"},{\"text\":\" Disabled Teleportation Requests!\",\"bold\":true,\"color\":\"red\"}]",
            "Shown to the requester when the target has disabled incoming requests. Placeholder: %player% (target name).");
        msgMustDismount = config.getString("must_dismount", messages,
            "[\"\",{\"text\":\"[TPA] \",\"bold\":true,\"color\":\"yellow\"},{\"text\":\"You must Dismount or Exit your Vehicle before Teleporting!!!\",\"bold\":true,\"color\":\"red\"}]",
            "Shown when a teleport is blocked because the moving player is riding an entity/vehicle (horse, boat, minecart, etc.).");
        msgTeleportSuccessRequester = config.getString("teleport_success_requester", messages,
            "[\"\",{\"text\":\"[TPA] \",\"bold\":true,\"color\":\"yellow\"},{\"text\":\"Teleported to \",\"color\":\"green\"},{\"text\":\"%player%\",\"bold\":true,\"color\":\"yellow\"},{\"text\":\" !\",\"color\":\"green\"}]",
            "Shown to the requester after a successful teleport. Placeholder: %player% (target name).");
        msgTeleportSuccessTarget = config.getString("teleport_success_target", messages,
            "[\"\",{\"text\":\"[TPA] \",\"bold\":true,\"color\":\"yellow\"},{\"text\":\"%player%\",\"bold\":true,\"color\":\"yellow\"},{\"text\":\" has teleported to you.\",\"color\":\"green\"}]",
            "Shown to the target right after the requester successfully teleports to them. Placeholder: %player% (requester name).");
        // This message is shared by accept and cancel, and it has no %player% placeholder, so it
        // reads the same for either command.
        msgNoPendingRequest = config.getString("no_pending_request", messages,
            "[\"\",{\"text\":\"[TPA] \",\"bold\":true,\"color\":\"yellow\"},{\"text\":\"You have no pending teleport request.\",\"color\":\"red\"}]",
            "Shown when accept/cancel is used with nothing to act on.");
        msgTargetHasPendingRequest = config.getString("target_has_pending_request", messages,
            "[\"\",{\"text\":\"[TPA] \",\"bold\":true,\"color\":\"yellow\"},{\"text\":\"%player%\",\"bold\":true,\"color\":\"yellow\"},{\"text\":\" already has a pending teleport request, please wait.\",\"color\":\"red\"}]",
            "Shown to the requester when the target already has a different pending incoming request. Placeholder: %player% (target name).");
        msgCannotTargetSelf = config.getString("cannot_target_self", messages,
            "[\"\",{\"text\":\"[TPA] \",\"bold\":true,\"color\":\"yellow\"},{\"text\":\"You cannot send a Teleport Request to yourself.\",\"color\":\"red\"}]",
            "Shown when a Player tries to send a request to themselves.");
        msgPlayerNotFound = config.getString("player_not_found", messages,
            "[\"\",{\"text\":\"[TPA] \",\"bold\":true,\"color\":\"yellow\"},{\"text\":\"Player \",\"color\":\"red\"},{\"text\":\"%player%\",\"bold\":true,\"color\":\"yellow\"},{\"text\":\" is not online.\",\"color\":\"red\"}]",
            "Shown when the target of a teleport request is not currently online. Placeholder: %player%.");
        msgTpaOffConfirm = config.getString("tpa_off_confirm", messages,
            "[\"\",{\"text\":\"[TPA] \",\"bold\":true,\"color\":\"yellow\"},{\"text\":\"You disabled incoming teleport requests.\",\"color\":\"red\"}]",
            "Shown after a player disables incoming requests.");
        msgTpaOnConfirm = config.getString("tpa_on_confirm", messages,
            "[\"\",{\"text\":\"[TPA] \",\"bold\":true,\"color\":\"yellow\"},{\"text\":\"You enabled incoming teleport requests.\",\"color\":\"green\"}]",
            "Shown after a player re-enables incoming requests.");
        msgTpaFeatureDisabled = config.getString("tpa_feature_disabled", messages,
            "[\"\",{\"text\":\"[TPA] \",\"bold\":true,\"color\":\"yellow\"},{\"text\":\"Teleport requests are currently disabled on this server.\",\"color\":\"red\"}]",
            "Shown for any tpa command while general.enabled is false.");
        msgTpOfflineSuccess = config.getString("tpoffline_success", messages,
            "[\"\",{\"text\":\"[TPA] \",\"bold\":true,\"color\":\"yellow\"},{\"text\":\"Updated saved location for Offline Player \",\"color\":\"green\"},{\"text\":\"%player%\",\"bold\":true,\"color\":\"yellow\"},{\"text\":\" - It will apply next time they log in !!!\",\"color\":\"green\"}]",
            "Shown to the Operator after the offline teleport succeeds. Placeholder: %player%.");
        msgTpOfflineTargetOnline = config.getString("tpoffline_target_online", messages,
            "[\"\",{\"text\":\"[TPA] \",\"bold\":true,\"color\":\"yellow\"},{\"text\":\"%player%\",\"bold\":true,\"color\":\"yellow\"},{\"text\":\" Is currently online, use a normal teleport command instead.\",\"color\":\"red\"}]",
            "Shown to the operator when the target of the offline teleport is actually online. Placeholder: %player%.");
        msgTpOfflineUnknownPlayer = config.getString("tpoffline_unknown_player", messages,
            "[\"\",{\"text\":\"[TPA] \",\"bold\":true,\"color\":\"yellow\"},{\"text\":\"No saved data found for \",\"color\":\"red\"},{\"text\":\"%player%\",\"bold\":true,\"color\":\"yellow\"},{\"text\":\" - They must have joined this server before.\",\"color\":\"red\"}]",
            "Shown to the operator when the given player name has never joined the server. Placeholder: %player%.");
        msgTpOfflineError = config.getString("tpoffline_error", messages,
            "[\"\",{\"text\":\"[TPA] \",\"bold\":true,\"color\":\"yellow\"},{\"text\":\"Failed to update saved Data for \",\"color\":\"red\"},{\"text\":\"%player%\",\"bold\":true,\"color\":\"yellow\"},{\"text\":\" - Check the Server Console.\",\"color\":\"red\"}]",
            "Shown to the operator when the offline teleport fails because of a file error. Placeholder: %player%.");        
        // The config comment documents %seconds% as the configured warmup_seconds, but the text
        // itself is only a template. Nothing in sync fills in these placeholders.
        msgWarmupCountdown = config.getString("warmup_countdown", messages,
            "[\"\",{\"text\":\"[TPA] \",\"bold\":true,\"color\":\"yellow\"},{\"text\":\"Teleporting to \",\"color\":\"green\"},{\"text\":\"%player%\",\"bold\":true,\"color\":\"yellow\"},{\"text\":\" in \",\"color\":\"green\"},{\"text\":\"%seconds%\",\"bold\":true,\"color\":\"yellow\"},{\"text\":\" Seconds - Don't move!\",\"color\":\"green\"}]",
            "Shown to the moving player when the warmup countdown starts. Placeholders: %player% (destination player), %seconds% (warmup_seconds).");
        // The config comment says an empty value turns off only this live countdown. This is the
        // one place where an empty string has a documented meaning of its own, apart from
        // incoming_request.
        msgWarmupCountdownTick = config.getString("warmup_countdown_tick", messages,
            "[\"\",{\"text\":\"Teleporting in \",\"color\":\"green\"},{\"text\":\"%seconds%\",\"bold\":true,\"color\":\"yellow\"},{\"text\":\"...\",\"color\":\"green\"}]",
            "Shown once per second on the action bar (above the hotbar) while warmup counts down: 5, 4, 3, 2, 1. Placeholder: %seconds%. Leave empty to turn off just this live countdown while keeping warmup_countdown.");
        msgWarmupCancelledMovement = config.getString("warmup_cancelled_movement", messages,
            "[\"\",{\"text\":\"[TPA] \",\"bold\":true,\"color\":\"yellow\"},{\"text\":\"Teleportation Cancelled - You moved!\",\"color\":\"red\"}]",
            "Shown to the moving player when they move during the warmup countdown, cancelling the teleport.");
        // The comment text is built from cmdTpa, which was assigned earlier in this same sync. It
        // therefore names the command currently in the file, and moving this read above the
        // commands section would show the previous name instead.
        msgCooldownActive = config.getString("cooldown_active", messages,
            "[\"\",{\"text\":\"[TPA] \",\"bold\":true,\"color\":\"yellow\"},{\"text\":\"You can Teleport again in \",\"color\":\"red\"},{\"text\":\"%seconds%\",\"bold\":true,\"color\":\"yellow\"},{\"text\":\" seconds.\",\"color\":\"red\"}]",
            "Shown when a Player tries /" + cmdTpa + " While still on Cooldown. Placeholder: %seconds% (time left)!");

        // Only the master switch and the expiry time are logged. The warmup, cooldown and command
        // values are not shown in this line.
        DragonGuard.logger.info("[Dragon Api] [TPA] Config Loaded: Enabled=" + enabled + ", expire=" + expireSeconds + "s");
    }
}
