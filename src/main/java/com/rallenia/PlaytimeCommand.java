/*
 * Handles the playtime command. The first argument reload, in any case, reloads the configuration
 * and claim data for senders with ptp.admin. Any other use opens the reward menu for a player with
 * ptp.use, and console senders get the not-player message. Every path replies or opens the menu
 * and returns true, so the command's usage text is never shown.
 */
package com.rallenia;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PlaytimeCommand implements CommandExecutor {

    private final RalleNia plugin;

    public PlaytimeCommand(RalleNia plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Read before any reload, so the reload confirmation uses the prefix from before the
        // reload.
        String prefix = plugin.getConfigManager().getString("messages.prefix");

        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            if (sender.hasPermission("ptp.admin")) {
                plugin.getConfigManager().reload();
                // Claim data is read back from playtime_data.yml as well, replacing the in-memory
                // copy.
                plugin.getDataManager().load();
                String reloadedMsg = plugin.getConfigManager().getString("messages.reloaded");
                sender.sendMessage(ColorUtils.format(prefix + reloadedMsg));
                return true;
            } else {
                String noPermMsg = plugin.getConfigManager().getString("messages.no-permission");
                sender.sendMessage(ColorUtils.format(prefix + noPermMsg));
                return true;
            }
        }

        if (sender instanceof Player player) {
            if (player.hasPermission("ptp.use")) {
                plugin.getGuiListener().openGUI(player);
            } else {
                String noPermMsg = plugin.getConfigManager().getString("messages.no-permission");
                player.sendMessage(ColorUtils.format(prefix + noPermMsg));
            }
            return true;
        } else {
            String notPlayerMsg = plugin.getConfigManager().getString("messages.not-player");
            sender.sendMessage(ColorUtils.format(prefix + notPlayerMsg));
            return true;
        }
    }
}
