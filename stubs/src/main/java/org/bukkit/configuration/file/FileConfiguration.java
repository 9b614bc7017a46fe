// Stand-in for the Bukkit API's FileConfiguration: the top-level keys of a YAML file.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {
    private final Map<String, Object> values;

    public FileConfiguration(Map<String, Object> values) {
        this.values = values == null ? Map.of() : values;
    }

    /**
     * Only top-level keys; Bukkit also resolves dotted paths and defaults.
     */
    public String getString(String path) {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return values.get(path) instanceof Boolean value && value;
    }

    public double getDouble(String path) {
        return values.get(path) instanceof Number value ? value.doubleValue() : 0;
    }
}
