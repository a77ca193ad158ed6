/*
 * Registers the targetloc command handler and a repeating task for a Bukkit plugin. On enable it
 * saves the default config and starts a timer whose period comes from update_tick; each run calls
 * compass.update and then fires a PlayerTargetReachEvent for every stored target within 5 blocks
 * of its online owner in the same world. onCommand lets an op player or any non-player sender add,
 * recolor, remove or clear targets for an online player found by exact name, all through
 * TargetLocationAPI. The reach check and the command handler share
 * TargetLocationAPI.playertargetlocationlist, keyed by the player's UUID string, and onDisable
 * reads compass.playerbossbar, keyed by Player.
 */
package com.evmedor;

import com.evmedor.Compass.Event.PlayerTargetReachEvent;
import com.evmedor.Compass.TargetColor;
import com.evmedor.Compass.TargetLocation;
import com.evmedor.Compass.TargetLocationAPI;
import com.evmedor.Compass.compass;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Plugin main class; Bukkit calls onEnable at startup, onDisable at shutdown and onCommand for
 * each command dispatched to this plugin.
 */
public class Main extends JavaPlugin {
	@Override
	public void onEnable() {
		// Runs before the timer is scheduled so the update_tick value read below comes from a
		// config written to the data folder on first run.
		this.saveDefaultConfig();
		
		//runnableによるコンパスの更新
		new BukkitRunnable() {
			// Runs on the main server thread once per period; compasses are refreshed before the
			// reach checks in the same run.
			public void run() {
				//コンパスの更新
				compass.update();

				//PlayerTargetReachEventを発生
				for (Player pp : Bukkit.getOnlinePlayers()) {
					// The map is keyed by UUID string, not by Player, so the same key is built
					// here as in TargetLocationAPI; players with no entry are skipped.
					if (TargetLocationAPI.playertargetlocationlist.containsKey(pp.getUniqueId().toString())) {
						for (TargetLocation target : TargetLocationAPI.playertargetlocationlist.get(pp.getUniqueId().toString())) {
							// Location.distance throws when the two locations are in different
							// worlds, so targets in another world are filtered out by world name
							// first.
							if (target.getTargetLocation().getWorld().getName().equals(pp.getLocation().getWorld().getName())) { //ワールドが同じ
								// Straight-line distance in blocks; a player 3 blocks east and 4
								// blocks south of a target at the same height is at exactly 5.0
								// and counts as reached.
								double distance = target.getTargetLocation().distance(pp.getLocation());
								// No per-target state is kept, so the event fires again on every
								// timer run while the player stays within 5 blocks, not only on
								// entry.
								if (distance <= 5.0) {
									PlayerTargetReachEvent event = new PlayerTargetReachEvent(pp,target);
									Bukkit.getServer().getPluginManager().callEvent(event);
								}
							}
						}
					}
				}
			}
		}.runTaskTimer(this,0,this.getConfig().getInt("update_tick"));
	}
	
	@Override
	public void onDisable() {
		// Detaches each online player from every boss bar stored under that player in
		// compass.playerbossbar as the plugin shuts down.
		for (Player pp : Bukkit.getOnlinePlayers()) {
			for (BossBar bossbar : compass.playerbossbar.get(pp)) {
				bossbar.removePlayer(pp);
			}
		}
	}
	
