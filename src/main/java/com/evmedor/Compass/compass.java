/*
 * Builds a heading compass shown in Bukkit boss bars. update() is the entry point: on its first
 * pass for a player it creates one heading bar plus, if configured, one bar per target, and stores
 * them in playerbossbar and targetBossbar; each later pass only rewrites their titles. The heading
 * title is a strip of slots around the player's facing, filled from config strings, with target
 * markers placed where a target's bearing falls. Bearings come from
 * getDirectionBetweenLocationsYaw, are cut to multiples of 5 by Round, and slot positions past
 * ±360 are folded by yaw().
 */
package com.evmedor.Compass;

import com.evmedor.Main;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * All members are static, so the two maps are shared by every caller and are keyed by the Player
 * object itself.
 */
public class compass {
	
	/**
	 * Index 0 of each list is the heading bar; later entries are target bars in the order the
	 * target list had when the list was built. Entries are added by update() and never removed
	 * here.
	 */
	public static HashMap<Player, ArrayList<BossBar>> playerbossbar = new HashMap<>();
	
	/**
	 * Lets update() find the target a target bar tracks; a later bar with no entry here keeps its
	 * old title.
	 */
	public static HashMap<BossBar, TargetLocation> targetBossbar = new HashMap<>();
	
	/**
	 * Must be called repeatedly to keep titles current; a player's bars are created on the first
	 * call that sees that player online, and every later call goes to the retitling branch.
	 */
	public static void update() {
		for (Player player : Bukkit.getOnlinePlayers()) {
			if (playerbossbar.containsKey(player)) {
				// The heading bar is titled here and again by the loop's first pass, so its strip
				// is built twice per call.
				BossBar bossbar = playerbossbar.get(player).get(0);
				bossbar.setTitle(getTitle(player));
				// False only for the first pass, so index 0 gets the heading title and every later
				// index the target title.
				boolean isTargetBar = false;
				for (BossBar bar : playerbossbar.get(player)) {
					if (isTargetBar == false) {
						bar.setTitle(getTitle(player));
					} else {
						if (targetBossbar.containsKey(bar)) {
							bar.setTitle(getTargetTitle(player, targetBossbar.get(bar)));
						}
					}
					isTargetBar = true;
				}
			} else {
				ArrayList<BossBar> bossbarList = new ArrayList<>();
				BossBar bossbar = Bukkit.createBossBar(getTitle(player), getBarColor(), BarStyle.SEGMENTED_6, BarFlag.DARKEN_SKY);
				bossbar.addPlayer(player);
				bossbarList.add(bossbar);
				// Target bars are made only here, so the set of target bars is fixed when the
				// player's list is first stored; later calls only retitle them.
				if (Main.getPlugin(Main.class).getConfig().getBoolean("target-bossbar-use")) {
					// With a null target list the player gets only the heading bar.
					if (TargetLocationAPI.getTargetLocationList(player) != null) {
						for (TargetLocation target : TargetLocationAPI.getTargetLocationList(player)) {
							BossBar bossbarTarget = Bukkit.createBossBar(getTargetTitle(player, target), getTargetBarColor(), BarStyle.SEGMENTED_6, BarFlag.DARKEN_SKY);
							bossbarTarget.addPlayer(player);
							bossbarList.add(bossbarTarget);
							targetBossbar.put(bossbarTarget, target);
						}
					}
				}
				playerbossbar.put(player, bossbarList);
			}
		}
	}
	
