// Stand-in for the Bukkit API's JavaPlugin: only the members the plug-in calls, and the set-up the stand-in server does; not the real API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	private static final Map<Class<?>, JavaPlugin> loaded = new HashMap<>();
	private File dataFolder;
	private URLClassLoader loader;
	private FileConfiguration config;

	/** Called by the stand-in server once it has created the main class, before onEnable. */
	public void init(File dataFolder, URLClassLoader loader) {
		this.dataFolder = dataFolder;
		this.loader = loader;
		loaded.put(getClass(), this);
	}

	public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
		return clazz.cast(loaded.get(clazz));
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	/** Writes the config.yml of the plug-in's jar to its data folder, when absent there. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		URL resource = loader.findResource("config.yml");
		if (!file.exists() && resource != null) {
			try (InputStream in = resource.openStream()) {
				dataFolder.mkdirs();
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		try {
			// Unlike Bukkit, keys missing from the file get no defaults from the jar's config.yml.
			config = new FileConfiguration(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
