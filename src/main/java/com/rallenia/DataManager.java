/*
 * Keeps the claimed level ids for each player in playtime_data.yml, one top-level key per player
 * UUID holding an integer list. load creates or reads the file, and the query methods read the
 * in-memory YAML. addClaimedLevel updates that YAML and calls saveAsync to write it out off the
 * main thread.
 */
package com.rallenia;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class DataManager {

    private final JavaPlugin plugin;
    private File dataFile;
    private YamlConfiguration dataConfig;
    /**
     * Volatile so the async writer sees the snapshot set on the calling thread.
     */
    private volatile String latestData;

    public DataManager(JavaPlugin plugin) {
        this.plugin = plugin;
        load();
    }

    public void load() {
        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder().mkdirs();
        }
        dataFile = new File(plugin.getDataFolder(), "playtime_data.yml");
        if (!dataFile.exists()) {
            try {
                // If creation fails the error is only logged, and loadConfiguration below still
                // runs.
                dataFile.createNewFile();
            } catch (IOException e) {
                plugin.getLogger().severe("Could not create playtime_data.yml");
                e.printStackTrace();
            }
        }
        dataConfig = YamlConfiguration.loadConfiguration(dataFile);
    }

    public void saveAsync() {
        // The snapshot is serialized on the calling thread, so the async task never reads
        // dataConfig. The tasks write one at a time, each the newest snapshot, so a task that
        // runs late cannot put an older one back.
        latestData = dataConfig.saveToString();
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            synchronized (this) {
                try (FileWriter writer = new FileWriter(dataFile)) {
                    writer.write(latestData);
                } catch (IOException e) {
                    plugin.getLogger().severe("Could not save playtime_data.yml asynchronously");
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean hasClaimedLevel(UUID uuid, int levelId) {
        List<Integer> claimed = dataConfig.getIntegerList(uuid.toString());
        return claimed.contains(levelId);
    }

    public void addClaimedLevel(UUID uuid, int levelId) {
        List<Integer> claimed = dataConfig.getIntegerList(uuid.toString());
        // Ids already in the list are skipped, so a repeat claim neither duplicates the entry nor
        // causes another save.
        if (!claimed.contains(levelId)) {
            claimed.add(levelId);
            dataConfig.set(uuid.toString(), claimed);
            saveAsync();
        }
    }
}
