// Stand-in for the Spigot 1.20 API type of this name: only the members that BadNpc or the stand-in server call.
// Paths are keys joined by dots, as in Bukkit; a section is held as a map.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Nested sections are kept as plain Maps, so get() returns a Map for a section, where Bukkit
 * returns a ConfigurationSection.
 */
public abstract class FileConfiguration {

    protected Map<Object, Object> map = new LinkedHashMap<>();

    public boolean contains(String path) {
        return get(path) != null;
    }

    @SuppressWarnings("unchecked")
    public Object get(String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) return null;
            value = ((Map<Object, Object>) value).get(key);
        }
        return value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<Object, Object> section = map;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.get(keys[i]) instanceof Map)) {
                if (value == null) return;
                section.put(keys[i], new LinkedHashMap<>());
            }
            section = (Map<Object, Object>) section.get(keys[i]);
        }
        if (value == null) section.remove(keys[keys.length - 1]);
        else section.put(keys[keys.length - 1], value);
    }

    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> values = new LinkedHashMap<>();
        collect(map, "", deep, values);
        return values;
    }

    private static void collect(Map<?, ?> section, String prefix, boolean deep, Map<String, Object> values) {
        section.forEach((key, value) -> {
            values.put(prefix + key, value);
            if (deep && value instanceof Map) collect((Map<?, ?>) value, prefix + key + ".", true, values);
        });
    }

    public abstract String saveToString();

    public void save(File file) throws IOException {
        // Bukkit creates missing parent folders before writing, but this does not, so saving into
        // a folder that does not exist throws.
        Files.writeString(file.toPath(), saveToString());
    }
}