	/**
	 * Matches the config value case-insensitively against seven names; an unset or unknown value
	 * keeps WHITE, e.g. "green" gives GREEN and "orange" gives WHITE.
	 */
	public static BarColor getBarColor() {
		BarColor barcolor = BarColor.WHITE;
		if(Main.getPlugin(Main.class).getConfig().isSet("bossbar_color")) {
			String barcolor_String = Main.getPlugin(Main.class).getConfig().getString("bossbar_color");
			if(barcolor_String.equalsIgnoreCase("BLUE")) {
				barcolor = BarColor.BLUE;
			}
			if(barcolor_String.equalsIgnoreCase("GREEN")) {
				barcolor = BarColor.GREEN;
			}
			if(barcolor_String.equalsIgnoreCase("PINK")) {
				barcolor = BarColor.PINK;
			}
			if(barcolor_String.equalsIgnoreCase("PURPLE")) {
				barcolor = BarColor.PURPLE;
			}
			if(barcolor_String.equalsIgnoreCase("RED")) {
				barcolor = BarColor.RED;
			}
			if(barcolor_String.equalsIgnoreCase("WHITE")) {
				barcolor = BarColor.WHITE;
			}
			if(barcolor_String.equalsIgnoreCase("YELLOW")) {
				barcolor = BarColor.YELLOW;
			}
		}
		return barcolor;
	}

	/**
	 * Same matching as getBarColor but on its own key, so target bars can differ in colour from
	 * the heading bar.
	 */
	public static BarColor getTargetBarColor() {
		BarColor barcolor = BarColor.WHITE;
		if(Main.getPlugin(Main.class).getConfig().isSet("target_bossbar_color")) {
			String barcolor_String = Main.getPlugin(Main.class).getConfig().getString("target_bossbar_color");
			if(barcolor_String.equalsIgnoreCase("BLUE")) {
				barcolor = BarColor.BLUE;
			}
			if(barcolor_String.equalsIgnoreCase("GREEN")) {
				barcolor = BarColor.GREEN;
			}
			if(barcolor_String.equalsIgnoreCase("PINK")) {
				barcolor = BarColor.PINK;
			}
			if(barcolor_String.equalsIgnoreCase("PURPLE")) {
				barcolor = BarColor.PURPLE;
			}
			if(barcolor_String.equalsIgnoreCase("RED")) {
				barcolor = BarColor.RED;
			}
			if(barcolor_String.equalsIgnoreCase("WHITE")) {
				barcolor = BarColor.WHITE;
			}
			if(barcolor_String.equalsIgnoreCase("YELLOW")) {
				barcolor = BarColor.YELLOW;
			}
		}
		
		return barcolor;
	}
	
	/**
	 * Fills the target-bossbar template with the marker, name and distance, then pads it with
	 * white-coded blanks on both sides.
	 */
	public static String getTargetTitle(Player player, TargetLocation target) {
		String string = Main.getPlugin(Main.class).getConfig().getString("target-bossbar");
		string = string.replace("{display_target}", getDisplayTarget(target) + "");
		string = string.replace("{target_name}", target.getTargetName() + "");
		// The distance is truncated, not rounded: 12.9 shows as 12.
		int distance = (int) TargetLocationAPI.getTargetDistance(player, target.getTargetName()).doubleValue();
		string = string.replace("{target_distance}", distance + "");
		String air = "";
		// Adds one "§f" plus two spaces per character of the filled text, e.g. a 10-character
		// title gets 10 such pairs in front; §f is the white formatting code, so the padding shows
		// as blanks.
		for (int i = 0; i < string.length(); i++) {
			air = air + "§f" + "  ";
		}
		string = air + string + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  " + "§f" + "  ";
		return string;
	}
	
