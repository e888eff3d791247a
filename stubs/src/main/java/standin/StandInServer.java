// Stand-in for a Spigot 1.20 server: loads the plugin jar from plugins/ by its plugin.yml, enables and
// disables it, runs sync tasks on one main thread at 20 ticks a second and async tasks on others,
// dispatches events to @EventHandler methods, and keeps one world of entities in 16x16 chunks and its
// players. Each console line (standard input) is a player action; see the README for the verbs.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.TextDisplay;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.PluginClassLoader;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class StandInServer implements BukkitScheduler, PluginManager {

    private static volatile StandInServer instance;

    public final Overworld world = new Overworld();
    public final Map<String, Impl.Human> players = new LinkedHashMap<>();
    final PrintStream out;
    private final File pluginsFolder, source;
    private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor();
    private final ExecutorService async = Executors.newCachedThreadPool();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private PluginClassLoader loader;

    /** Starts a server whose plugin is the jar (or classes folder) source, its data under pluginsFolder. */
    public StandInServer(File pluginsFolder, File source, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.source = source;
        this.out = out;
        instance = this;
        console("enable");
    }

    public static StandInServer get() {
        return instance;
    }

    public static void main(String[] args) throws Exception {
        File plugins = new File(args.length > 0 ? args[0] : ".", "plugins");
        File[] jars = plugins.listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars == null || jars.length == 0) {
            System.err.println("No plugin jar in " + plugins.getAbsolutePath());
            System.exit(1);
        }
        StandInServer server = new StandInServer(plugins, jars[0], System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) server.console(line);
        server.stop();
        System.exit(0);
    }

    /** Runs one console line on the main thread and waits for it. */
    public void console(String line) {
        try {
            main.submit(() -> {
                handle(line.trim().split("\\s+"));
                return null;
            }).get();
        } catch (Exception e) {
            e.printStackTrace(out);
        }
    }

    public void stop() {
        console("disable");
        main.shutdownNow();
        async.shutdownNow();
    }

    private void handle(String[] a) throws Exception {
        switch (a[0]) {
            case "" -> { }
            case "enable" -> {
                loader = new PluginClassLoader(source, pluginsFolder);
                loader.plugin.onEnable();
                out.println("[Server] Enabled " + loader.plugin.getDescription().getName() + " v" + loader.plugin.getDescription().getVersion());
            }
            case "disable" -> {
                loader.plugin.onDisable();
                listeners.clear();
                loader.close();
                out.println("[Server] Disabled " + loader.plugin.getDescription().getName());
            }
            case "restart" -> {
                handle(new String[] {"disable"});
                handle(new String[] {"enable"});
                Set<List<Integer>> chunks = new LinkedHashSet<>();
                for (Entity entity : world.entities) chunks.add(chunkOf(entity.getLocation()));
                for (List<Integer> chunk : chunks) fire(new ChunkLoadEvent(world.new Section(chunk.get(0), chunk.get(1)), false));
            }
            case "join" -> {
                Impl.Human player = new Impl.Human(this, a[1], a.length > 2 && a[2].equals("op"), new Location(world, 0.5, 64, 0.5));
                players.put(a[1], player);
                out.println("[Server] " + a[1] + " joined");
                fire(new PlayerJoinEvent(player, a[1] + " joined the game"));
            }
            case "entities" -> world.entities.forEach(out::println);
            default -> {
                Impl.Human player = players.get(a[0]);
                if (player == null || a.length < 2) out.println("[Server] Unknown player or action: " + String.join(" ", a));
                else act(player, a[1], Arrays.copyOfRange(a, 2, a.length));
            }
        }
    }

    private void act(Impl.Human player, String verb, String[] args) {
        switch (verb) {
            case "tp" -> player.teleport(new Location(world, Double.parseDouble(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2]),
                    args.length > 4 ? Float.parseFloat(args[3]) : 0, args.length > 4 ? Float.parseFloat(args[4]) : 0));
            case "sneak" -> player.sneaking = args[0].equals("on");
            case "hold" -> {
                PlayerItemHeldEvent event = new PlayerItemHeldEvent(player, player.inventory.getHeldItemSlot(), Integer.parseInt(args[0]));
                fire(event);
                if (!event.isCancelled()) player.inventory.setHeldItemSlot(event.getNewSlot());
                player.say("held slot " + player.inventory.getHeldItemSlot());
            }
            case "use" -> world.entities.stream().filter(e -> ((Impl.Ent) e).id == Integer.parseInt(args[0])).findFirst()
                    .ifPresentOrElse(e -> fire(new PlayerInteractEntityEvent(player, e)), () -> player.say("no entity " + args[0]));
            case "click" -> {
                if (player.open == null) {
                    player.say("no open inventory");
                    return;
                }
                int slot = Integer.parseInt(args[0]);
                Impl.Inv inventory = player.open;
                InventoryClickEvent event = new InventoryClickEvent(player, inventory, slot,
                        args.length > 1 && args[1].equals("right") ? InventoryAction.PICKUP_HALF : InventoryAction.PICKUP_ALL);
                fire(event);
                // Any click that is not cancelled removes the whole stack from the slot,
                // right-clicks included, and the item goes nowhere. On a Spigot server,
                // PICKUP_HALF takes half the stack and the picked-up item moves to the cursor.
                if (!event.isCancelled() && inventory.getItem(slot) != null) {
                    player.say("took " + inventory.getItem(slot).getType());
                    inventory.setItem(slot, null);
                }
            }
            case "view" -> {
                if (player.open == null) {
                    player.say("no open inventory");
                    return;
                }
                player.say("view " + player.open.title);
                for (int slot = 0; slot < player.open.getSize(); slot++) {
                    ItemStack item = player.open.getItem(slot);
                    if (item == null) continue;
                    ItemMeta meta = item.getItemMeta();
                    player.say("slot " + slot + " " + item.getType() + " " + meta.getDisplayName() + " " + meta.getLocalizedName());
                }
            }
            default -> {
                String command = verb.substring(verb.startsWith("/") ? 1 : 0);
                Map<?, ?> commands = (Map<?, ?>) loader.yaml.get("commands");
                if (!verb.startsWith("/") || commands == null || !commands.containsKey(command)) {
                    player.say("Unknown command. Type \"/help\" for help.");
                    return;
                }
                // The command goes straight to the plugin's onCommand. Command aliases, the
                // command's permission check and the usage message that Bukkit sends when
                // onCommand returns false are all absent in this stub.
                loader.plugin.onCommand(player, new Command(command) {
                }, command, args);
            }
        }
    }

    Object permissionDefault(String permission) {
        Map<?, ?> permissions = (Map<?, ?>) loader.yaml.get("permissions");
        Object entry = permissions == null ? null : permissions.get(permission);
        return entry instanceof Map ? ((Map<?, ?>) entry).get("default") : null;
    }

    static String strip(String text) {
        return text == null ? null : text.replaceAll("\u00A7[0-9a-fk-orx]", "");
    }

    private static List<Integer> chunkOf(Location location) {
        return List.of((int) Math.floor(location.getX()) >> 4, (int) Math.floor(location.getZ()) >> 4);
    }

    /** Calls every registered @EventHandler method whose parameter takes this event. */
    public void fire(Event event) {
        // Handlers run in listener registration order, with no regard to EventPriority or
        // ignoreCancelled, so a cancelled event still reaches every handler. Bukkit, by contrast,
        // orders handlers by priority and skips ignoreCancelled handlers for cancelled events.
        for (Listener listener : listeners)
            for (Method method : listener.getClass().getMethods())
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (Exception e) {
                        out.println("[Server] Could not pass " + event.getClass().getSimpleName() + " to " + listener.getClass().getName());
                        e.printStackTrace(out);
                    }
                }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskLater(plugin, task, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        // Ticks here are a fixed 50 ms of wall-clock time on the single main thread, and the
        // returned BukkitTask is an empty object not connected to the scheduled job. Unlike
        // Bukkit, where delays count server ticks and the task can cancel its job, nothing done
        // with this task reaches the job.
        main.schedule(logged(task), delay * 50, TimeUnit.MILLISECONDS);
        return new BukkitTask() {
        };
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        async.execute(logged(task));
        return new BukkitTask() {
        };
    }

    private Runnable logged(Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (Throwable e) {
                e.printStackTrace(out);
            }
        };
    }

    /** The one world, "world". */
    public final class Overworld implements World {
        public final List<Entity> entities = new CopyOnWriteArrayList<>();

        @Override
        public <T extends Entity> T spawn(Location location, Class<T> clazz) {
            Impl.Ent entity;
            // Only these three entity classes can be spawned, and any other class throws
            // IllegalArgumentException, unlike Bukkit, which spawns any spawnable entity class.
            if (clazz == ItemDisplay.class) entity = new Impl.ItemDisp(location);
            else if (clazz == TextDisplay.class) entity = new Impl.TextDisp(location);
            else if (clazz == Interaction.class) entity = new Impl.Hitbox(location);
            else throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
            entities.add(entity);
            return clazz.cast(entity);
        }

        @Override
        public List<Entity> getEntities() {
            return List.copyOf(entities);
        }

        @Override
        public Chunk getChunkAt(Location location) {
            List<Integer> chunk = chunkOf(location);
            return new Section(chunk.get(0), chunk.get(1));
        }

        /** A 16x16 chunk column of this world. */
        public final class Section implements Chunk {
            private final List<Integer> key;

            Section(int x, int z) {
                key = List.of(x, z);
            }

            @Override
            public Entity[] getEntities() {
                return entities.stream().filter(e -> chunkOf(e.getLocation()).equals(key)).toArray(Entity[]::new);
            }
        }
    }
}
