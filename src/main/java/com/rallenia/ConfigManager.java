/*
 * Loads config.yml into two maps: 1000 generated playtime levels plus any per-level overrides, and
 * named random rewards that level command lists can refer to by key. load copies the bundled
 * default config into the data folder on first run and registers the bundled copy as defaults. It
 * then rebuilds both maps, and reload runs the same path. Other classes read the maps through the
 * getters and read messages through getString, so a reload refills the same map objects rather
 * than replacing them.
 */
package com.rallenia;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ConfigManager {

    private final JavaPlugin plugin;
    private File configFile;
    private YamlConfiguration config;
    
    /**
     * Keyed by level id. loadData fills it, and overrides then replace or add entries after the
     * generated ones.
     */
    private final Map<Integer, Level> levels = new HashMap<>();
    /**
     * Keyed by the random-rewards section key, which is also the exact text a level command must
     * equal to refer to it.
     */
    private final Map<String, RandomReward> randomRewards = new HashMap<>();

    public ConfigManager(JavaPlugin plugin) {
        this.plugin = plugin;
        load();
    }

    public void load() {
        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder().mkdirs();
        }
        configFile = new File(plugin.getDataFolder(), "config.yml");
        if (!configFile.exists()) {
            plugin.saveResource("config.yml", false);
        }
        config = YamlConfiguration.loadConfiguration(configFile);
        
        InputStream defConfigStream = plugin.getResource("config.yml");
        if (defConfigStream != null) {
            // With defaults set, getString and getStringList fall back to the bundled file for
            // paths missing from the data-folder copy.
            config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defConfigStream, StandardCharsets.UTF_8)));
        }
        loadData();
    }

    public void reload() {
        load();
    }

    private void loadData() {
        levels.clear();
        // Both maps are cleared first so a reload drops levels and rewards that were removed from
        // the file.
        randomRewards.clear();

        // Random rewards are read before levels because the level loops below check each command
        // against this map. A chance defaults to 100, and min and max default to 0.
        ConfigurationSection rndSec = config.getConfigurationSection("random-rewards");
        if (rndSec != null) {
            for (String key : rndSec.getKeys(false)) {
                ConfigurationSection sec = rndSec.getConfigurationSection(key);
                if (sec != null) {
                    List<String> cmds = sec.getStringList("commands");
                    double chance = sec.getDouble("chance", 100.0);
                    int min = sec.getInt("min", 0);
                    int max = sec.getInt("max", 0);
                    randomRewards.put(key, new RandomReward(key, cmds, chance, min, max));
                }
            }
        }

        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
        
        config.getString("default-rewards.economy", "1000 + ((N - 1) * 100)");
        config.getString("default-rewards.keys", "1 + ((N - 1) / 50)");

        List<String> defaultDisplay = config.getStringList("default-rewards.display");
        List<String> defaultCmds = config.getStringList("default-rewards.commands");

        // Generate 1 to 1000 levels dynamically
        for (int i = 1; i <= 1000; i++) {
            // Level 1 needs 1 hour and each later level N needs (N - 1) * 2, so level 2 needs 2,
            // level 3 needs 4 and level 10 needs 18.
            int hours = (i == 1) ? 1 : (i - 1) * 2;

            // For level 51, economy is 1000 + 50 * 100 = 6000 and keys are 1 + 50 / 50 = 2;
            // integer division steps the keys up once every 50 levels.
            int ecoAmount = 1000 + ((i - 1) * 100);
            int crateKeys = 1 + ((i - 1) / 50);

            List<String> parsedDisplay = new ArrayList<>();
            // Display lines get the economy amount with US grouping, so 6000 shows as 6,000, while
            // the commands below get the raw number.
            for (String line : defaultDisplay) {
                parsedDisplay.add(line
                        .replace("%eco%", numberFormat.format(ecoAmount))
                        .replace("%keys%", String.valueOf(crateKeys)));
            }

            List<String> parsedCmds = new ArrayList<>();
            List<String> randomRewardNames = new ArrayList<>();
            
            for (String cmd : defaultCmds) {
                // A command entry whose whole text is a random-reward key is not run as a command.
                // Its key is kept so the click handler can roll that reward.
                if (randomRewards.containsKey(cmd)) {
                    randomRewardNames.add(cmd);
                } else {
                    parsedCmds.add(cmd
                            .replace("%eco%", String.valueOf(ecoAmount))
                            .replace("%keys%", String.valueOf(crateKeys)));
                }
            }

            levels.put(i, new Level(i, hours, parsedDisplay, parsedCmds, randomRewardNames));
        }

        // Handle overrides
        ConfigurationSection overridesSec = config.getConfigurationSection("overrides");
        if (overridesSec != null) {
            for (String key : overridesSec.getKeys(false)) {
                try {
                    // Non-numeric override keys are skipped by the catch below; ids outside 1 to
                    // 1000 add extra levels, and ids above 1000 raise the page count.
                    int id = Integer.parseInt(key);
                    ConfigurationSection sec = overridesSec.getConfigurationSection(key);
                    if (sec != null) {
                        // Without an hours value, an override keeps the generated level's hours,
                        // and a new id outside the generated range needs as many hours as its id.
                        int hours = sec.getInt("hours", levels.containsKey(id) ? levels.get(id).getHours() : id);
                        // Override display lines and commands are stored as written, without %eco%
                        // or %keys% replacement.
                        List<String> displayRewards = sec.getStringList("display-rewards");
                        List<String> allCmds = sec.getStringList("commands");
                        
                        List<String> parsedCmds = new ArrayList<>();
                        List<String> randomRewardNames = new ArrayList<>();
                        
                        for (String cmd : allCmds) {
                            if (randomRewards.containsKey(cmd)) {
                                randomRewardNames.add(cmd);
                            } else {
                                parsedCmds.add(cmd);
                            }
                        }
                        
                        // The override replaces the whole generated level, so any list it omits
                        // becomes empty.
                        levels.put(id, new Level(id, hours, displayRewards, parsedCmds, randomRewardNames));
                    }
                } catch (NumberFormatException ignored) {}
            }
        }
    }

    public String getString(String path) {
        return config.getString(path);
    }

    public List<String> getStringList(String path) {
        return config.getStringList(path);
    }

    public Map<Integer, Level> getLevels() {
        return levels;
    }

    public Map<String, RandomReward> getRandomRewards() {
        return randomRewards;
    }
}
