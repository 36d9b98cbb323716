/*
 * Plugin entry point: on enable it builds the config manager, data manager and GUI listener,
 * registers the listener for events and sets the executor of the playtime command.
 */
package com.rallenia;

import org.bukkit.plugin.java.JavaPlugin;

public class RalleNia extends JavaPlugin {

    private ConfigManager configManager;
    private DataManager dataManager;
    private GUIListener guiListener;

    @Override
    public void onEnable() {
        this.configManager = new ConfigManager(this);
        this.dataManager = new DataManager(this);
        this.guiListener = new GUIListener(this);

        // Register Listeners
        getServer().getPluginManager().registerEvents(guiListener, this);

        // Register Command
        getCommand("playtime").setExecutor(new PlaytimeCommand(this));

        getLogger().info("Playtime+ has been enabled successfully.");
    }

    @Override
    public void onDisable() {
        getLogger().info("Playtime+ has been disabled.");
    }

    /**
     * The managers are assigned only in onEnable, so these getters return null if called before
     * the plugin is enabled.
     */
    public ConfigManager getConfigManager() {
        return configManager;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public GUIListener getGuiListener() {
        return guiListener;
    }
}
