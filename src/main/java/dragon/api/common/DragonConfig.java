/*
 * Reads the whitelist section of Dragon-Api.cfg into static fields and answers, by a
 * case-insensitive match, which mod and resource-pack file names are listed. load must run first,
 * because it creates the config folder and the Configuration; reload does nothing until then. Both
 * re-read the file through sync and save only when the Configuration reports a change. The
 * per-kind switches and the lists are independent: getExtra works from the lists alone, so callers
 * decide whether the switches apply.
 */
package dragon.api.common;

import dragon.api.DragonGuard;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.config.Configuration;

/**
 * DragonConfig - Manages the Dragon-Api.cfg config file: the whitelist of mod and resource-pack
 * file names that /dragon checks each client's report against.
 */
public class DragonConfig
{
    /**
     * Kept after load so that reload re-reads the same file; it stays null until load runs.
     */
    private static Configuration config;

    /**
     * The global switch: it decides the "FILES OUTSIDE WHITELIST" banner and the /dragon list
     * flag. The two switches below decide the per-line tags.
     */
    public static boolean whitelistEnabled = false;
    private static boolean modWhitelistEnabled = false;
    private static boolean rpWhitelistEnabled = false;
    /**
     * Empty until sync runs, so before load no name counts as allowed and every name counts as
     * extra.
     */
    private static String[] allowedMods = new String[0];
    private static String[] allowedResourcePacks = new String[0];

    public static void load(File serverDataDir)
    {
        File configDir = new File(serverDataDir, "config");
        // The folder is made first so the Configuration can create the file when it is absent.
        if (!configDir.exists()) configDir.mkdirs();
        config = new Configuration(new File(configDir, "Dragon-Api.cfg"));
        config.load();
        sync();
        // The get calls in sync add any missing key with its default and comment, which marks the
        // Configuration changed, so a first start writes out a complete file.
        if (config.hasChanged()) config.save();
    }

    public static void reload()
    {
        // A reload before load returns quietly without logging.
        if (config == null) return;
        config.load();
        sync();
        if (config.hasChanged()) config.save();
        DragonGuard.logger.info("[Dragon Api] Config reloaded.");
    }

    private static void sync()
    {
        final String whitelist = "whitelist";

        // Each key falls back to its default when absent, and the defaults leave every switch off
        // and both lists empty.
        whitelistEnabled = config.getBoolean("whitelist_enabled", whitelist, false,
            "Master switch. If true, /dragon all and /dragon list flag players with files outside the lists below.");
        modWhitelistEnabled = config.getBoolean("mod_whitelist_enabled", whitelist, false,
            "If true, /dragon mods and /dragon all tag each mod [OK] or [EXTRA].");
        rpWhitelistEnabled = config.getBoolean("resourcepack_whitelist_enabled", whitelist, false,
            "If true, /dragon resourcepack and /dragon all tag each resource pack [OK] or [EXTRA].");
        allowedMods = config.getStringList("allowed_mods", whitelist, new String[0],
            "File names allowed in a client's mods folder, one a line. Letter case is ignored.");
        allowedResourcePacks = config.getStringList("allowed_resourcepacks", whitelist, new String[0],
            "File names allowed in a client's resourcepacks folder, one a line. Letter case is ignored.");
    }

    public static boolean isModWhitelistEnabled() { return modWhitelistEnabled; }

    public static boolean isRPWhitelistEnabled() { return rpWhitelistEnabled; }

    public static boolean isModAllowed(final String name) { return isListed(allowedMods, name); }

    public static boolean isRPAllowed(final String name) { return isListed(allowedResourcePacks, name); }

    public static List<String> getExtraMods(final List<String> mods) { return getExtra(allowedMods, mods); }

    public static List<String> getExtraResourcePacks(final List<String> resourcePacks) { return getExtra(allowedResourcePacks, resourcePacks); }

    /**
     * The names not on the list, in their order, whether or not the switches are on.
     */
    private static List<String> getExtra(final String[] list, final List<String> names)
    {
        final List<String> extra = new ArrayList<String>();
        // Example: with the list {"jei.jar"}, the names [JEI.jar, xray.zip] give [xray.zip],
        // because the match ignores case.
        for (final String name : names) if (!isListed(list, name)) extra.add(name);
        return extra;
    }

    private static boolean isListed(final String[] list, final String name)
    {
        // A linear scan: an empty list matches nothing, and a null name matches nothing because
        // equalsIgnoreCase returns false for null.
        for (final String allowed : list) if (allowed.equalsIgnoreCase(name)) return true;
        return false;
    }
}
