// Stand-in for the Bukkit API's BarColor: only the constants the plug-in uses, not the real API.
package org.bukkit.boss;

public enum BarColor {
	BLUE, GREEN, PINK, PURPLE, RED, WHITE, YELLOW
}