	/**
	 * Produces the heading strip: display_start, then one piece per slot from right of the facing
	 * to left, then display_end.
	 */
	public static String getTitle(Player player) {
		// Bearing from the player to a point one block along its look direction, so only the
		// facing matters; e.g. a raw value of 17 becomes 15.
		int playeryaw = (int) getDirectionBetweenLocationsYaw(player.getLocation(), player.getLocation().add(player.getLocation().getDirection().multiply(1)));
		playeryaw = Round(playeryaw, 5);

		// デフォルトのテキスト
		String title = Main.getPlugin(Main.class).getConfig().getString("display_start");
		// Visits 37 slots five units apart; with playeryaw 0 they are 90, 85, …, -90, and with
		// playeryaw 300 they are 390 down to 210.
		for (int i = playeryaw + 90; i >= playeryaw - 90; i = i - 5) {
			// The N slot is hit when i is 355 or -355; yaw() leaves both unchanged, so yaw(i) ==
			// -355 only when i is -355.
			if (i == 355 || yaw(i) == -355) {
				String add = Main.getPlugin(Main.class).getConfig().getString("compass_N");
				if (TargetLocationAPI.isTargetLocationEmpty(player) != true) {
					for (TargetLocation targetloc : TargetLocationAPI.getTargetLocationList(player)) {
						// Each target's bearing is cut to a multiple of 5 the same way as i, so an
						// exact equality test can place it in a slot.
						float yaw = Round((int) getDirectionBetweenLocationsYaw(player.getLocation(), targetloc.getTargetLocation()), 5);

						if (yaw(i).intValue() == yaw) {
							// While add still holds the label from config, the first matching
							// target replaces it; further matches in the same slot are appended
							// after it.
							if (add == Main.getPlugin(Main.class).getConfig().getString("compass_N")) {
								add = null;
							}

							if (add == null) {
								add = getDisplayTarget(targetloc);
							} else {
								add = add + getDisplayTarget(targetloc);
							}
						} else if(yaw(i).intValue() == -yaw) {
							if (add == Main.getPlugin(Main.class).getConfig().getString("compass_N")) {
								add = null;
							}
							
							if (add == null) {
								add = getDisplayTarget(targetloc);
							} else {
								add = add + getDisplayTarget(targetloc);
							}
						}
					}
				}
				title = title + add;
			} else {
				// NE is tested after folding, so it is hit by i of 270 and also by -440, which
				// yaw() turns into 270.
				if (yaw(i) == 270) {
					String add = Main.getPlugin(Main.class).getConfig().getString("compass_NE");
					if (TargetLocationAPI.isTargetLocationEmpty(player) != true) {
						for (TargetLocation targetloc : TargetLocationAPI.getTargetLocationList(player)) {
							float yaw = Round((int) getDirectionBetweenLocationsYaw(player.getLocation(), targetloc.getTargetLocation()), 5);

							if (yaw(i).intValue() == yaw) {
								if (add == Main.getPlugin(Main.class).getConfig().getString("compass_NE")) {
									add = null;
								}
								
								if (add == null) {
									add = getDisplayTarget(targetloc);
								} else {
									add = add + getDisplayTarget(targetloc);
								}
							}
						}
					}
					title = title + add;
				} else if (i == 180) {
					String add = Main.getPlugin(Main.class).getConfig().getString("compass_E");
					if (TargetLocationAPI.isTargetLocationEmpty(player) != true) {
						for (TargetLocation targetloc : TargetLocationAPI.getTargetLocationList(player)) {
							float yaw = Round((int) getDirectionBetweenLocationsYaw(player.getLocation(), targetloc.getTargetLocation()), 5);

							// Only the S slot also matches a target bearing by its negation, which is
							// the same value there. The other labelled slots accept only an exact match.
							if (yaw(i).intValue() == yaw) {
								if (add == Main.getPlugin(Main.class).getConfig().getString("compass_E")) {
									add = null;
								}
								
								if (add == null) {
									add = getDisplayTarget(targetloc);
								} else {
									add = add + getDisplayTarget(targetloc);
								}
							}
						}
					}
					title = title + add;
				} else if (i == 90) {
					String add = Main.getPlugin(Main.class).getConfig().getString("compass_SE");
					if (TargetLocationAPI.isTargetLocationEmpty(player) != true) {
						for (TargetLocation targetloc : TargetLocationAPI.getTargetLocationList(player)) {
							float yaw = Round((int) getDirectionBetweenLocationsYaw(player.getLocation(), targetloc.getTargetLocation()), 5);

							if (yaw(i).intValue() == yaw) {
								if (add == Main.getPlugin(Main.class).getConfig().getString("compass_SE")) {
									add = null;
								}
								
								if (add == null) {
									add = getDisplayTarget(targetloc);
								} else {
									add = add + getDisplayTarget(targetloc);
								}
							} 
						}
					}
					title = title + add;
				} else if (i == 0) {
					String add = Main.getPlugin(Main.class).getConfig().getString("compass_S");
					if (TargetLocationAPI.isTargetLocationEmpty(player) != true) {
						for (TargetLocation targetloc : TargetLocationAPI.getTargetLocationList(player)) {
							float yaw = Round((int) getDirectionBetweenLocationsYaw(player.getLocation(), targetloc.getTargetLocation()), 5);

							if (yaw(i).intValue() == yaw || yaw(i).intValue() == -yaw) {
								if (add == Main.getPlugin(Main.class).getConfig().getString("compass_S")) {
									add = null;
								}
								
								if (add == null) {
									add = getDisplayTarget(targetloc);
								} else {
									add = add + getDisplayTarget(targetloc);
								}
							}
						}
					}
					title = title + add;
				} else if (i == -90) {
					String add = Main.getPlugin(Main.class).getConfig().getString("compass_SW");
					if (TargetLocationAPI.isTargetLocationEmpty(player) != true) {
						for (TargetLocation targetloc : TargetLocationAPI.getTargetLocationList(player)) {
							float yaw = Round((int) getDirectionBetweenLocationsYaw(player.getLocation(), targetloc.getTargetLocation()), 5);

							if (yaw(i).intValue() == yaw) {
								if (add == Main.getPlugin(Main.class).getConfig().getString("compass_SW")) {
									add = null;
								}
								
								if (add == null) {
									add = getDisplayTarget(targetloc);
								} else {
									add = add + getDisplayTarget(targetloc);
								}
							}
						}
					}
					title = title + add;
				} else if (i == -180) {
					String add = Main.getPlugin(Main.class).getConfig().getString("compass_W");
					if (TargetLocationAPI.isTargetLocationEmpty(player) != true) {
						for (TargetLocation targetloc : TargetLocationAPI.getTargetLocationList(player)) {
							float yaw = Round((int) getDirectionBetweenLocationsYaw(player.getLocation(), targetloc.getTargetLocation()), 5);

							if (yaw(i).intValue() == yaw) {
								if (add == Main.getPlugin(Main.class).getConfig().getString("compass_W")) {
									add = null;
								}
								
								if (add == null) {
									add = getDisplayTarget(targetloc);
								} else {
									add = add + getDisplayTarget(targetloc);
								}
							}	
						}
					}
					title = title + add;
				} else if (yaw(i) == -270) {
					String add = Main.getPlugin(Main.class).getConfig().getString("compass_NW");
					if (TargetLocationAPI.isTargetLocationEmpty(player) != true) {
						for (TargetLocation targetloc : TargetLocationAPI.getTargetLocationList(player)) {
							float yaw = Round((int) getDirectionBetweenLocationsYaw(player.getLocation(), targetloc.getTargetLocation()), 5);

							if (yaw(i).intValue() == yaw) {
								if (add == Main.getPlugin(Main.class).getConfig().getString("compass_NW")) {
									add = null;
								}
								
								if (add == null) {
									add = getDisplayTarget(targetloc);
								} else {
									add = add + getDisplayTarget(targetloc);
								}
							} 
						}
					}
					title = title + add;
				} else {
					// Slots with no heading label show the compass_not filler unless a target
					// falls there.
					String add = Main.getPlugin(Main.class).getConfig().getString("compass_not");
					if (TargetLocationAPI.isTargetLocationEmpty(player) != true) {
						// This branch reads the player's list straight from
						// playertargetlocationlist by the UUID string instead of through
						// getTargetLocationList.
						for (TargetLocation targetloc : TargetLocationAPI.playertargetlocationlist.get(player.getUniqueId().toString())) {
							float yaw = Round((int) getDirectionBetweenLocationsYaw(player.getLocation(), targetloc.getTargetLocation()), 5);

							if (yaw(i).intValue() == yaw) {
								if (add == Main.getPlugin(Main.class).getConfig().getString("compass_not")) {
									add = null;
								}
								
								if (add == null) {
									add = getDisplayTarget(targetloc);
								} else {
									add = add + getDisplayTarget(targetloc);
								}
							}
						}
					}
					title = title + add;
				}
			}
		}
		title = title + Main.getPlugin(Main.class).getConfig().getString("display_end");
		return title;
	}
	
