// Stand-in for Forge's Configuration (host program, not rebuilt): a settings file in a plain format
// of its own. Categories stand in "name {" ... "}", each key under its comment as "key=value", a
// list as "key <", one item a line, then ">". A missing key takes its default and comment and
// marks the file changed.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps settings in memory by category and key. load() reads the file. Each get call records the
 * key's comment and, when the key is missing or is a list where a single value is expected (or the
 * reverse), puts in the default and marks the file changed. save() writes everything back. Unlike
 * Forge, which writes type prefixes such as S: and I: before keys, this stub writes keys bare.
 */
public class Configuration {

    private final File file;
    /** Category, then key, then a String or, for a list, a List of Strings. */
    private final Map<String, Map<String, Object>> values = new LinkedHashMap<>();
    private final Map<String, String> comments = new HashMap<>();
    private boolean changed;

    /**
     * Only stores the path, so load() must be called before reading values; Forge's constructor
     * loads the file itself.
     */
    public Configuration(File file) {
        this.file = file;
    }

    public void load() {
        values.clear();
        changed = false;
        if (!file.exists()) return;
        Map<String, Object> category = null;
        List<String> list = null;
        try {
            for (String raw : Files.readAllLines(file.toPath())) {
                String line = raw.trim();
                if (list != null) {
                    if (line.equals(">")) list = null;
                    else list.add(line);
                } else if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                } else if (category != null && line.indexOf('=') > 0) {
                    category.put(line.substring(0, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1));
                } else if (line.endsWith("{")) {
                    category = values.computeIfAbsent(line.substring(0, line.length() - 1).trim(), k -> new LinkedHashMap<>());
                } else if (line.equals("}")) {
                    category = null;
                } else if (category != null && line.endsWith("<")) {
                    category.put(line.substring(0, line.length() - 1).trim(), list = new ArrayList<>());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean hasChanged() { return changed; }

    public void save() {
        List<String> lines = new ArrayList<>(Arrays.asList("# Configuration file", ""));
        for (Map.Entry<String, Map<String, Object>> category : values.entrySet()) {
            lines.add(category.getKey() + " {");
            for (Map.Entry<String, Object> e : category.getValue().entrySet()) {
                String comment = comments.get(category.getKey() + "." + e.getKey());
                if (comment != null) lines.add("    # " + comment);
                if (e.getValue() instanceof List) {
                    lines.add("    " + e.getKey() + " <");
                    for (Object item : (List<?>) e.getValue()) lines.add("        " + item);
                    lines.add("     >");
                } else {
                    lines.add("    " + e.getKey() + "=" + e.getValue());
                }
                lines.add("");
            }
            lines.add("}");
            lines.add("");
        }
        try {
            Files.write(file.toPath(), lines);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        changed = false;
    }

    private Object get(String name, String category, Object defaultValue, String comment) {
        comments.put(category + "." + name, comment);
        Map<String, Object> keys = values.computeIfAbsent(category, k -> new LinkedHashMap<>());
        Object value = keys.get(name);
        if (value == null || value instanceof List != defaultValue instanceof List) {
            keys.put(name, value = defaultValue);
            changed = true;
        }
        return value;
    }

    public String getString(String name, String category, String defaultValue, String comment) {
        return (String) get(name, category, defaultValue, comment);
    }

    public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
        return Boolean.parseBoolean(getString(name, category, String.valueOf(defaultValue), comment));
    }

    /** The value, clamped to min..max; the default when it is not a number. */
    public int getInt(String name, String category, int defaultValue, int minValue, int maxValue, String comment) {
        try {
            return Math.max(minValue, Math.min(maxValue, Integer.parseInt(getString(name, category, String.valueOf(defaultValue), comment))));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @SuppressWarnings("unchecked")
    public String[] getStringList(String name, String category, String[] defaultValues, String comment) {
        return ((List<String>) get(name, category, new ArrayList<>(Arrays.asList(defaultValues)), comment)).toArray(new String[0]);
    }
}
