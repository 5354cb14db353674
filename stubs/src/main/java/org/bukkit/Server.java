// Stand-in for Bukkit's Server, whose main loads the plug-in and reads the player's lines from stdin.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    // The server that WorldCreator adds its worlds to.
    static Server running;

    final Map<String, World> worlds = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Player player;
    private final JavaPlugin plugin;

    @SuppressWarnings("unchecked")
    public Server(File folder) throws ReflectiveOperationException {
        running = this;
        worlds.put("world", new World("world"));
        player = new Player(getWorld("world").getSpawnLocation());

        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")));
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, properties) -> {
            PluginCommand command = new PluginCommand(name);
            commands.put(name, command);
            ((List<String>) properties.getOrDefault("aliases", List.of())).forEach(alias -> commands.put(alias, command));
        });
        plugin.onEnable();
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /**
     * The single player; Bukkit's Server has no getPlayer without arguments.
     */
    public Player getPlayer() {
        return player;
    }

    /**
     * Runs the scheduler's timers once; Bukkit's Server has no tick method, its own loop ticks.
     */
    public synchronized void tick() {
        scheduler.tick();
    }

    // A console line of the player's: "/command args", or "click X Y Z" to right-click that block.
    public synchronized void handle(String line) throws ReflectiveOperationException {
        String[] words = line.trim().split("\\s+");
        if (words[0].startsWith("/")) {
            String label = words[0].substring(1);
            PluginCommand command = commands.get(label.toLowerCase());
            if (command == null) {
                player.sendMessage("Unknown command: " + label);
            } else {
                // The result of execute is dropped, so a false return shows no usage message,
                // unlike Bukkit, which sends the usage from plugin.yml.
                command.execute(player, label, Arrays.copyOfRange(words, 1, words.length));
            }
        } else if (line.trim().matches("click( +-?\\d+){3}")) {
            World world = player.getLocation().getWorld();
            pluginManager.callEvent(new PlayerInteractEvent(Action.RIGHT_CLICK_BLOCK, world.getBlockAt(
                    Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]))));
        } else {
            System.out.println("Type /<command> [args], click X Y Z or stop.");
        }
    }

    public synchronized void stop() {
        plugin.onDisable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
        ticker.scheduleAtFixedRate(server::tick, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line = console.readLine(); line != null && !line.trim().equals("stop"); line = console.readLine()) {
            server.handle(line);
        }
        ticker.shutdown();
        server.stop();
    }
}
