/*
 * Runs the plug-in end to end and checks it only from outside: most tests feed console-style lines
 * such as join, as and click to the server, then compare the printed text or read Steve's open
 * menu back slot by slot. All printed text lands in one shared buffer. Tests that need other
 * settings or claims write config.yml or playtime_data.yml first, then reload or reopen the menu.
 * The server is stopped after every test and each test gets a new folder, so claims never carry
 * over.
 */
package com.rallenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInServer;

/** Starts the stand-in server on a fresh folder, with the plug-in loaded from plugin.yml, and plays its jobs. */
class PlaytimeTest {

    @TempDir
    File folder;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void stop() throws Exception {
        server.stop();
    }

    /** Runs console lines and returns what they printed. */
    private String run(String... lines) {
        output.reset();
        Stream.of(lines).forEach(server::run);
        // Output was reset first and strip() drops the trailing newline, so a single printed line
        // equals its text and a click that prints nothing gives an empty string.
        return output.toString(StandardCharsets.UTF_8).strip();
    }

    private File pluginFile(String name) {
        return new File(folder, "plugins/PlaytimePlus/" + name);
    }

    private ItemStack item(int slot) {
        return server.getPlayer("Steve").getOpenInventory().getTopInventory().getItem(slot);
    }

    /** Steve's open slot as plain text: its name, then its lore lines. */
    private String slot(int slot) {
        ItemStack item = item(slot);
        List<Component> lore = item.getItemMeta().lore() == null ? List.of() : item.getItemMeta().lore();
        List<Component> lines = Stream.concat(Stream.of(item.getItemMeta().displayName()), lore.stream()).toList();
        return lines.stream().map(PlainTextComponentSerializer.plainText()::serialize).collect(Collectors.joining(" | "));
    }

    private String texture(int slot) {
        SkullMeta meta = (SkullMeta) item(slot).getItemMeta();
        return meta.getPlayerProfile().getProperties().iterator().next().getValue();
    }

    @Test
    void enableWritesFilesAndBuildsLevels() {
        RalleNia plugin = (RalleNia) server.getPlugin();
        assertTrue(pluginFile("config.yml").isFile() && pluginFile("playtime_data.yml").isFile());
        Map<Integer, Level> levels = plugin.getConfigManager().getLevels();
        assertEquals(1000, levels.size());
        // Money starts at $1,000 for level 1 and grows by 100 a level, so level 100 gets 1000 + 99
        // × 100 = 10,900, shown with a comma but passed to eco give as a plain number.
        assertEquals(List.of("<gray>- <gold>$10,900", "<gray>- <aqua>2 crate key(s)"), levels.get(100).getDisplayRewards());
        assertEquals("eco give %player% 10900", levels.get(100).getCommands().get(0));
        assertEquals(List.of("bonus"), levels.get(100).getRandomRewardNames());
        assertEquals(List.of("tags give %player% veteran"), levels.get(1000).getCommands());
        assertTrue(plugin.getCommand("playtime").getExecutor() instanceof PlaytimeCommand);
    }

    @Test
    void playtimeOpensTheFirstPage() {
        // 150000 shows as 2 played hours, consistent with 150000 / 72000 ticks an hour = 2.08, so
        // level 2 is claimable and level 3 is not.
        run("join Steve 150000 ptp.use", "as Steve playtime");
        // Six rows: slots 9 to 44 hold 36 levels a page, and slots 45, 49 and 53 sit in the bottom
        // row.
        assertEquals(54, server.getPlayer("Steve").getOpenInventory().getTopInventory().getSize());
        assertEquals("", slot(0));
        assertEquals("", slot(45));
        assertEquals("Played: 2 hours | Claim each level once your played hours reach it.", slot(49));
        assertEquals("Level 2 (2 hours) | Click to claim! | - $1,100 | - 1 crate key(s)", slot(10));
        assertEquals("Level 3 (4 hours) | Needs 4 played hours. | - $1,200 | - 1 crate key(s)", slot(11));
        // From level 2 on, level n needs 2 × (n − 1) hours: level 36 needs 70 and level 1000 needs
        // 1998.
        assertTrue(slot(44).startsWith("Level 36 (70 hours) | Needs"));
        assertNotEquals(texture(10), texture(11));
        assertTrue(item(10).getItemMeta().hasEnchants());
        assertFalse(item(11).getItemMeta().hasEnchants());
        assertEquals("Next Page", slot(53));
    }

    @Test
    void playtimeIsRefusedWithoutPermissionAndToTheConsole() {
        assertEquals("[Alex] [Playtime] You do not have permission to do that.", run("join Alex 150000", "as Alex playtime"));
        assertNull(server.getPlayer("Alex").getOpenInventory());
        assertEquals("[console] [Playtime] Only players can open the playtime menu.", run("playtime"));
    }

