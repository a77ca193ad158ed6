/*
 * Bukkit event for a player's target being removed, passed as separate parts (name, Location and
 * TargetColor) rather than as one TargetLocation. The constructor sets every field and the getters
 * only read them back.
 */
package com.evmedor.Compass.Event;

import com.evmedor.Compass.TargetColor;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerRemoveTargetEvent extends Event {
    /**
     * Static so that every instance of this event shares one listener list; getHandlers and
     * getHandlerList must return this same object.
     */
    private static final HandlerList handlers = new HandlerList(); 
    private Player player;
    private String targetlocationname;
    private Location targetlocation;
    private TargetColor targetlocationcolor;
    
    public PlayerRemoveTargetEvent(Player player, String targetlocationname, Location targetlocation, TargetColor targetlocationcolor) {
        this.player = player;
        this.targetlocationname = targetlocationname;
        this.targetlocation = targetlocation;
        this.targetlocationcolor = targetlocationcolor;
    }
    
    public Player getPlayer() {
        return player;
    }
    public String getTargetName() {
        return targetlocationname;
    }
    public Location getTargetLocation() {
        return targetlocation;
    }
    public TargetColor getTargetColor() {
        return targetlocationcolor;
    }
    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
    public static HandlerList getHandlerList() {
        return handlers;
    }
}