	/**
	 * Picks the config string for the target's TargetColor; Java string concatenation turns a
	 * missing key into the text "null", and a colour not listed here yields "[?]".
	 */
	public static String getDisplayTarget(TargetLocation targetloc) {
		if (targetloc.getTargetColor() == TargetColor.DARK_BLUE) {
			return Main.getPlugin(Main.class).getConfig().getString("display_target_DARK_BLUE") + "";
		} else if (targetloc.getTargetColor() == TargetColor.BLUE) {
			return Main.getPlugin(Main.class).getConfig().getString("display_target_BLUE") + "";
		
		} else if (targetloc.getTargetColor() == TargetColor.DARK_AQUA) {
			return Main.getPlugin(Main.class).getConfig().getString("display_target_DARK_AQUA") + "";
		} else if (targetloc.getTargetColor() == TargetColor.AQUA) {
			return Main.getPlugin(Main.class).getConfig().getString("display_target_AQUA") + "";
		
		} else if (targetloc.getTargetColor() == TargetColor.DARK_RED) {
			return Main.getPlugin(Main.class).getConfig().getString("display_target_DARK_RED") + "";
		} else if (targetloc.getTargetColor() == TargetColor.RED) {
			return Main.getPlugin(Main.class).getConfig().getString("display_target_RED") + "";
		
		} else if (targetloc.getTargetColor() == TargetColor.YELLOW) {
			return Main.getPlugin(Main.class).getConfig().getString("display_target_YELLOW") + "";
		} else if (targetloc.getTargetColor() == TargetColor.GOLD) {
			return Main.getPlugin(Main.class).getConfig().getString("display_target_GOLD") + "";
		
		} else if (targetloc.getTargetColor() == TargetColor.DARK_GREEN) {
			return Main.getPlugin(Main.class).getConfig().getString("display_target_DARK_GREEN") + "";
		} else if (targetloc.getTargetColor() == TargetColor.GREEN) {
			return Main.getPlugin(Main.class).getConfig().getString("display_target_GREEN") + "";
		
		} else if (targetloc.getTargetColor() == TargetColor.DARK_PURPLE) {
			return Main.getPlugin(Main.class).getConfig().getString("display_target_DARK_PURPLE") + "";
		} else if (targetloc.getTargetColor() == TargetColor.LIGHT_PURPLE) {
			return Main.getPlugin(Main.class).getConfig().getString("display_target_LIGHT_PURPLE") + "";
		
		} else if (targetloc.getTargetColor() == TargetColor.WHITE) {
			return Main.getPlugin(Main.class).getConfig().getString("display_target_WHITE") + "";
		} else if (targetloc.getTargetColor() == TargetColor.GRAY) {
			return Main.getPlugin(Main.class).getConfig().getString("display_target_GRAY") + "";
		} else if (targetloc.getTargetColor() == TargetColor.DARK_GRAY) {
			return Main.getPlugin(Main.class).getConfig().getString("display_target_DARK_GRAY") + "";
		} else if (targetloc.getTargetColor() == TargetColor.BLACK) {
			return Main.getPlugin(Main.class).getConfig().getString("display_target_BLACK") + "";
		}
		return "[?]";
	}