    @Test
    void reloadRereadsConfigAndClaims() throws Exception {
        run("join Steve 150000 ptp.use", "join Admin 0 ptp.admin");
        // Config now holds only this message, yet level 1 below still shows $1,000 and a key, so
        // missing keys fall back to the defaults.
        Files.writeString(pluginFile("config.yml").toPath(), "messages:\n  reloaded: Read again.\n");
        // Marks level 1 claimed for Steve on disk; the later Claimed. line proves reload re-read
        // the claims file too.
        Files.writeString(pluginFile("playtime_data.yml").toPath(), server.getPlayer("Steve").getUniqueId() + ": [1]\n");
        assertEquals("[console] [Playtime] Read again.", run("playtime reload"));
        assertEquals("[Admin] [Playtime] Read again.", run("as Admin playtime reload"));
        assertEquals("[Steve] [Playtime] You do not have permission to do that.", run("as Steve playtime reload"));
        run("as Steve playtime");
        assertEquals("Level 1 (1 hours) | Claimed. | - $1,000 | - 1 crate key(s)", slot(9));
    }

    @Test
    void pageButtonsTurnWithinTheLevels() {
        run("join Steve 0 ptp.use", "as Steve playtime");
        assertEquals("", run("click Steve 45"));
        assertEquals("[Steve] sound ITEM_BOOK_PAGE_TURN", run("click Steve 53"));
        assertTrue(slot(9).startsWith("Level 37 "));
        assertEquals("[Steve] sound ITEM_BOOK_PAGE_TURN", run("click Steve 45"));
        assertTrue(slot(9).startsWith("Level 1 "));
        // Page p starts at level 36 × (p − 1) + 1, so 27 more clicks reach page 28, whose slot 36
        // holds level 973 + 27 = 1000.
        for (int page = 1; page < 28; page++) {
            run("click Steve 53");
        }
        assertTrue(slot(36).startsWith("Level 1000 (1998 hours) | Needs 1998 played hours. | - The Veteran tag"));
        assertEquals("", run("click Steve 53"));
        assertEquals("", slot(53));
    }

    @Test
    void claimRunsTheRewardsOnceAndSavesIt() throws Exception {
        // ranged always runs with {random} drawn from 5 to 7, never has chance 0 and must not run,
        // plain has no min or max so its {random} stays as typed, and level 1010 needs only 1
        // hour.
        Files.writeString(pluginFile("config.yml").toPath(), """
                default-rewards:
                  commands: ["give %player% diamond %keys%", "ranged", "never", "plain"]
                random-rewards:
                  ranged: {commands: ["eco give %player% {random}"], chance: 100, min: 5, max: 7}
                  never: {commands: ["eco give %player% 1000000"], chance: 0}
                  plain: {commands: ["say {random}"]}
                overrides:
                  1010: {hours: 1, commands: ["say late"]}
                """);
        run("playtime reload", "join Steve 150000 ptp.use", "as Steve playtime");
        String claimed = run("click Steve 9");
        // Order is checked: the level-up sound, then each reward command in list order, then the
        // chat message.
        assertTrue(claimed.matches("""
                \\[Steve] sound ENTITY_PLAYER_LEVELUP
                \\[dispatch] give Steve diamond 1
                \\[dispatch] eco give Steve [5-7]
                \\[dispatch] say \\{random}
                \\[Steve] \\[Playtime] You claimed the rewards of level 1!"""), claimed);
        assertTrue(slot(9).startsWith("Level 1 (1 hours) | Claimed."));
        // A second click on claimed level 1, and one on level 3 needing 4 hours, only play the
        // refusal sound.
        assertEquals("[Steve] sound ENTITY_VILLAGER_NO", run("click Steve 9"));
        assertEquals("[Steve] sound ENTITY_VILLAGER_NO", run("click Steve 11"));
        // 28 clicks reach page 29, which covers levels 1009 to 1044; level 1009 does not exist, so
        // slot 9 is empty and 1010 sits in slot 10.
        for (int page = 1; page < 29; page++) {
            run("click Steve 53");
        }
        assertNull(item(9));
        assertTrue(run("click Steve 10").contains("[dispatch] say late"));
        String id = server.getPlayer("Steve").getUniqueId().toString();
        // The file is read only after stop; both claims, 1 and 1010, must be in it by then.
        server.stop();
        assertEquals(List.of(1, 1010), YamlConfiguration.loadConfiguration(pluginFile("playtime_data.yml")).getIntegerList(id));
    }

    @Test
    void clicksAreGuardedOnlyWhileTheGuiIsOpen() {
        run("join Steve 0 ptp.use", "as Steve playtime");
        StandInServer.StandInPlayer steve = server.getPlayer("Steve");
        // Raw slot 60 is slot 6 of Steve's own inventory, past the 54 top slots: a shift-click
        // there is cancelled, a plain click is not.
        assertTrue(steve.click(0, false).isCancelled());
        assertTrue(steve.click(60, true).isCancelled());
        assertFalse(steve.click(60, false).isCancelled());
        // Kept so a click on it can be replayed after close, when the plug-in must leave it
        // uncancelled.
        InventoryView closed = steve.getOpenInventory();
        run("close Steve");
        InventoryClickEvent afterClose = new InventoryClickEvent(closed, 0, false);
        server.callEvent(afterClose);
        assertFalse(afterClose.isCancelled());
        run("as Steve playtime");
        InventoryView quit = steve.getOpenInventory();
        run("quit Steve");
        InventoryClickEvent afterQuit = new InventoryClickEvent(quit, 0, false);
        server.callEvent(afterQuit);
        assertFalse(afterQuit.isCancelled());
    }
}
