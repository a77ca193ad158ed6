// Stand-in for the Bukkit API's BarFlag: only the constants the plug-in uses, not the real API.
package org.bukkit.boss;

public enum BarFlag {
	DARKEN_SKY
}
