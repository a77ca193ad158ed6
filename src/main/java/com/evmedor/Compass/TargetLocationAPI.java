package com.evmedor.Compass;

import com.evmedor.Compass.Event.PlayerAddTargetEvent;
import com.evmedor.Compass.Event.PlayerRemoveTargetEvent;
import com.evmedor.Main;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * Description:
 * 	contains the list of target locations of each player
 *
 */
public class TargetLocationAPI {
	
	/**
	 *          Variables            *
	 */
	public static HashMap<String,ArrayList<TargetLocation>> playertargetlocationlist = new HashMap<String, ArrayList<TargetLocation>>();
	
	/*
	 *           Methods             *
	 */
	// Add Target location to the list of the specified player // contains same name => do nothing
	public static void addTargetLocation(Player player, Location addtargetloc, String targetname, TargetColor targetlocationcolor) {
		// Target names are unique per player. A name already in the list makes this method return
		// before any event fires or boss bars change.
		ArrayList<TargetLocation> settargetlist;
		// Player has already have target location list
		if(playertargetlocationlist.containsKey(player.getUniqueId().toString())) {
			// The target map is keyed by the player's UUID string, while compass.playerbossbar is
			// keyed by the Player object itself.
			for(TargetLocation targetloc : playertargetlocationlist.get(player.getUniqueId().toString())) {
				if(targetloc.getTargetName().equals(targetname)) {
					// The target already set - Do not set it
					return;
				}
			}
			settargetlist = playertargetlocationlist.get(player.getUniqueId().toString());
		// Player does not have target location list
		}else {
			// create a new list
			settargetlist = new ArrayList<TargetLocation>();
		}
		// create new target location
		TargetLocation addtarget = new TargetLocation(targetname, addtargetloc, targetlocationcolor);
		// add a new target to the list
		settargetlist.add(addtarget);
		// This put is needed when a new list was created. For an existing list, it stores the same
		// instance again.
		playertargetlocationlist.put(player.getUniqueId().toString(), settargetlist);
		
		// Create new event - Add target Location
		PlayerAddTargetEvent event = new PlayerAddTargetEvent(player,addtarget);
		// The event fires after the target is already stored, so listeners can find it with
		// getTargetLocation.
		Bukkit.getServer().getPluginManager().callEvent(event);
		
		// Check Boss bar Configuration
		Main plugin = Main.getPlugin(Main.class);
		if(plugin.getConfig().getBoolean("target-bossbar-use")) {
			// Delete the existing boss bar
			if(compass.playerbossbar.containsKey(player)) {
				// delete all the existing boss bar
				for(BossBar bossbars: compass.playerbossbar.get(player)) {
					bossbars.removePlayer(player);
				}
				compass.playerbossbar.remove(player);
			}else {
				// Do nothing
			}
		}else {
			// Do nothing
		}
	}
	// Remove Target location from player's list
	public static void removeTargetLocation(Player player, String targetname) {
		if(playertargetlocationlist.containsKey(player.getUniqueId().toString())) {
			// This builds a fresh list of the targets to keep instead of removing from the stored
			// list while iterating it. Every entry matching the name gets its own remove event.
			ArrayList<TargetLocation> settargetlist = new ArrayList<TargetLocation>();
			// Check all the target location list
			for(TargetLocation targetloc : playertargetlocationlist.get(player.getUniqueId().toString())) {
				// The target name is not the same - Keep the info
				if(!(targetloc.getTargetName().equals(targetname))){
					settargetlist.add(targetloc);
				}else {
					// Call Event to remove the target Location
					PlayerRemoveTargetEvent event = new PlayerRemoveTargetEvent(player, targetloc.getTargetName(), targetloc.getTargetLocation(), targetloc.getTargetColor());
					// This fires before the stored list is replaced, so listeners still see the
					// removed target in getTargetLocationList.
					Bukkit.getServer().getPluginManager().callEvent(event);
				}
			}
			// The player's key stays even when the new list is empty.
			playertargetlocationlist.put(player.getUniqueId().toString(), settargetlist);
		}
		// Check Boss bar Configuration
		Main plugin = Main.getPlugin(Main.class);
		if(plugin.getConfig().getBoolean("target-bossbar-use")) {
			// Delete the existing boss bar
			if(compass.playerbossbar.containsKey(player)) {
				// delete all the existing boss bar
				for(BossBar bossbars: compass.playerbossbar.get(player)) {
					bossbars.removePlayer(player);
				}
				compass.playerbossbar.remove(player);
			}else {
				// Do nothing
			}
		}else {
			// Do nothing
		}
	}
	
	// Check if the Player sets the targetlocation
	public static boolean isTargetLocation(Player player,String targetname) {
		if(playertargetlocationlist.containsKey(player.getUniqueId().toString())) {
			for(TargetLocation targetloc : playertargetlocationlist.get(player.getUniqueId().toString())) {
				if(targetloc.getTargetName().equals(targetname)) {
					return true;
				}
			}
			// Not set
			return false;	
		}else {
			// Not set
			return false;
		}
	}
	public static boolean isTargetLocationColor(Player player,String targetname, TargetColor targetcolor) {
		if(playertargetlocationlist.containsKey(player.getUniqueId().toString())) {
			for(TargetLocation targetloc : playertargetlocationlist.get(player.getUniqueId().toString())) {
				// Colors are compared by enum identity, and both the name and the color must
				// match.
				if((targetloc.getTargetName().equals(targetname))&&(targetloc.getTargetColor()==targetcolor)) {
					// Has set targetlocation && the color is as same as the target location color
					return true;
				}
			}
			// Not set
			return false;	
		}else {
			// Not set
			return false;
		}
	}
	// return the list of targetlocation
	public static ArrayList<TargetLocation> getTargetLocationList(Player player){
		// Returns the stored list itself, so changes made by callers affect the stored targets.
		// Returns null when the player has no entry.
		if(playertargetlocationlist.containsKey(player.getUniqueId().toString())) {
			return playertargetlocationlist.get(player.getUniqueId().toString());
		}
		return null;
	}
	