	/**
	 * Dispatches first on sender type, then on args.length, then on args[0]; every path returns
	 * false, and more than seven arguments match no branch and print nothing.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, final String[] args) {
		// Any other command name routed to this plugin falls straight through to the final return.
		if(command.getName().equals("targetloc")) {
			if (sender instanceof Player) { //プレイヤーが実行
				Player player = (Player) sender;

				// Only ops may use the command in game; non-ops get the permission message and
				// nothing else runs.
				if (player.isOp()) { //OP権限持ち
					// With no arguments, prints the usage lines and the accepted color names.
					if (args.length == 0) {
						//コマンドの表示
						player.sendMessage("§e/targetloc add [playername] [targetname] [world] [x] [y] [z]");
						player.sendMessage("§e/targetloc color [playername] [targetname] [color]");
						player.sendMessage("§e/targetloc remove [playername] [targetname]");
						player.sendMessage("§e/targetloc allremove [playername]");
						player.sendMessage("§e/targetloc reload");
						player.sendMessage("§f");
						player.sendMessage("§fTarget Color List:");
						player.sendMessage("§1DARK_BLUE, §9BLUE §3DARK_AQUA §bAQUA §4DARK_RED §cRED §eYELLOW §6GOLD §2DARK_GREEN §aGREEN §5DARK_PURPLE §dLIGHT_PURPLE §fWHITE §7GRAY §8DARK_GRAY §0BLACK");
					}else if(args.length == 1) {
						// With one argument only reload is complete; a known subcommand alone is
						// told to give all its arguments.
						if(!(args[0].equals("add") || args[0].equals("color") || args[0].equals("remove") || args[0].equals("allremove"))) {
							if(args[0].equals("reload")) {
								// Re-reads the config file, but the timer period was fixed when it
								// was scheduled in onEnable, so a changed update_tick takes effect
								// only after the plugin is enabled again.
								this.reloadConfig();
								player.sendMessage("§aReload complete");
							}else {
								//その他不正なコマンド
								player.sendMessage("§cInvalid command");
							}
						} else {
							player.sendMessage("§cPlease write all");
						}
					}else if(args.length == 2) {
						// Two arguments complete only allremove; add, color and remove at this
						// length are told they are incomplete.
						if(!(args[0].equals("add") || args[0].equals("color") || args[0].equals("remove") || args[0].equals("allremove"))) {
							//その他不正なコマンド
							player.sendMessage("§cInvalid command");
						} else {
							Player targetplayer = null;
							if(args[0].equals("allremove")) {
								// Case-sensitive exact match over online players only; if no name
								// matches, targetplayer stays null and the not-on-server message
								// is sent.
								for (Player pp : Bukkit.getOnlinePlayers()) {
									if(pp.getName().equals(args[1])) {
										targetplayer = pp;
									}
								}

								//該当するプレイヤーがいるかどうか
								if(targetplayer != null) {
									//すべてのTargetLocationを削除
									if(!TargetLocationAPI.isTargetLocationEmpty(targetplayer)) {
										// Clears every target for that player in one call; the
										// emptiness check before it only picks which message to
										// send.
										TargetLocationAPI.deleteTargetLocation(targetplayer);
										player.sendMessage("§aDeleted all target locations for that player");
									}else {
										player.sendMessage("§cThis player has no target location");
									}
								}else {
									player.sendMessage("§cThe player is not on the server");
								}
								return false;
							} else {
								player.sendMessage("§cPlease write all");
							}
						}
					} else if(args.length == 3) {
						if(!(args[0].equals("add") || args[0].equals("color") || args[0].equals("remove") || args[0].equals("allremove"))) {
							//その他不正なコマンド
							player.sendMessage("§cInvalid command");
						} else {
							Player targetplayer = null;
							// Three arguments complete only remove, which needs the player name
							// and the target name.
							if(args[0].equals("remove")) {
								for (Player pp : Bukkit.getOnlinePlayers()) {
									if(pp.getName().equals(args[1])) {
										targetplayer = pp;
									}
								}

								//該当するプレイヤーがいるかどうか
								if(targetplayer != null) {
									//TargetLocationがあるかないか
									if(TargetLocationAPI.isTargetLocation(targetplayer, args[2])){
										//TargetLocationを削除
										TargetLocationAPI.removeTargetLocation(targetplayer, args[2]);
										player.sendMessage("§aRemove target location called " + args[2]);
									}else{
										player.sendMessage("§cThe target location does not exist");
									}
								}else {
									player.sendMessage("§cThe player is not on the server");
								}
								return false;
							}else {
								player.sendMessage("§cPlease write all");
							}
						}
					} else if(args.length == 4) {
						if(!(args[0].equals("add") || args[0].equals("color") || args[0].equals("remove") || args[0].equals("allremove"))) {
							//その他不正なコマンド
							player.sendMessage("§cInvalid command");
						} else {
							Player targetplayer = null;
							// Four arguments complete only color: player name, target name and
							// color name.
							if(args[0].equals("color")) {
								for (Player pp : Bukkit.getOnlinePlayers()) {
									if(pp.getName().equals(args[1])) {
										targetplayer = pp;
									}
								}

								//該当するプレイヤーがいるかどうか
								if(targetplayer != null) {
									//TargetLocationがあるかないか
									if(TargetLocationAPI.isTargetLocation(targetplayer, args[2])){
										// Stays null when args[3] matches no name, which is how
										// the guard below skips the update.
										TargetColor targetcolor = null;
										//TargetColorの判定
										if (args[3].equals("DARK_BLUE")) {
											targetcolor = TargetColor.DARK_BLUE;
										} else if (args[3].equals("BLUE")) {
											targetcolor = TargetColor.BLUE;
										} else if (args[3].equals("DARK_AQUA")) {
											targetcolor = TargetColor.DARK_AQUA;
										} else if (args[3].equals("AQUA")) {
											targetcolor = TargetColor.AQUA;
										} else if (args[3].equals("DARK_RED")) {
											targetcolor = TargetColor.DARK_RED;
										} else if (args[3].equals("RED")) {
											targetcolor = TargetColor.RED;
										} else if (args[3].equals("YELLOW")) {
											targetcolor = TargetColor.YELLOW;
										} else if (args[3].equals("GOLD")) {
											targetcolor = TargetColor.GOLD;
										} else if (args[3].equals("DARK_GREEN")) {
											targetcolor = TargetColor.DARK_GREEN;
										} else if (args[3].equals("GREEN")) {
											targetcolor = TargetColor.GREEN;
										} else if (args[3].equals("DARK_PURPLE")) {
											targetcolor = TargetColor.DARK_PURPLE;
										} else if (args[3].equals("LIGHT_PURPLE")) {
											targetcolor = TargetColor.LIGHT_PURPLE;
										} else if (args[3].equals("WHITE")) {
											targetcolor = TargetColor.WHITE;
										} else if (args[3].equals("GRAY")) {
											targetcolor = TargetColor.GRAY;
										} else if (args[3].equals("DARK_GRAY")) {
											targetcolor = TargetColor.DARK_GRAY;
										} else if (args[3].equals("BLACK")) {
											targetcolor = TargetColor.BLACK;
										} else{
											player.sendMessage("§cColor doesn't exist");
										}
										// Prevents setTarget_Color from being called with null
										// after an unknown color name.
										if(targetcolor != null) {
											TargetLocationAPI.setTarget_Color(targetplayer, args[2], targetcolor);
											player.sendMessage("§aSet TargetColor " + targetcolor);
										}
									}else{
										player.sendMessage("§cThe target location does not exist");
									}
								} else {
									player.sendMessage("§cThe player is not on the server");
								}
								return false;
							}else {
								player.sendMessage("§cPlease write all");
							}
						}
					} else if(args.length == 5) {
						// Five or six arguments are too few for add, which needs seven, and too
						// many for the other subcommands.
						if(!(args[0].equals("add") || args[0].equals("color") || args[0].equals("remove") || args[0].equals("allremove"))) {
							//その他不正なコマンド
							player.sendMessage("§cInvalid command");
						} else {
							if (args[0].equals("add")) {
								player.sendMessage("§cPlease write all");
							}else {
								player.sendMessage("§cWrite in the correct format");
							}
						}
					} else if(args.length == 6) {
						if(!(args[0].equals("add") || args[0].equals("color") || args[0].equals("remove") || args[0].equals("allremove"))) {
							//その他不正なコマンド
							player.sendMessage("§cInvalid command");
						} else {
							if (args[0].equals("add")) {
								player.sendMessage("§cPlease write all");
							}else {
								player.sendMessage("§cWrite in the correct format");
							}
						}
					} else if(args.length == 7) {
						if(!(args[0].equals("add") || args[0].equals("color") || args[0].equals("remove") || args[0].equals("allremove"))) {
							//その他不正なコマンド
							player.sendMessage("§cInvalid command");
						} else {
							Player targetplayer = null;
							// Seven arguments complete only add: player, target name, world name
							// and x, y, z.
							if(args[0].equals("add")) {
								for (Player pp : Bukkit.getOnlinePlayers()) {
									if(pp.getName().equals(args[1])) {
										targetplayer = pp;
									}
								}

								//該当するプレイヤーがいるかどうか
								if(targetplayer != null) {
									World world = null;
									Double x = null;
									Double y = null;
									Double z = null;

									// Bukkit.getWorld returns null when no loaded world has that
									// name; this is checked only after the coordinates are parsed.
									world = Bukkit.getWorld(args[3]);

									//x,y,zの入力が数字か
									try {
										x = Double.parseDouble(args[4]);
									} catch (NumberFormatException e) {
										player.sendMessage("§c[x]: Not a number");
									}
									try {
										y = Double.parseDouble(args[5]);
									} catch (NumberFormatException e) {
										player.sendMessage("§c[y]: Not a number");
									}
									try {
										z = Double.parseDouble(args[6]);
									} catch (NumberFormatException e) {
										player.sendMessage("§c[z]: Not a number");
									}

									//ワールドが存在し、同じ名前のものがないかどうか
									if(world != null) {
										if(x != null && y != null && z != null) {
											// Names are unique per player, so an existing name is
											// refused rather than replaced.
											if(!TargetLocationAPI.isTargetLocation(targetplayer, args[2])){
												Location loc = new Location(world,x,y,z);
												// New targets always start as YELLOW; the color
												// subcommand changes this later.
												TargetLocationAPI.addTargetLocation(targetplayer, loc, args[2], TargetColor.YELLOW);
												player.sendMessage("§aAdd "+args[2]+" TargetLocation");
											}else{
												player.sendMessage("§cAlready exists");
											}
										}
									}else{
										player.sendMessage("§cThe world doesn't exist");
									}
								} else {
									player.sendMessage("§cThe player is not on the server");
								}
								return false;
							}else {
								player.sendMessage("§cPlease write in the correct form");
							}
						}
					}
				}else {
					// Non-op players reach here for every argument count, including the help
					// request.
					player.sendMessage("§cYou do not have permission");
				}
			} else {
				//コンソールが実行
				if (args.length == 0) {
					//コマンドの表示
					System.out.println("§e/targetloc add [playername] [targetname] [world] [x] [y] [z]");
					System.out.println("§e/targetloc color [playername] [targetname] [color]");
					System.out.println("§e/targetloc remove [playername] [targetname]");
					System.out.println("§e/targetloc allremove [playername]");
					System.out.println("§e/targetloc reload");
					System.out.println("§f");
					System.out.println("§fTarget Color List:");
					System.out.println("§1DARK_BLUE, §9BLUE §3DARK_AQUA §bAQUA §4DARK_RED §cRED §eYELLOW §6GOLD §2DARK_GREEN §aGREEN §5DARK_PURPLE §dLIGHT_PURPLE §fWHITE §7GRAY §8DARK_GRAY §0BLACK");
				}else if(args.length == 1) {
					if(!(args[0].equals("add") || args[0].equals("color") || args[0].equals("remove") || args[0].equals("allremove"))) {
						if(args[0].equals("reload")) {
							// Same reload as for players; the running timer keeps the period it
							// was scheduled with.
							this.reloadConfig();
							System.out.println("§aReload complete");
						}else {
							//その他不正なコマンド
							System.out.println("§cInvalid command");
						}
					} else {
						System.out.println("§cPlease write all");
					}
				}else if(args.length == 2) {
					if(!(args[0].equals("add") || args[0].equals("color") || args[0].equals("remove") || args[0].equals("allremove"))) {
						//その他不正なコマンド
						System.out.println("§cInvalid command");
					} else {
						Player targetplayer = null;
						// Console form of allremove; the player must be online and matched by
						// exact name.
						if(args[0].equals("allremove")) {
							for (Player pp : Bukkit.getOnlinePlayers()) {
								if(pp.getName().equals(args[1])) {
									targetplayer = pp;
								}
							}

							//該当するプレイヤーがいるかどうか
							if(targetplayer != null) {
								//すべてのTargetLocationを削除
								if(!TargetLocationAPI.isTargetLocationEmpty(targetplayer)) {
									// Removes all of that player's targets when at least one
									// exists.
									TargetLocationAPI.deleteTargetLocation(targetplayer);
									System.out.println("§aDeleted all target locations for that player");
								}else {
									System.out.println("§cThis player has no target location");
								}
							}else {
								System.out.println("§cThe player is not on the server");
							}
							return false;
						} else {
							System.out.println("§cPlease write all");
						}
					}
				} else if(args.length == 3) {
					if(!(args[0].equals("add") || args[0].equals("color") || args[0].equals("remove") || args[0].equals("allremove"))) {
						//その他不正なコマンド
						System.out.println("§cInvalid command");
					} else {
						Player targetplayer = null;
						// Console form of remove; an unknown target name is reported and changes
						// nothing.
						if(args[0].equals("remove")) {
							for (Player pp : Bukkit.getOnlinePlayers()) {
								if(pp.getName().equals(args[1])) {
									targetplayer = pp;
								}
							}

							//該当するプレイヤーがいるかどうか
							if(targetplayer != null) {
								//TargetLocationがあるかないか
								if(TargetLocationAPI.isTargetLocation(targetplayer, args[2])){
									//TargetLocationを削除
									TargetLocationAPI.removeTargetLocation(targetplayer, args[2]);
									System.out.println("§aRemove target location called " + args[2]);
								}else{
									System.out.println("§cThe target location does not exist");
								}
							}else {
								System.out.println("§cThe player is not on the server");
							}
							return false;
						}else {
							System.out.println("§cPlease write all");
						}
					}
				} else if(args.length == 4) {
					if(!(args[0].equals("add") || args[0].equals("color") || args[0].equals("remove") || args[0].equals("allremove"))) {
						//その他不正なコマンド
						System.out.println("§cInvalid command");
					} else {
						Player targetplayer = null;
						// Console form of color; the player and target must both exist before the
						// color name is checked.
						if(args[0].equals("color")) {
							for (Player pp : Bukkit.getOnlinePlayers()) {
								if(pp.getName().equals(args[1])) {
									targetplayer = pp;
								}
							}

							//該当するプレイヤーがいるかどうか
							if(targetplayer != null) {
								//TargetLocationがあるかないか
								if(TargetLocationAPI.isTargetLocation(targetplayer, args[2])){
									TargetColor targetcolor = null;
									//TargetColorの判定
									if (args[3].equals("DARK_BLUE")) {
										targetcolor = TargetColor.DARK_BLUE;
									} else if (args[3].equals("BLUE")) {
										targetcolor = TargetColor.BLUE;
									} else if (args[3].equals("DARK_AQUA")) {
										targetcolor = TargetColor.DARK_AQUA;
									} else if (args[3].equals("AQUA")) {
										targetcolor = TargetColor.AQUA;
									} else if (args[3].equals("DARK_RED")) {
										targetcolor = TargetColor.DARK_RED;
									} else if (args[3].equals("RED")) {
										targetcolor = TargetColor.RED;
									} else if (args[3].equals("YELLOW")) {
										targetcolor = TargetColor.YELLOW;
									} else if (args[3].equals("GOLD")) {
										targetcolor = TargetColor.GOLD;
									} else if (args[3].equals("DARK_GREEN")) {
										targetcolor = TargetColor.DARK_GREEN;
									} else if (args[3].equals("GREEN")) {
										targetcolor = TargetColor.GREEN;
									} else if (args[3].equals("DARK_PURPLE")) {
										targetcolor = TargetColor.DARK_PURPLE;
									} else if (args[3].equals("LIGHT_PURPLE")) {
										targetcolor = TargetColor.LIGHT_PURPLE;
									} else if (args[3].equals("WHITE")) {
										targetcolor = TargetColor.WHITE;
									} else if (args[3].equals("GRAY")) {
										targetcolor = TargetColor.GRAY;
									} else if (args[3].equals("DARK_GRAY")) {
										targetcolor = TargetColor.DARK_GRAY;
									} else if (args[3].equals("BLACK")) {
										targetcolor = TargetColor.BLACK;
									} else{
										System.out.println("§cColor doesn't exist");
									}
									// Skips the update when the color name was not recognized.
									if(targetcolor != null) {
										TargetLocationAPI.setTarget_Color(targetplayer, args[2], targetcolor);
										System.out.println("§aSet TargetColor " + targetcolor);
									}
								}else{
									System.out.println("§cThe target location does not exist");
								}
							} else {
								System.out.println("§cThe player is not on the server");
							}
							return false;
						}else {
							System.out.println("§cPlease write all");
						}
					}
				} else if(args.length == 5) {
					if(!(args[0].equals("add") || args[0].equals("color") || args[0].equals("remove") || args[0].equals("allremove"))) {
						//その他不正なコマンド
						System.out.println("§cInvalid command");
					} else {
						if (args[0].equals("add")) {
							System.out.println("§cPlease write all");
						}else {
							System.out.println("§cWrite in the correct format");
						}
					}
				} else if(args.length == 6) {
					if(!(args[0].equals("add") || args[0].equals("color") || args[0].equals("remove") || args[0].equals("allremove"))) {
						//その他不正なコマンド
						System.out.println("§cInvalid command");
					} else {
						if (args[0].equals("add")) {
							System.out.println("§cPlease write all");
						}else {
							System.out.println("§cWrite in the correct format");
						}
					}
				} else if(args.length == 7) {
					if(!(args[0].equals("add") || args[0].equals("color") || args[0].equals("remove") || args[0].equals("allremove"))) {
						//その他不正なコマンド
						System.out.println("§cInvalid command");
					} else {
						Player targetplayer = null;
						// Console form of add with all seven arguments present.
						if(args[0].equals("add")) {
							for (Player pp : Bukkit.getOnlinePlayers()) {
								if(pp.getName().equals(args[1])) {
									targetplayer = pp;
								}
							}

							//該当するプレイヤーがいるかどうか
							if(targetplayer != null) {
								World world = null;
								Double x = null;
								Double y = null;
								Double z = null;

								// Null when no loaded world has this name, which is reported after
								// the coordinate checks.
								world = Bukkit.getWorld(args[3]);

								//x,y,zの入力が数字か
								try {
									// A non-numeric x leaves x null and prints a message; y and z
									// are still parsed and reported separately.
									x = Double.parseDouble(args[4]);
								} catch (NumberFormatException e) {
									System.out.println("§c[x]: Not a number");
								}
								try {
									y = Double.parseDouble(args[5]);
								} catch (NumberFormatException e) {
									System.out.println("§c[y]: Not a number");
								}
								try {
									z = Double.parseDouble(args[6]);
								} catch (NumberFormatException e) {
									System.out.println("§c[z]: Not a number");
								}

								//ワールドが存在し、同じ名前のものがないかどうか
								if(world != null) {
									if(x != null && y != null && z != null) {
										if(!TargetLocationAPI.isTargetLocation(targetplayer, args[2])){
											Location loc = new Location(world,x,y,z);
											// Console-added targets also start as YELLOW.
											TargetLocationAPI.addTargetLocation(targetplayer, loc, args[2], TargetColor.YELLOW);
											System.out.println("§aAdd "+args[2]+" TargetLocation");
										}else{
											System.out.println("§cAlready exists");
										}
									}
								}else{
									System.out.println("§cThe world doesn't exist");
								}
							} else {
								System.out.println("§cThe player is not on the server");
							}
							return false;
						}else {
							System.out.println("§cPlease write in the correct form");
						}
					}
				}
			}
		}
		// Reached for other command names, for argument counts above seven, and after branches
		// that only send a message.
		return false;
	}
}
