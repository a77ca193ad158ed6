// Stand-in for the Bukkit API's BossBar: a bar that keeps its title, colour, style, flags and players; not the real API.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;

public class BossBar {
	private String title;
	private final BarColor color;
	private final BarStyle style;
	private final List<BarFlag> flags;
	private final List<Player> players = new ArrayList<>();

	public BossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
		this.title = title;
		this.color = color;
		this.style = style;
		this.flags = Arrays.asList(flags);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public BarColor getColor() {
		return color;
	}

	/**
	 * Here this is the live list; Bukkit returns a copy.
	 */
	public List<Player> getPlayers() {
		return players;
	}

	public void addPlayer(Player player) {
		if (!players.contains(player)) {
			players.add(player);
		}
	}

	public void removePlayer(Player player) {
		players.remove(player);
	}
}
