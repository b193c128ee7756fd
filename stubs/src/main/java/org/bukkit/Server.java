// Stand-in for a Minecraft server, not a real one: it loads one plug-in (a jar or a classes folder)
// as a server would and reads what players do from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * A class driven by typed lines, whereas Bukkit's Server is an interface.
 */
public class Server {
	public final Map<String, Player> players = new HashMap<String, Player>();
	public final Set<String> ops = new HashSet<String>();
	public final Map<String, Map<String, Object>> permissions;
	private final Map<String, Map<String, Object>> commands;
	private final PluginManager pluginManager = new PluginManager();
	final ConsoleCommandSender console = new ConsoleCommandSender();
	public final World world = new World();
	private final JavaPlugin plugin;

	// Reads plugin.yml, creates its main class with the data folder pluginsFolder/<name>, and enables it.
	@SuppressWarnings("unchecked")
	public Server(File pluginLocation, File pluginsFolder) throws Exception {
		Bukkit.server = this;
		URLClassLoader loader = new URLClassLoader(new URL[] { pluginLocation.toURI().toURL() }, Server.class.getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		permissions = (Map<String, Map<String, Object>>) description.getOrDefault("permissions", new HashMap<String, Object>());
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	// One typed line: "join NAME", "op NAME", "give NAME ID", "NAME /command args..." or, from the console, "/command args...".
	public void handle(String line) throws Exception {
		String[] words = line.trim().split("\\s+");
		boolean fromConsole = words[0].startsWith("/");
		if (words.length == 2 && words[0].equals("join")) {
			Player player = new Player(words[1]);
			players.put(words[1], player);
			// Every join makes a new Player with an empty inventory, unlike a real server, which
			// restores the saved one.
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (words.length == 2 && words[0].equals("op")) {
			ops.add(words[1]);
			System.out.println(words[1] + " is now an op");
		} else if (words.length == 3 && words[0].equals("give") && players.containsKey(words[1])) {
			players.get(words[1]).getInventory().addItem(new ItemStack(Integer.parseInt(words[2]), 1));
		} else if (fromConsole || words.length >= 2 && words[1].startsWith("/")) {
			CommandSender sender = fromConsole ? console : players.get(words[0]);
			String label = words[fromConsole ? 0 : 1].substring(1);
			Map<String, Object> command = commands.get(label.toLowerCase());
			if (sender == null) {
				System.out.println(words[0] + " is not online");
			} else if (command == null) {
				sender.sendMessage("Unknown command. Type \"/help\" for help.");
			} else if (!plugin.onCommand(sender, new Command(), label, Arrays.copyOfRange(words, fromConsole ? 1 : 2, words.length))) {
				sender.sendMessage(String.valueOf(command.get("usage")).replace("<command>", label));
			}
		} else {
			System.out.println("Type: join NAME, op NAME, give NAME ID, NAME /command args..., /command args..., or stop");
		}
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(System.out, true, StandardCharsets.UTF_8));
		Server server = new Server(new File(args[0]), new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			try {
				server.handle(line);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		server.plugin.onDisable();
	}
}