	/**
	 * The integer division truncates toward zero before Math.round sees the value, so this cuts
	 * toward zero rather than rounding: 17 gives 15, -17 gives -15 and 4 gives 0.
	 */
	private static Integer Round(Integer value, Integer roundValue) {
		return Math.round(value / roundValue) * roundValue;
	}

	/**
	 * Horizontal bearing from Start to End; the Y difference is ignored. atan2 of (dx, dz) lies in
	 * -π..π and times 114.6 gives about -360..360, so a full turn spans about 720 units and one
	 * 5-unit slot is about 2.5 degrees. For example, End one block toward +X gives atan2(1, 0) =
	 * π/2, about 180.
	 */
	private static double getDirectionBetweenLocationsYaw(Location Start, Location End) {

		Vector from = Start.toVector();
		Vector to = End.toVector();
		Vector vector = to.subtract(from);
		double yaw = Math.atan2(vector.getX(), vector.getZ()) * 114.6;
		return yaw;

	}
	
	// Wraps compass positions beyond +-360 back into range
	public static Integer yaw(int yaw) {

		// Each value 360 + 5k for k from 0 to 20 maps to -350 + 5k, and the negative values mirror
		// this: 400 gives -310 and -440 gives 270. Slot values in getTitle reach about ±450,
		// inside this table. Every result lands in -350..-250 or 250..350, outside the table, so
		// at most one of these checks changes a value. Values not listed, including ±355, come
		// back unchanged.
		if (yaw == 360) {
			yaw = -350;
		} else if (yaw == -360) {
			yaw = 350;
		}

		if (yaw == 365) {
			yaw = -345;
		} else if (yaw == -365) {
			yaw = 345;
		}

		if (yaw == 370) {
			yaw = -340;
		} else if (yaw == -370) {
			yaw = 340;
		}

		if (yaw == 375) {
			yaw = -335;
		} else if (yaw == -375) {
			yaw = 335;
		}

		if (yaw == 380) {
			yaw = -330;
		} else if (yaw == -380) {
			yaw = 330;
		}

		if (yaw == 385) {
			yaw = -325;
		} else if (yaw == -385) {
			yaw = 325;
		}

		if (yaw == 390) {
			yaw = -320;
		} else if (yaw == -390) {
			yaw = 320;
		}

		if (yaw == 395) {
			yaw = -315;
		} else if (yaw == -395) {
			yaw = 315;
		}

		if (yaw == 400) {
			yaw = -310;
		} else if (yaw == -400) {
			yaw = 310;
		}

		if (yaw == 405) {
			yaw = -305;
		} else if (yaw == -405) {
			yaw = 305;
		}

		if (yaw == 410) {
			yaw = -300;
		} else if (yaw == -410) {
			yaw = 300;
		}

		if (yaw == 415) {
			yaw = -295;
		} else if (yaw == -415) {
			yaw = 295;
		}

		if (yaw == 420) {
			yaw = -290;
		} else if (yaw == -420) {
			yaw = 290;
		}

		if (yaw == 425) {
			yaw = -285;
		} else if (yaw == -425) {
			yaw = 285;
		}

		if (yaw == 430) {
			yaw = -280;
		} else if (yaw == -430) {
			yaw = 280;
		}

		if (yaw == 435) {
			yaw = -275;
		} else if (yaw == -435) {
			yaw = 275;
		}

		if (yaw == 440) {
			yaw = -270;
		} else if (yaw == -440) {
			yaw = 270;
		}

		if (yaw == 445) {
			yaw = -265;
		} else if (yaw == -445) {
			yaw = 265;
		}

		if (yaw == 450) {
			yaw = -260;
		} else if (yaw == -450) {
			yaw = 260;
		}

		if (yaw == 455) {
			yaw = -255;
		} else if (yaw == -455) {
			yaw = 255;
		}
		
		if (yaw == 460) {
			yaw = -250;
		} else if (yaw == -460) {
			yaw = 250;
		}
		return yaw;
	}
}
