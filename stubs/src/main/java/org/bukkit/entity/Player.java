// Stand-in for the Bukkit API's Player: a player on the stand-in server, not the real API.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final UUID uniqueId;
	private final boolean op;
	private Location location;

	public Player(String name, boolean op, Location location) {
		this.name = name;
		// This is the offline-mode id; an online-mode server gives the account's id instead.
		this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		this.op = op;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	public boolean isOp() {
		return op;
	}

	/** A copy, as on the server: changing it does not move the player. */
	public Location getLocation() {
		return location.clone();
	}

	public void teleport(Location location) {
		this.location = location;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
}
