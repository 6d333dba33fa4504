// Stand-in server for the Bukkit API: it loads the plug-in whose plugin.yml is on the class path,
// with its data in plugins/<name>/ under the given folder, enables it, and runs console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Console {
    private final PrintStream out;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final JavaPlugin plugin;
    /**
     * Every permission check passes for this sender, while in Bukkit the console is an operator
     * and still fails permissions whose default is false.
     */
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println(message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    public Console(File folder, PrintStream out) throws Exception {
        this.out = out;
        Bukkit.setServer(scheduler, pluginManager);
        PluginDescriptionFile description;
        try (InputStream in = Console.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalStateException("No plugin.yml on the class path");
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(new File(new File(folder, "plugins"), description.getName()), description);
        plugin.onEnable();
        scheduler.runPending();
        out.println(description.getName() + " " + description.getVersion() + " is enabled");
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            console.handle(line);
        }
    }

    /** Runs one console line, then every task it scheduled. */
    public void handle(String line) throws InterruptedException {
        line = line.trim();
        if (line.isEmpty()) return;
        try {
            if (line.startsWith("@")) {
                player(line.substring(1).split(" ", 3));
            } else {
                // The event's cancellation and any changed command are not read before
                // dispatching, whereas Bukkit skips or rewrites the command accordingly.
                pluginManager.callEvent(new ServerCommandEvent(line));
                dispatch(console, line);
            }
        } catch (Exception e) {
            out.println("Bad line: " + line + " (" + e + ")");
        }
        scheduler.runPending();
    }

    private void player(String[] words) throws Exception {
        String name = words[0];
        String action = words.length > 1 ? words[1] : "";
        String rest = words.length > 2 ? words[2] : "";
        String[] args = rest.split(" ");
        if (action.equals("join")) {
            join(name, rest);
            return;
        }
        Player player = players.get(name);
        if (player == null) {
            out.println(name + " is not online");
        } else if (action.equals("quit")) {
            players.remove(name);
            pluginManager.callEvent(new PlayerQuitEvent(player));
        } else if (action.equals("op")) {
            player.setOp(true);
        } else if (action.equals("move")) {
            player.teleport(new Location(world(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2]),
                    Double.parseDouble(args[3])));
        } else if (action.equals("place")) {
            pluginManager.callEvent(new BlockPlaceEvent(block(args[0], args), player));
        } else if (action.equals("break")) {
            pluginManager.callEvent(new BlockBreakEvent(block(args[0], args), player));
        } else if (action.equals("sign")) {
            String[] lines = Arrays.copyOf(rest.split(" ", 4)[3].split("\\|", -1), 4);
            for (int i = 0; i < lines.length; i++) {
                if (lines[i] == null) lines[i] = "";
            }
            pluginManager.callEvent(new SignChangeEvent(block("OAK_SIGN", new String[] {"", args[0], args[1], args[2]}),
                    player, lines));
        } else if (action.equals("drop")) {
            ItemStack stack = new ItemStack(Material.valueOf(args[0].toUpperCase()), Integer.parseInt(args[1]));
            pluginManager.callEvent(new PlayerDropItemEvent(player, new Item(stack)));
        } else if (action.equals("chat")) {
            // The chat event fires on the console thread and no message reaches other players
            // afterwards, unlike Bukkit, which usually fires it off the main thread and then sends
            // the formatted message to its recipients.
            pluginManager.callEvent(new AsyncPlayerChatEvent(player, rest));
        } else if (action.equals("gamemode")) {
            player.setGameMode(GameMode.valueOf(args[0].toUpperCase()));
        } else if (action.startsWith("/")) {
            String command = (action + " " + rest).trim();
            // Cancelling this event or changing its message does not stop or alter the dispatch
            // that follows, unlike Bukkit.
            pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, command));
            dispatch(player, command.substring(1));
        } else {
            out.println("Unknown action: " + action);
        }
    }

    private void join(String name, String ip) throws Exception {
        if (ip.isEmpty()) throw new IllegalArgumentException("no IP address");
        InetAddress address = InetAddress.getByName(ip);
        AsyncPlayerPreLoginEvent event = new AsyncPlayerPreLoginEvent(name, address, Player.offlineUniqueId(name));
        pluginManager.callEvent(event);
        if (event.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
            out.println(name + " was refused: " + event.getKickMessage());
            return;
        }
        // No PlayerLoginEvent is fired between the pre-login check and the join, and the player
        // starts at 0, 64, 0 in the world named world rather than at a spawn point.
        Player player = new Player(name, new InetSocketAddress(address, 0), new Location(world("world"), 0, 64, 0), out);
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    private World world(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    private static Block block(String material, String[] args) {
        return new Block(Material.valueOf(material.toUpperCase()), Integer.parseInt(args[1]), Integer.parseInt(args[2]),
                Integer.parseInt(args[3]));
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split("\\s+");
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }
}
