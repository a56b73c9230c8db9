// Stand-in for a Minecraft server (none can be had here, and none is rebuilt): it loads the
// plug-in named by plugin.yml as a real server does, enables it, and lets a person try the
// plug-in from the console. The lines it reads are listed in the README.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final PluginDescriptionFile description;
	private final JavaPlugin plugin;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print("[console] " + message);
		}

		public boolean isOp() {
			return true;
		}

		public boolean hasPermission(String node) {
			return true;
		}
	};

	/** Loads and enables the plug-in, its data folder in plugins/ under the given folder. */
	public Server(File folder, PrintStream out) throws ReflectiveOperationException {
		this.out = out;
		description = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		File plugins = new File(folder, "plugins");
		plugins.mkdirs();
		plugin.init(this, description, new File(plugins, description.getName()));
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%6$s%n");
		Server server = new Server(new File("."), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && server.handle(line.trim())) {
		}
		server.handle("stop");
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void print(String text) {
		out.println(text);
	}

	private Player player(String name) {
		if (!players.containsKey(name)) {
			players.put(name, new Player(this, name));
		}
		return players.get(name);
	}

	/** Handles one console line; false once the server has stopped. */
	public boolean handle(String line) {
		String[] words = line.split(" ", 3);
		if (words[0].equals("stop")) {
			plugin.onDisable();
			return false;
		} else if (words[0].equals("op") && words.length == 2) {
			player(words[1]).setOp(true);
		} else if (words[0].equals("perm") && words.length == 3) {
			player(words[1]).addPermission(words[2]);
		} else if (words[0].equals("hold") && words.length == 3) {
			player(words[1]).setItemInHand(new ItemStack(Integer.parseInt(words[2])));
		} else if (words[0].equals("chat") && words.length == 3) {
			player(words[1]).chat(words[2]);
		} else if (words[0].equals("click") && words.length >= 2) {
			Block block = words.length == 3 ? new Block(Integer.parseInt(words[2])) : null;
			click(new PlayerInteractEvent(player(words[1]), block));
		} else if (words[0].equals("clickplayer") && words.length == 3) {
			click(new PlayerInteractEntityEvent(player(words[1]), player(words[2])));
		} else if (!line.isEmpty()) {
			dispatchCommand(console, line);
		}
		return true;
	}

	private void click(PlayerEvent event) {
		pluginManager.callEvent(event);
		print(event.isCancelled() ? "(the click was cancelled)" : "(the click went ahead)");
	}

	/** Runs a command line such as "ecb reload" for the sender, as plugin.yml declares it. */
	public void dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		String name = words[0].toLowerCase();
		Map<String, Object> declared = description.getCommands().get(name);
		if (declared == null) {
			sender.sendMessage("Unknown command");
		} else if (!plugin.onCommand(sender, new Command(name), name, Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(String.valueOf(declared.get("usage")).replace("<command>", name));
		}
	}
}
