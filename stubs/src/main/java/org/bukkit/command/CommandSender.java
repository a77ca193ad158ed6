// Stand-in for the Bukkit API's CommandSender: a player or the console of the stand-in server, not the real API.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
