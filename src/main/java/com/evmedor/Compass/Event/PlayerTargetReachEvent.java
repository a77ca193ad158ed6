/*
 * Bukkit event for a player reaching a target, holding the player and their TargetLocation. The
 * distance helpers measure from the player's current position on each call, so their results can
 * change after the event is created.
 */
package com.evmedor.Compass.Event;

import com.evmedor.Compass.TargetLocation;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerTargetReachEvent extends Event {
    private static final HandlerList handlers = new HandlerList(); 
    private Player player;
    private TargetLocation targetlocation;
    
    public PlayerTargetReachEvent(Player player, TargetLocation targetlocation) {
        this.player = player;
        this.targetlocation = targetlocation;
    }
    
    public Player getPlayer() {
        return player;
    }
    
    /**
     * Straight-line distance; Bukkit's Location.distance throws IllegalArgumentException when the
     * two locations are in different worlds.
     */
    public double getTargetDistance() {
        return player.getLocation().distance(targetlocation.getTargetLocation());
    }
    /**
     * The check is inclusive: at exactly 5.0 blocks away, isTargetDistance(5.0) returns true.
     */
    public boolean isTargetDistance(double distance) {
        if(player.getLocation().distance(targetlocation.getTargetLocation()) <= distance) {
            return true;
        }
        return false;
    }
    public TargetLocation getTargetLocation() {
        return targetlocation;
    }
    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
    public static HandlerList getHandlerList() {
        return handlers;
    }
}
