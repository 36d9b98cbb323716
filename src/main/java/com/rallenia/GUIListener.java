/*
 * Tracks the playtime reward menu each player has open and handles clicks in it: page arrows, and
 * level slots that check playtime and claim status before running the level's rewards. openGUI
 * registers a fresh menu at page 1 in openGUIs. The click handler looks the menu up by the
 * clicker's UUID and ignores players without one, and close and quit events drop the entry. A
 * claim runs commands through the console, records the level through DataManager, sends the
 * configured message, then re-renders the page.
 */
package com.rallenia;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;

public class GUIListener implements Listener {

    private final RalleNia plugin;
    /**
     * Holds one menu per player UUID; an entry exists only between openGUI and the matching close
     * or the player quitting.
     */
    private final Map<UUID, PlaytimeGUI> openGUIs = new HashMap<>();

    public GUIListener(RalleNia plugin) {
        this.plugin = plugin;
    }

    public void openGUI(Player player) {
        PlaytimeGUI gui = new PlaytimeGUI(plugin, player, 1);
        openGUIs.put(player.getUniqueId(), gui);
        gui.open();
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        PlaytimeGUI gui = openGUIs.get(player.getUniqueId());
        if (gui == null) return;

        Inventory topInventory = event.getView().getTopInventory();
        // When the menu is not the top inventory of this view, clicks on the menu are still
        // blocked and nothing else is handled.
        if (!topInventory.equals(gui.getInventory())) {
            if (event.getClickedInventory() != null && event.getClickedInventory().equals(gui.getInventory())) {
                event.setCancelled(true);
            }
            return;
        }

        if (event.getClickedInventory() != null && event.getClickedInventory().equals(gui.getInventory())) {
            event.setCancelled(true);
            int slot = event.getSlot();

            // Slot 45 is previous page, slot 53 is next page, and slots 9 to 44 hold 36 levels per
            // page.
            if (slot == 45) {
                if (gui.getPage() > 1) {
                    gui.setPage(gui.getPage() - 1);
                    player.playSound(player.getLocation(), Sound.ITEM_BOOK_PAGE_TURN, 1f, 1f);
                }
            } else if (slot == 53) {
                int maxLevelId = plugin.getConfigManager().getLevels().keySet().stream().max(Integer::compare).orElse(0);
                // The page count comes from the highest level id, not the number of levels; with
                // ids up to 1000 that is ceil(1000 / 36) = 28 pages.
                int maxPages = (int) Math.ceil((double) maxLevelId / 36.0);
                if (gui.getPage() < maxPages) {
                    gui.setPage(gui.getPage() + 1);
                    player.playSound(player.getLocation(), Sound.ITEM_BOOK_PAGE_TURN, 1f, 1f);
                }
            } else if (slot >= 9 && slot <= 44) {
                int index = slot - 9;
                // For page 2, slot 9 this gives (2 - 1) * 36 + 0 + 1 = level 37; an id with no
                // Level entry makes the click do nothing.
                int levelId = (gui.getPage() - 1) * 36 + index + 1;
                Level level = plugin.getConfigManager().getLevels().get(levelId);
                
                if (level != null) {
                    boolean claimed = plugin.getDataManager().hasClaimedLevel(player.getUniqueId(), levelId);
                    
                    long ticks = player.getStatistic(Statistic.PLAY_ONE_MINUTE);
                    // The PLAY_ONE_MINUTE statistic counts ticks, so dividing by 20 and by 3600
                    // gives whole hours played, rounded down; 143999 ticks is still 1 hour.
                    long playedHours = ticks / 20 / 3600;

                    boolean unlocked = playedHours >= level.getHours();

                    if (!claimed && unlocked) {
                        // Play success sound
                        player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 2f);

                        // Execute standard commands
                        for (String cmd : level.getCommands()) {
                            String parsedCmd = cmd.replace("%player%", player.getName());
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), parsedCmd);
                        }

                        // Execute random reward commands
                        for (String randomName : level.getRandomRewardNames()) {
                            RandomReward reward = plugin.getConfigManager().getRandomRewards().get(randomName);
                            if (reward != null) {
                                // The roll is in [0, 100), so a chance of 100 always passes and a
                                // chance of 0 passes only on a roll of exactly 0.
                                double rolled = ThreadLocalRandom.current().nextDouble() * 100.0;
                                if (rolled <= reward.getChance()) {
                                    int randomInt = reward.getMin();
                                    if (reward.hasRandomRange() && reward.getMax() >= reward.getMin()) {
                                        // The upper bound is max + 1 because nextInt excludes it,
                                        // so min 1 and max 5 give any of 1 to 5; if max is below
                                        // min, randomInt stays at min.
                                        randomInt = ThreadLocalRandom.current().nextInt(reward.getMin(), reward.getMax() + 1);
                                    }
                                    
                                    for (String cmd : reward.getCommands()) {
                                        String parsedCmd = cmd.replace("%player%", player.getName());
                                        if (reward.hasRandomRange()) {
                                            parsedCmd = parsedCmd.replace("{random}", String.valueOf(randomInt));
                                        }
                                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), parsedCmd);
                                    }
                                }
                            }
                        }

                        // Add to persistent claimed data
                        plugin.getDataManager().addClaimedLevel(player.getUniqueId(), levelId);

                        String prefix = plugin.getConfigManager().getString("messages.prefix");
                        String claimedMsg = plugin.getConfigManager().getString("messages.level-claimed")
                                .replace("%level%", String.valueOf(levelId));
                        player.sendMessage(ColorUtils.format(prefix + claimedMsg));

                        // Refresh page GUI
                        gui.render();
                    } else {
                        // Play fail/no sound
                        player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
                    }
                }
            }
        } else {
            // Clicks in the player's own inventory are allowed, except shift-clicks, which would
            // move items into the menu.
            if (event.isShiftClick()) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (event.getPlayer() instanceof Player player) {
            PlaytimeGUI gui = openGUIs.get(player.getUniqueId());
            // The entry is dropped only when the closed inventory is the tracked menu, so closing
            // some other inventory leaves it in place.
            if (gui != null && event.getInventory().equals(gui.getInventory())) {
                openGUIs.remove(player.getUniqueId());
            }
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Quitting drops the entry even if no matching close event was handled, so the map keeps
        // no menus for players who left.
        openGUIs.remove(event.getPlayer().getUniqueId());
    }
}
