/*
 * Bukkit event that carries a player and the TargetLocation being added for them; the constructor
 * stores both references and the getters only read them back.
 */
package com.evmedor.Compass.Event;

import com.evmedor.Compass.TargetLocation;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public final class PlayerAddTargetEvent extends Event {
    /**
     * One static list for the whole event class, returned by both getHandlers and the static
     * getHandlerList that Bukkit looks up when registering listeners.
     */
    private static final HandlerList handlers = new HandlerList(); 
    private Player player;
    private TargetLocation targetlocation;
    
    public PlayerAddTargetEvent(Player player, TargetLocation targetlocation) {
        this.player = player;
        this.targetlocation = targetlocation;
    }
    
    public Player getPlayer() {
        return player;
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
