// Stand-in for the Bukkit API's BarStyle: only the constants the plug-in uses, not the real API.
package org.bukkit.boss;

public enum BarStyle {
	SEGMENTED_6
}
