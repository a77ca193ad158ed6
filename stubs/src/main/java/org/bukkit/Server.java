// Stand-in for the game server, not the real server or Bukkit API: it loads a plug-in jar the way the server does
// (plugin.yml, its main class, onEnable, onDisable on stop), runs 20 ticks a second and takes console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * A class here, whereas Bukkit's Server is an interface; it holds one plug-in, one command table
 * and a tick-driven task list.
 */
public class Server {
	private static final String LINES = "Console lines: <command> [args] | join <player> [op] | tp <player> <world> <x> <y> <z> <yaw> <pitch> | as <player> <command> [args] | bars <player> | stop";

	private final File root;
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final List<BossBar> bossBars = new ArrayList<>();
	private final List<Task> tasks = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = System.out::println;
	private Map<?, ?> commands = Map.of();
	private JavaPlugin plugin;
	private long tick;
	private boolean running = true;

	/** A server whose plug-ins keep their data folders under root/plugins. */
	public Server(File root) {
		this.root = root;
		for (String name : new String[] { "world", "world_nether" }) {
			worlds.put(name, new World(name));
		}
		// Each new Server replaces the static one, unlike Bukkit.setServer, which refuses a second
		// server; the tests build one server per test.
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public Player getPlayer(String name) {
		// Exact, case-sensitive lookup, unlike Bukkit's getPlayer, which also matches a name by
		// prefix, ignoring case.
		return players.get(name);
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
		BossBar bar = new BossBar(title, color, style, flags);
		bossBars.add(bar);
		return bar;
	}

	/** Reads the plugin.yml of a jar (or class folder), creates its main class and enables it. */
	public JavaPlugin load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader());
		URL descriptionFile = loader.findResource("plugin.yml");
		if (descriptionFile == null) {
			throw new IllegalArgumentException(jar + " holds no plugin.yml");
		}
		Map<?, ?> description;
		try (InputStream in = descriptionFile.openStream()) {
			description = new Yaml().load(in);
		}
		String name = String.valueOf(description.get("name"));
		if (description.get("commands") instanceof Map) {
			commands = (Map<?, ?>) description.get("commands");
		}
		// A second load replaces the plug-in and its command table, unlike the real server, which
		// keeps every plug-in.
		plugin = (JavaPlugin) loader.loadClass(String.valueOf(description.get("main"))).getDeclaredConstructor().newInstance();
		plugin.init(new File(root, "plugins/" + name), loader);
		System.out.println("[" + name + "] Enabling " + name + " v" + description.get("version"));
		plugin.onEnable();
		return plugin;
	}

	public void schedule(Runnable runnable, long delay, long period) {
		Task task = new Task(runnable, Math.max(1, period));
		task.next = tick + Math.max(1, delay);
		tasks.add(task);
	}

	/** One tick: runs each task that is due. A task that throws is logged and keeps its schedule. */
	public void tick() {
		tick++;
		for (Task task : new ArrayList<>(tasks)) {
			if (task.next <= tick) {
				task.next = tick + task.period;
				try {
					task.runnable.run();
				} catch (RuntimeException e) {
					System.out.println("Task generated an exception: " + e);
					e.printStackTrace();
				}
			}
		}
	}

	/** Runs one console line. */
	public void dispatch(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
			case "":
				break;
			case "join":
				if (players.containsKey(words[1])) {
					throw new IllegalArgumentException(words[1] + " is already online");
				}
				players.put(words[1], new Player(words[1], words.length > 2 && words[2].equals("op"), new Location(worlds.get("world"), 0, 64, 0, 0, 0)));
				System.out.println(words[1] + " joined the game");
				break;
			case "tp":
				World world = worlds.get(words[2]);
				if (world == null) {
					throw new IllegalArgumentException("No world " + words[2]);
				}
				player(words[1]).teleport(new Location(world, Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]), Float.parseFloat(words[6]), Float.parseFloat(words[7])));
				break;
			case "as":
				command(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
				break;
			case "bars":
				Player player = player(words[1]);
				for (BossBar bar : bossBars) {
					if (bar.getPlayers().contains(player)) {
						System.out.println(bar.getColor() + " " + bar.getTitle());
					}
				}
				break;
			case "stop":
				stop();
				break;
			default:
				command(console, words);
			}
		} catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
			System.out.println(LINES);
		} catch (IllegalArgumentException e) {
			System.out.println(e.getMessage());
		}
	}

	private Player player(String name) {
		if (!players.containsKey(name)) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return players.get(name);
	}

	/** Runs a command that plugin.yml names; when onCommand returns false, the sender gets its usage. */
	private void command(CommandSender sender, String[] words) {
		if (!commands.containsKey(words[0])) {
			sender.sendMessage("Unknown command. " + LINES);
			return;
		}
		boolean done;
		try {
			// No permission named in plugin.yml is checked before onCommand, unlike the real
			// server; any refusal comes from the plug-in itself.
			done = plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			e.printStackTrace();
			return;
		}
		Object usage = commands.get(words[0]) instanceof Map ? ((Map<?, ?>) commands.get(words[0])).get("usage") : null;
		if (!done && usage != null) {
			for (String usageLine : usage.toString().replace("<command>", words[0]).split("\n")) {
				sender.sendMessage(usageLine);
			}
		}
	}

	/** Disables the plug-in and ends the server. */
	public void stop() {
		running = false;
		System.out.println("Stopping the server");
		try {
			plugin.onDisable();
		} catch (RuntimeException e) {
			System.out.println("Error while disabling the plug-in: " + e);
			e.printStackTrace();
		}
	}

	private static final class Task {
		final Runnable runnable;
		final long period;
		long next;

		Task(Runnable runnable, long period) {
			this.runnable = runnable;
			this.period = period;
		}
	}

	/** The start: java -jar bukkit-standin.jar <plug-in jar>, then console lines on standard input. */
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		if (args.length != 1) {
			System.out.println("Usage: java -jar bukkit-standin.jar <plug-in jar>");
			return;
		}
		Server server = new Server(new File("."));
		server.load(new File(args[0]));
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (IOException e) {
				System.out.println("Console closed: " + e);
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		System.out.println("Done, 20 ticks a second. " + LINES);
		long next = System.nanoTime();
		while (server.running) {
			for (String line; server.running && (line = lines.poll()) != null;) {
				server.dispatch(line);
			}
			if (server.running) {
				server.tick();
			}
			next += 50_000_000L;
			Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000));
		}
	}
}
