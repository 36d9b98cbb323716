// Stand-in of the Paper server (see README): loads the plug-in named by plugin.yml, then runs console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.destroystokyo.paper.profile.ProfileProperty;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, PluginManager, BukkitScheduler {

    private final File folder;
    private final PrintStream out;
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final ExecutorService async = Executors.newSingleThreadExecutor();
    private final ConsoleCommandSender console = new Console();
    private final JavaPlugin plugin;

    /** Enables the plug-in in folder; what players and the console are sent goes to out. */
    public StandInServer(File folder, PrintStream out) throws ReflectiveOperationException {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
        YamlConfiguration description = YamlConfiguration.loadConfiguration(new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%n");
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                server.run(line.trim());
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
        server.stop();
    }

    /** One console line: join, as, click, view, close, quit, or a console command. */
    public void run(String line) {
        String[] words = line.split(" +");
        StandInPlayer player = words.length > 1 ? players.get(words[1]) : null;
        switch (words[0]) {
            case "join" -> players.put(words[1], new StandInPlayer(words[1], Integer.parseInt(words[2]),
                    new HashSet<>(Arrays.asList(words).subList(3, words.length))));
            case "as" -> dispatchCommand(player, line.split(" +", 3)[2]);
            case "click" -> player.click(Integer.parseInt(words[2]), words.length > 3 && words[3].equals("shift"));
            case "view" -> player.printView();
            case "close" -> player.closeInventory();
            case "quit" -> callEvent(new PlayerQuitEvent(players.remove(words[1])));
            case "" -> { }
            default -> dispatchCommand(console, line);
        }
    }

    public void stop() throws InterruptedException {
        plugin.onDisable();
        async.shutdown();
        async.awaitTermination(1, TimeUnit.MINUTES);
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public StandInPlayer getPlayer(String name) {
        return players.get(name);
    }

    public File getPluginsFolder() {
        return new File(folder, "plugins");
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /** Runs a command that plugin.yml declares; other lines belong to plug-ins that aren't loaded, so they are printed. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" +");
        PluginCommand command = plugin.getCommand(words[0]);
        // An unknown command is printed to out with a [dispatch] prefix, whereas Paper sends the
        // sender its unknown-command message; both return false.
        if (command == null) {
            out.println("[dispatch] " + commandLine);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * Any size is accepted here and owner is dropped, whereas Paper throws
     * IllegalArgumentException unless the size is a multiple of 9 from 9 to 54, and keeps owner as
     * the inventory's holder.
     */
    public Inventory createInventory(InventoryHolder owner, int size, Component title) {
        return new StandInInventory(size, title);
    }

    public PlayerProfile createProfile(UUID uuid) {
        Set<ProfileProperty> properties = new HashSet<>();
        return new PlayerProfile() {
            public Set<ProfileProperty> getProperties() {
                return properties;
            }

            public void setProperty(ProfileProperty property) {
                properties.removeIf(old -> old.getName().equals(property.getName()));
                properties.add(property);
            }
        };
    }

    public void registerEvents(Listener listener, Plugin owner) {
        listeners.add(listener);
    }

    /** Calls each registered @EventHandler method whose parameter takes the event. */
    public void callEvent(Event event) {
        // Handlers run in registration order, with no priorities, no ignoreCancelled filtering and
        // only public methods, whereas Bukkit orders handlers by EventPriority and also finds
        // non-public ones.
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        // A handler's exception stops the dispatch and reaches the caller, whereas
                        // Bukkit logs it and goes on to the next handler.
                        throw new IllegalStateException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    public BukkitTask runTaskAsynchronously(Plugin owner, Runnable task) {
        // Tasks run one at a time, in submission order, on one thread, unlike Bukkit's scheduler,
        // which can run async tasks in parallel.
        async.execute(task);
        return new BukkitTask() { };
    }

    private static String plain(Component component) {
        return component == null ? "" : PlainTextComponentSerializer.plainText().serialize(component);
    }

    private static class StandInInventory implements Inventory {

        private final ItemStack[] items;
        private final Component title;

        StandInInventory(int size, Component title) {
            this.items = new ItemStack[size];
            this.title = title;
        }

        public int getSize() {
            return items.length;
        }

        public ItemStack getItem(int index) {
            return items[index];
        }

        public void setItem(int index, ItemStack item) {
            items[index] = item;
        }

        public void clear() {
            Arrays.fill(items, null);
        }
    }

    private class Console implements ConsoleCommandSender {

        public String getName() {
            return "CONSOLE";
        }

        public boolean hasPermission(String name) {
            return true;
        }

        public void sendMessage(Component message) {
            out.println("[console] " + plain(message));
        }
    }

    /** A player with a fixed PLAY_ONE_MINUTE statistic and only the permissions given at its join. */
    public class StandInPlayer implements Player {

        private final String name;
        private final int ticks;
        private final Set<String> permissions;
        private final Inventory own = new StandInInventory(36, Component.text("Inventory"));
        private InventoryView view;

        StandInPlayer(String name, int ticks, Set<String> permissions) {
            this.name = name;
            this.ticks = ticks;
            this.permissions = permissions;
        }

        public String getName() {
            return name;
        }

        public UUID getUniqueId() {
            return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        }

        public boolean hasPermission(String permission) {
            // Only permissions listed at join count, whereas Bukkit would also grant default and
            // op permissions.
            return permissions.contains(permission);
        }

        public int getStatistic(Statistic statistic) {
            // The same tick count comes back for every statistic.
            return ticks;
        }

        public Location getLocation() {
            return new Location();
        }

        public void playSound(Location location, Sound sound, float volume, float pitch) {
            out.println("[" + name + "] sound " + sound);
        }

        public void sendMessage(Component message) {
            out.println("[" + name + "] " + plain(message));
        }

        public InventoryView openInventory(Inventory inventory) {
            closeInventory();
            view = new InventoryView(inventory, own, this, ((StandInInventory) inventory).title);
            return view;
        }

        public InventoryView getOpenInventory() {
            return view;
        }

        public void closeInventory() {
            if (view != null) {
                InventoryView closed = view;
                view = null;
                callEvent(new InventoryCloseEvent(closed));
            }
        }

        /** Clicks a raw slot of the open view and hands back the event as the listeners left it. */
        public InventoryClickEvent click(int rawSlot, boolean shift) {
            // Only the event is fired: the clicked items never move, even when no listener cancels
            // it, unlike Paper.
            InventoryClickEvent event = new InventoryClickEvent(view, rawSlot, shift);
            callEvent(event);
            return event;
        }

        void printView() {
            if (view == null) {
                out.println("[" + name + "] no open view");
                return;
            }
            out.println("[" + name + "] view: " + plain(view.title()));
            for (int slot = 0; slot < view.getTopInventory().getSize(); slot++) {
                ItemStack item = view.getTopInventory().getItem(slot);
                if (item != null) {
                    ItemMeta meta = item.getItemMeta();
                    StringBuilder text = new StringBuilder(slot + " " + item.getType() + " \"" + plain(meta.displayName()) + "\"");
                    if (meta.lore() != null) {
                        meta.lore().forEach(line -> text.append(" | ").append(plain(line)));
                    }
                    out.println(text + (meta.hasEnchants() ? " (glows)" : ""));
                }
            }
        }
    }
}
