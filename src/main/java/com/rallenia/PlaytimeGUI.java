/*
 * Builds and redraws a 54-slot chest view of playtime levels for one player. Gray panes fill the
 * top and bottom rows, a clock in slot 49 shows whole hours played, and up to 36 level heads per
 * page fill slots 9 to 44. Each head is marked claimed, unlocked or locked, using the data
 * manager's claim record and the player's hours against the level's requirement, and takes its
 * name and lore from the config keys for that state. The constructor renders once, and setPage
 * stores a page and renders again. Because render clamps the page, getPage returns the clamped
 * value.
 */
package com.rallenia;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlaytimeGUI {

    private final RalleNia plugin;
    private final Player player;
    /**
     * Page number counted from 1; render may lower or raise it into the valid range.
     */
    private int page;
    private final Inventory inventory;

    // Base64 Textures for Heads
    private static final String LOCKED_B64 = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOGE1MzE5Mzg3NTI2ZTZkMmUzZGNhNjIwNTEyZDhlOGNhMDY5NjJiNDIyZDM5YzczMWI0NTExZTJlMzk3NzViYSJ9fX0=";
    private static final String UNLOCKED_B64 = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvM2UyMDIzY2QxNWNjZGUzNjEwMzg1ZDQzM2Y0ZTdmMTZhMzU2NzcxZDhmNDIwYTk4NmI5N2I3MTIxZDFlMWFlMyJ9fX0=";
    private static final String CLAIMED_B64 = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNzFlMjM2YmQ0Y2I4MTMwMDc4NzUyM2U4ODY2M2M1ZjM0MDQ0NGE5ZGQyNDU3MTg5Yjg1N2IwYzQ0ZmFiMTA2MSJ9fX0=";
    private static final String PREV_B64 = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZTQ3NmU4ZTk5YzNkZGFhYTdlMDRmNzNhMjM3NjM0OTBkNjllZWVmMmU4NWEyZGVkMzU4OWNmODMzYmRmYzE4NyJ9fX0=";
    private static final String NEXT_B64 = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvM2UyMDIzY2QxNWNjZGUzNjEwMzg1ZDQzM2Y0ZTdmMTZhMzU2NzcxZDhmNDIwYTk4NmI5N2I3MTIxZDFlMWFlMyJ9fX0=";

    public PlaytimeGUI(RalleNia plugin, Player player, int page) {
        this.plugin = plugin;
        this.player = player;
        this.page = page;
        
        Component title = ColorUtils.format(plugin.getConfigManager().getString("gui.title"));
        // The inventory is created once and reused: each render clears and refills it rather than
        // making a new one.
        this.inventory = Bukkit.createInventory(null, 54, title);
        render();
    }

    public void render() {
        // Clearing first drops heads and buttons left from the previous page, since the later
        // steps only set the slots they use.
        inventory.clear();

        // Fill Border
        ItemStack pane = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta paneMeta = pane.getItemMeta();
        paneMeta.displayName(Component.empty());
        pane.setItemMeta(paneMeta);

        for (int i = 0; i <= 8; i++) inventory.setItem(i, pane);
        // The bottom row is filled before the buttons and the clock, so those items overwrite the
        // panes in slots 45, 49 and 53.
        for (int i = 45; i <= 53; i++) inventory.setItem(i, pane);

        // Stats Item
        long ticks = player.getStatistic(Statistic.PLAY_ONE_MINUTE);
        // The statistic is read in ticks at 20 per second and divided with integer division, so
        // 143999 ticks gives 1 hour, not 2.
        long playedHours = ticks / 20 / 3600;
        
        ItemStack clock = new ItemStack(Material.CLOCK);
        ItemMeta clockMeta = clock.getItemMeta();
        String statsName = plugin.getConfigManager().getString("gui.stats-item.name").replace("%hours%", String.valueOf(playedHours));
        clockMeta.displayName(ColorUtils.format(statsName));
        clockMeta.lore(ColorUtils.formatList(plugin.getConfigManager().getStringList("gui.stats-item.lore")));
        clock.setItemMeta(clockMeta);
        inventory.setItem(49, clock);

        // Prepare Levels
        // The highest level id, so that ids past a gap still get a page.
        int maxLevelId = plugin.getConfigManager().getLevels().keySet().stream().max(Integer::compare).orElse(0);
        // Example: a highest id of 40 gives ceil(40 / 36) = 2 pages; with no levels the id is 0
        // and maxPages is 0.
        int maxPages = (int) Math.ceil((double) maxLevelId / 36);
        
        // This only lowers the page when levels exist; with maxPages 0 the next line still sets
        // the page to 1.
        if (page > maxPages && maxPages > 0) page = maxPages;
        if (page < 1) page = 1;

        // Pagination Buttons
        if (page > 1) {
            ItemStack prev = HeadUtils.getCustomHead(PREV_B64);
            ItemMeta prevMeta = prev.getItemMeta();
            prevMeta.displayName(ColorUtils.format("<yellow>Previous Page"));
            prev.setItemMeta(prevMeta);
            inventory.setItem(45, prev);
        }
        // On the last page, or when maxPages is 0, no next button is drawn.
        if (page < maxPages) {
            ItemStack next = HeadUtils.getCustomHead(NEXT_B64);
            ItemMeta nextMeta = next.getItemMeta();
            nextMeta.displayName(ColorUtils.format("<yellow>Next Page"));
            next.setItemMeta(nextMeta);
            inventory.setItem(53, next);
        }

        // Level Heads
        int startIndex = (page - 1) * 36;

        for (int i = 1; i <= 36; i++) {
            int levelId = startIndex + i;
            // Ids from 1 to the highest id are looked up.
            if (levelId > maxLevelId) break;

            Level level = plugin.getConfigManager().getLevels().get(levelId);
            // A missing id leaves its slot empty, so each slot keeps the id that a click maps it
            // to.
            if (level == null) continue;

            boolean claimed = plugin.getDataManager().hasClaimedLevel(player.getUniqueId(), levelId);
            // Whole hours played are compared, so a partial hour does not count; claimed takes
            // priority over unlocked for both the state key and the texture.
            boolean unlocked = playedHours >= level.getHours();
            
            String stateKey = claimed ? "claimed" : (unlocked ? "unlocked" : "locked");
            String b64 = claimed ? CLAIMED_B64 : (unlocked ? UNLOCKED_B64 : LOCKED_B64);

            ItemStack levelItem = HeadUtils.getCustomHead(b64);
            ItemMeta levelMeta = levelItem.getItemMeta();
            
            String nameFormat = plugin.getConfigManager().getString("gui.level-item." + stateKey + ".name")
                    .replace("%level%", String.valueOf(levelId))
                    .replace("%hours%", String.valueOf(level.getHours()));
            levelMeta.displayName(ColorUtils.format(nameFormat));

            // Apply glow if availability is claimable or already redeemed
            if (claimed || unlocked) {
                // The enchantment is hidden by the flag below, so only the glow shows on the head.
                levelMeta.addEnchant(Enchantment.DURABILITY, 1, true);
                levelMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            }

            // Lore construction with dynamic injection of rewards
            List<String> rawLore = plugin.getConfigManager().getStringList("gui.level-item." + stateKey + ".lore");
            List<Component> finalLore = new ArrayList<>();
            
            for (String line : rawLore) {
                // A lore line holding %rewards% is replaced as a whole by the level's formatted
                // reward lines, so other text on that line is dropped and %hours% is not applied
                // to those reward lines.
                if (line.contains("%rewards%")) {
                    finalLore.addAll(ColorUtils.formatList(level.getDisplayRewards()));
                } else {
                    finalLore.add(ColorUtils.format(line.replace("%hours%", String.valueOf(level.getHours()))));
                }
            }
            
            levelMeta.lore(finalLore);
            levelItem.setItemMeta(levelMeta);
            // Slot 9 is the first below the top border row, so the page's level i goes in slot 8 + i.
            inventory.setItem(8 + i, levelItem);
        }
    }

    public void open() {
        player.openInventory(inventory);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
        render();
    }
}
