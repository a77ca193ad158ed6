// Stand-in for the Bukkit API's PluginManager, not the real API.
package org.bukkit.plugin;

import org.bukkit.event.Event;

public class PluginManager {
	/** No listener is registered on the stand-in server, so each event is shown on the console. */
	public void callEvent(Event event) {
		System.out.println("event " + event.getClass().getSimpleName());
	}
}
