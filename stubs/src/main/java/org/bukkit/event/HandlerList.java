// Stand-in for the Bukkit API's HandlerList: no listener is registered on the stand-in server, so it holds none.
package org.bukkit.event;

public class HandlerList {
}
