/*
 * Holds one named target as a name, a world location and a color, each kept in a mutable field
 * with its own setter and getter.
 */
package com.evmedor.Compass;

import org.bukkit.Location;

/**
 * Description:
 * 	Create an object of target Location
 *
 */
public class TargetLocation {
	
	String targetName = null;
	Location targetLocation = null;
	TargetColor targetColor = null;
	/**
	 * Routes through the setters, storing each argument as given with no null checks.
	 */
	public TargetLocation(String targetName,Location targetLocation,TargetColor targetColor) {
		setTargetName(targetName);
		setTargetLocation(targetLocation);
		setTargetColor(targetColor);	
	}
	// setter
	public void setTargetName(String name) {
		this.targetName = name;
	}
	/**
	 * Keeps the Location reference itself, so later changes to that object show here.
	 */
	public void setTargetLocation(Location loc) {
		this.targetLocation = loc;
	}
	public void setTargetColor(TargetColor targetcolor) {
		this.targetColor = targetcolor;
	}		
	// getter
	public String getTargetName() {
		return this.targetName;
	}
	public Location getTargetLocation() {
		return this.targetLocation;
	}
	public TargetColor getTargetColor() {
		return this.targetColor;
	}
	
}
