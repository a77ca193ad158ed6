// Stand-in for the Bukkit API's BukkitRunnable: schedules the task on the stand-in server's ticks; not the real API.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		// The plugin argument is ignored, and a second call schedules again, where Bukkit throws
		// IllegalStateException.
		Bukkit.getServer().schedule(this, delay, period);
	}
}
