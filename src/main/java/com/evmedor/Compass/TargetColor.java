/*
 * Fixed set of sixteen colors a stored target location can carry.
 */
package com.evmedor.Compass;

@SuppressWarnings("unused")
public enum TargetColor {
	DARK_BLUE,
	BLUE,
	DARK_AQUA,
	AQUA,
	DARK_RED,
	RED,
	YELLOW,
	GOLD,
	DARK_GREEN,
	GREEN,
	DARK_PURPLE,
	LIGHT_PURPLE,
	WHITE,
	GRAY,
	DARK_GRAY,
	BLACK,
}
