// A plain stand-in for a Minecraft server: it loads the plugin that plugin.yml names, then hands it
// players, commands and events from typed lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * A class that also reads typed lines, unlike Bukkit, where Server is an interface that the server
 * software implements.
 */
public class Server {
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console;
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final Map<String, Map<String, Object>> commands;
	private final JavaPlugin plugin;

	// Loads the plugin with its data folder in plugins/<name>/ and enables it
	@SuppressWarnings("unchecked")
	public Server(File folder, PrintStream out) throws Exception {
		this.out = out;
		console = new CommandSender("CONSOLE", out);
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		String name = (String) description.get("name");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + name), name);
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	// Reads lines until stop or the end of the input
	public void run(BufferedReader in) throws Exception {
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			String[] words = line.trim().split(" +");
			if (words[0].startsWith("/"))
				command(console, words, 0);
			else if (words.length > 1 && words[1].startsWith("/"))
				command(player(words[0]), words, 1);
			else if (words[0].equals("join"))
				pluginManager.callEvent(new PlayerJoinEvent(player(words[1])));
			else if (words[0].equals("op"))
				player(words[1]).op = true;
			else if (words[0].equals("hit") || words[0].equals("shoot")) {
				Player attacker = player(words[1]);
				// An arrow that the attacker shot, or the attacker itself
				Object damager = words[0].equals("shoot") ? (Projectile) () -> attacker : attacker;
				EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, player(words[2]));
				pluginManager.callEvent(event);
				printCancelled(line, event.isCancelled());
			} else if (words[0].equals("splash")) {
				Player thrower = player(words[1]);
				List<LivingEntity> hit = new ArrayList<LivingEntity>();
				for (int i = 2; i < words.length; i++)
					hit.add(player(words[i]));
				PotionSplashEvent event = new PotionSplashEvent(() -> thrower, hit);
				pluginManager.callEvent(event);
				printCancelled(line, event.isCancelled());
			} else
				out.println("Unknown line: " + line);
		}
	}

	private void printCancelled(String line, boolean cancelled) {
		out.println(line + ": " + (cancelled ? "cancelled" : "not cancelled"));
	}

	private Player player(String name) {
		// A player exists from the first time a line names it, joined or not, unlike a real
		// server.
		return players.computeIfAbsent(name, n -> new Player(n, out));
	}

	// Only a command that plugin.yml declares reaches the plugin; its usage follows when it returns false
	private void command(CommandSender sender, String[] words, int at) {
		String label = words[at].substring(1);
		if (!commands.containsKey(label)) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			if (!plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, at + 1, words.length)))
				sender.sendMessage(((String) commands.get(label).get("usage")).replace("<command>", label));
		} catch (Exception e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
		}
	}

	// Starts on the folder given, reading lines from standard input
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
		new Server(new File(args[0]), System.out).run(new BufferedReader(new InputStreamReader(System.in)));
	}
}