	public static TargetLocation getTargetLocation(Player player,String targetname) {
		if(playertargetlocationlist.containsKey(player.getUniqueId().toString())) {
			for(TargetLocation targetloc : playertargetlocationlist.get(player.getUniqueId().toString())) {
				if(targetloc.getTargetName().equals(targetname))
					return targetloc;
			}
			return null;
		}else {
			return null;
		}
	}
	
	// True = empty , False = not empty
	public static boolean isTargetLocationEmpty(Player player) {
		// This checks only for the key. A player whose list was emptied by removeTargetLocation
		// still counts as not empty.
		if(playertargetlocationlist.containsKey(player.getUniqueId().toString())) {
			return false;
		}else {
			return true;
		}
	}
	
	public static void setTarget_Location(Player player,String targetname, Location setloc) {
		if(playertargetlocationlist.containsKey(player.getUniqueId().toString())) {
			for(TargetLocation targetloc : playertargetlocationlist.get(player.getUniqueId().toString())) {
				// Updates every entry with this name. When targets are added through
				// addTargetLocation, there is at most one.
				if(targetloc.getTargetName().equals(targetname))
					targetloc.setTargetLocation(setloc);
			}
			return;
		}else {
			return;
		}
	}
	public static void setTarget_Color(Player player, String targetname, TargetColor targetcolor) {
		if(playertargetlocationlist.containsKey(player.getUniqueId().toString())) {
			for(TargetLocation targetloc : playertargetlocationlist.get(player.getUniqueId().toString())) {
				if(targetloc.getTargetName().equals(targetname))
					targetloc.setTargetColor(targetcolor);
			}
			return;
		}else {
			return;
		}
	}
	public static Double getTargetDistance(Player player, String targetname) {
		if(playertargetlocationlist.containsKey(player.getUniqueId().toString())) {
			for(TargetLocation targetloc : playertargetlocationlist.get(player.getUniqueId().toString())) {
				if(targetloc.getTargetName().equals(targetname)) {
					// Bukkit's Location.distance throws when the two locations are in different
					// worlds. A null return means there is no target with this name.
					return targetloc.getTargetLocation().distance(player.getLocation());
				}
			}
			return null;
		}else {
			return null;
		}
	}
	public static void deleteTargetLocation(Player player) {
		if(playertargetlocationlist.containsKey(player.getUniqueId().toString())) {
			for(TargetLocation targetloc : playertargetlocationlist.get(player.getUniqueId().toString())) {
				// Call Event to remove the target Location
				PlayerRemoveTargetEvent event = new PlayerRemoveTargetEvent(player, targetloc.getTargetName(), targetloc.getTargetLocation(), targetloc.getTargetColor());
				Bukkit.getServer().getPluginManager().callEvent(event);
			}
			// The whole entry is removed only after one remove event per target has fired.
			playertargetlocationlist.remove(player.getUniqueId().toString());
		}
		// Check Boss bar Configuration
		Main plugin = Main.getPlugin(Main.class);
		if(plugin.getConfig().getBoolean("target-bossbar-use")) {
			// Delete the existing boss bar
			if(compass.playerbossbar.containsKey(player)) {
				// delete all the existing boss bar
				for(BossBar bossbars: compass.playerbossbar.get(player)) {
					bossbars.removePlayer(player);
				}
				compass.playerbossbar.remove(player);
			}else {
				// Do nothing
			}
		}else {
			// Do nothing
		}
	}
	/**
	 * Returns null when the player has no entry or no target with this name.
	 */
	public static Double getPlayerLocationTargetLocationYaw(Player player,String targetname) {
		if(playertargetlocationlist.containsKey(player.getUniqueId().toString())) {
			for(TargetLocation targetloc : playertargetlocationlist.get(player.getUniqueId().toString())) {
				if(targetloc.getTargetName().equals(targetname)) {
					return getDirectionBetweenLocationsYaw(player.getLocation(), targetloc.getTargetLocation());
				}
			}
		}
		return null;
	}
	private static double getDirectionBetweenLocationsYaw(Location Start, Location End) {
		Vector from = Start.toVector();
		Vector to = End.toVector();
		Vector vector = to.subtract(from);
		// atan2 takes x first and z second, so a target straight along +Z gives 0, and targets
		// toward +X give positive values.
		double yaw = Math.toDegrees(Math.atan2(vector.getX(), vector.getZ()));
		return yaw;
	}
	public static int getNumberofTargetLocation(Player player) {
		int i = 0;
		if(playertargetlocationlist.containsKey(player.getUniqueId().toString())) {
			// Counts the entries in the player's list. The result is also 0 when the player has no
			// entry.
			for(TargetLocation targetloc : playertargetlocationlist.get(player.getUniqueId().toString())) {
				i++;
			}
			return i;
		}
		return i;
	}
}
