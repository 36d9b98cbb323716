// Stand-in of the Paper server API (see README): only the members that the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A YAML tree on SnakeYAML, addressed by dotted paths. A section is a view of a nested map; a path
 * missing here is looked up in the defaults, except where the caller gives its own default.
 */
public class YamlConfiguration implements Configuration {

    private final Map<String, Object> map;
    private ConfigurationSection defaults;

    public YamlConfiguration() {
        this(new LinkedHashMap<>(), null);
    }

    private YamlConfiguration(Map<String, Object> map, ConfigurationSection defaults) {
        this.map = map;
        this.defaults = defaults;
    }

    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            return new YamlConfiguration();
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        // Malformed YAML throws SnakeYAML's exception here, where Bukkit logs it and returns an
        // empty configuration.
        Object root = new Yaml().load(reader);
        return new YamlConfiguration(root instanceof Map<?, ?> tree ? keysAsStrings(tree) : new LinkedHashMap<>(), null);
    }

    /** YAML reads keys such as 100 as numbers; paths are strings. */
    private static Map<String, Object> keysAsStrings(Map<?, ?> tree) {
        Map<String, Object> result = new LinkedHashMap<>();
        tree.forEach((key, value) -> result.put(String.valueOf(key), value instanceof Map<?, ?> sub ? keysAsStrings(sub) : value));
        return result;
    }

    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return map.isEmpty() ? "" : new Yaml(options).dump(map);
    }

    /**
     * Null is accepted here, where Bukkit rejects null defaults.
     */
    public void setDefaults(Configuration defaults) {
        this.defaults = defaults;
    }

    private Object own(String path) {
        Object value = map;
        for (String part : path.split("\\.")) {
            value = value instanceof Map<?, ?> tree ? tree.get(part) : null;
        }
        return value;
    }

    public Object get(String path) {
        Object value = own(path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> tree = map;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            // A non-map value on the path throws ClassCastException, where Bukkit replaces it with
            // a new section.
            tree = (Map<String, Object>) tree.computeIfAbsent(parts[i], k -> new LinkedHashMap<String, Object>());
        }
        // A null value is stored, where Bukkit removes the key.
        tree.put(parts[parts.length - 1], value);
    }

    public Set<String> getKeys(boolean deep) {
        // deep is ignored, so nested paths never appear, unlike Bukkit when deep is true.
        return new LinkedHashSet<>(map.keySet());
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        ConfigurationSection sub = defaults == null ? null : defaults.getConfigurationSection(path);
        Object value = own(path);
        if (value == null) {
            // Gives the defaults' own section, where Bukkit creates an empty section here backed
            // by the defaults.
            return sub;
        }
        return value instanceof Map<?, ?> ? new YamlConfiguration((Map<String, Object>) value, sub) : null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public String getString(String path, String def) {
        Object value = own(path);
        return value == null ? def : value.toString();
    }

    public int getInt(String path, int def) {
        return own(path) instanceof Number number ? number.intValue() : def;
    }

    public double getDouble(String path, double def) {
        return own(path) instanceof Number number ? number.doubleValue() : def;
    }

    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            list.stream().filter(item -> item != null && !(item instanceof Map || item instanceof List)).forEach(item -> result.add(item.toString()));
        }
        return result;
    }

    public List<Integer> getIntegerList(String path) {
        List<Integer> result = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            for (Object item : list) {
                if (item instanceof Number number) {
                    result.add(number.intValue());
                } else if (item instanceof String text && text.matches("-?\\d+")) {
                    result.add(Integer.valueOf(text));
                }
            }
        }
        return result;
    }
}
