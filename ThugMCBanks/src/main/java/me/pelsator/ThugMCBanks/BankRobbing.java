/*
 * Lets players start a bank robbery by right-clicking a specially formatted sign while standing
 * inside a configured bank region. It also lets permitted players create such signs. NewSignEvent
 * turns a sign whose first line reads ThugMCBanksRob into a coloured two-line header.
 * playerInteractEvent later matches exactly that header text, then checks permission and the
 * player's position. Regions come from the plugin config as slash-separated corner pairs. The
 * first region that contains the player starts the robbery: it stores the location and region
 * string here and adds the player, with the configured cooldown, to the plugin's robbers
 * collection.
 */
package me.pelsator.ThugMCBanks;

import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class BankRobbing implements Listener {

	/**
	 * Resolved through Bukkit's JavaPlugin.getPlugin, so the plugin must already be loaded when
	 * this listener is constructed; it supplies both the config and the robbers collection.
	 */
	public ThugMCBanks plugin = ThugMCBanks.getPlugin(ThugMCBanks.class);
	
	/**
	 * Set to where the player stood when the most recent robbery through this listener started; it
	 * stays null until then.
	 */
	Location robberyLocation = null;
	
	/**
	 * Holds the raw config string of the region where the latest robbery started, so each new
	 * robbery overwrites it.
	 */
	String currentBank = "";
	
	/**
	 * Shared by every instance and rewritten as each region is tested; a later axis is written
	 * only once the earlier axis check passes, so after a scan these fields hold the last examined
	 * region's bounds as far as its checks got.
	 */
	static double smallestX;
	static double smallestY;
	static double smallestZ;
	static double largestX;
	static double largestY;
	static double largestZ;
	
	@EventHandler
	public void playerInteractEvent(PlayerInteractEvent e) {
		if (e.getPlayer() instanceof Player) {
			Player robber = e.getPlayer();
			// Only right-clicks on a block go further, so getClickedBlock below has a block to
			// inspect.
			if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
				// Only the standing and wall signs of these six wood types count; any other block
				// is ignored without a message.
				if (e.getClickedBlock().getType() == Material.OAK_SIGN || e.getClickedBlock().getType() == Material.OAK_WALL_SIGN ||
						e.getClickedBlock().getType() == Material.ACACIA_SIGN || e.getClickedBlock().getType() == Material.ACACIA_WALL_SIGN ||
						e.getClickedBlock().getType() == Material.BIRCH_SIGN || e.getClickedBlock().getType() == Material.BIRCH_WALL_SIGN ||
						e.getClickedBlock().getType() == Material.DARK_OAK_SIGN || e.getClickedBlock().getType() == Material.DARK_OAK_WALL_SIGN ||
						e.getClickedBlock().getType() == Material.JUNGLE_SIGN || e.getClickedBlock().getType() == Material.JUNGLE_WALL_SIGN ||
						e.getClickedBlock().getType() == Material.SPRUCE_SIGN || e.getClickedBlock().getType() == Material.SPRUCE_WALL_SIGN) {
					// The material check above ensures the block state is a Sign, so this cast
					// holds.
					Sign sign = (Sign) e.getClickedBlock().getState();					
					// Compares against the exact coloured text that NewSignEvent writes; a sign
					// showing the same words without those colour codes does not match.
					if (sign.getLine(0).equalsIgnoreCase(ChatColor.DARK_RED + "" + ChatColor.BOLD + "[ThugMCBanks]") && 
							sign.getLine(1).equalsIgnoreCase(ChatColor.DARK_BLUE + "" + ChatColor.BOLD + "Bank Robbing")) {
						
						// Players without tmcbanks.rob get a refusal message, and no region is
						// checked.
						if (robber.hasPermission("tmcbanks.rob")) {
							// Each entry must read x1/y1/z1/x2/y2/z2; fewer than six parts or a
							// non-numeric part throws while parsing, which ends handling of this
							// click.
							List<String> locations = this.plugin.getConfig().getStringList("ThugMCBanks.BankRegions");
							
							for (String region : locations) {
								String[] coordinates = region.split("/");
								double x1 = Double.parseDouble(coordinates[0]);
								double y1 = Double.parseDouble(coordinates[1]);
								double z1 = Double.parseDouble(coordinates[2]);
								double x2 = Double.parseDouble(coordinates[3]);
								double y2 = Double.parseDouble(coordinates[4]);
								double z2 = Double.parseDouble(coordinates[5]);
								
								// Each axis orders its two corners before comparing, and every
								// comparison is strict, so a player exactly on a boundary plane
								// counts as outside. Example: for region 10/60/-5/0/70/5, this
								// branch gives X in (0,10), and the else branches give Y in
								// (60,70) and Z in (-5,5); a player at 5, 64, 0 matches.
								if(x1 > x2) {
									largestX = x1;
									smallestX = x2;
									if (robber.getLocation().getX() < x1 && robber.getLocation().getX() > x2) {
										if (y1 > y2) {
											largestY = y1;
											smallestY = y2;
											if (robber.getLocation().getY() < y1 && robber.getLocation().getY() > y2) {
												if (z1 > z2) {
													largestZ = z1;
													smallestZ = z2;
													if (robber.getLocation().getZ() < z1 && robber.getLocation().getZ() > z2) {
														// All eight success blocks do the same work;
														// returning stops the scan, so the first matching
														// region in config order wins and the failure
														// message below is skipped.
														robber.sendMessage(ChatColor.GREEN + "Robbery has begun, alarm is sounding, grab the money and run!");
														robberyLocation = robber.getLocation();
														currentBank = region;
														// Bukkit's getInt yields 0 when the cooldown key is
														// absent, so the player is still recorded, with a
														// zero value.
														this.plugin.robbers.put(robber.getUniqueId(), this.plugin.getConfig().getInt("ThugMCBanks.BankRobbingCooldown"));
														return;
													}
												}else {
													largestZ = z2;
													smallestZ = z1;
													if (robber.getLocation().getZ() > z1 && robber.getLocation().getZ() < z2) {
														robber.sendMessage(ChatColor.GREEN + "Robbery has begun, alarm is sounding, grab the money and run!");
														robberyLocation = robber.getLocation();
														currentBank = region;
														this.plugin.robbers.put(robber.getUniqueId(), this.plugin.getConfig().getInt("ThugMCBanks.BankRobbingCooldown"));
														return;
													}
												}
											}
										}else {
											largestY = y2;
											smallestY = y1;
											if (robber.getLocation().getY() > y1 && robber.getLocation().getY() < y2) {
												if (z1 > z2) {
													largestZ = z1;
													smallestZ = z2;
													if (robber.getLocation().getZ() < z1 && robber.getLocation().getZ() > z2) {
														robber.sendMessage(ChatColor.GREEN + "Robbery has begun, alarm is sounding, grab the money and run!");
														robberyLocation = robber.getLocation();
														currentBank = region;
														this.plugin.robbers.put(robber.getUniqueId(), this.plugin.getConfig().getInt("ThugMCBanks.BankRobbingCooldown"));
														return;
													}
												}else {
													largestZ = z2;
													smallestZ = z1;
													if (robber.getLocation().getZ() > z1 && robber.getLocation().getZ() < z2) {
														robber.sendMessage(ChatColor.GREEN + "Robbery has begun, alarm is sounding, grab the money and run!");
														robberyLocation = robber.getLocation();
														currentBank = region;
														this.plugin.robbers.put(robber.getUniqueId(), this.plugin.getConfig().getInt("ThugMCBanks.BankRobbingCooldown"));
														return;
													}
												}
											}
										}
									}
								}else {
									largestX = x2;
									smallestX = x1;
									if (robber.getLocation().getX() < x2 && robber.getLocation().getX() > x1) {
										if (y1 > y2) {
											largestY = y1;
											smallestY = y2;
											if (robber.getLocation().getY() < y1 && robber.getLocation().getY() > y2) {
												if (z1 > z2) {
													largestZ = z1;
													smallestZ = z2;
													if (robber.getLocation().getZ() < z1 && robber.getLocation().getZ() > z2) {
														robber.sendMessage(ChatColor.GREEN + "Robbery has begun, alarm is sounding, grab the money and run!");
														robberyLocation = robber.getLocation();
														currentBank = region;
														this.plugin.robbers.put(robber.getUniqueId(), this.plugin.getConfig().getInt("ThugMCBanks.BankRobbingCooldown"));
														return;
													}
												}else {
													largestZ = z2;
													smallestZ = z1;
													if (robber.getLocation().getZ() > z1 && robber.getLocation().getZ() < z2) {
														robber.sendMessage(ChatColor.GREEN + "Robbery has begun, alarm is sounding, grab the money and run!");
														robberyLocation = robber.getLocation();
														currentBank = region;
														this.plugin.robbers.put(robber.getUniqueId(), this.plugin.getConfig().getInt("ThugMCBanks.BankRobbingCooldown"));
														return;
													}
												}
											}
										}else {
											largestY = y2;
											smallestY = y1;
											if (robber.getLocation().getY() > y1 && robber.getLocation().getY() < y2) {
												if (z1 > z2) {
													largestZ = z1;
													smallestZ = z2;
													if (robber.getLocation().getZ() < z1 && robber.getLocation().getZ() > z2) {
														robber.sendMessage(ChatColor.GREEN + "Robbery has begun, alarm is sounding, grab the money and run!");
														robberyLocation = robber.getLocation();
														currentBank = region;
														this.plugin.robbers.put(robber.getUniqueId(), this.plugin.getConfig().getInt("ThugMCBanks.BankRobbingCooldown"));
														return;
													}
												}else {
													largestZ = z2;
													smallestZ = z1;
													if (robber.getLocation().getZ() > z1 && robber.getLocation().getZ() < z2) {
														robber.sendMessage(ChatColor.GREEN + "Robbery has begun, alarm is sounding, grab the money and run!");
														robberyLocation = robber.getLocation();
														currentBank = region;
														this.plugin.robbers.put(robber.getUniqueId(), this.plugin.getConfig().getInt("ThugMCBanks.BankRobbingCooldown"));
														return;
													}
												}
											}
										}
									}
								}
							}
							// Reached only when no region contained the player, which includes an
							// empty or missing region list.
							robber.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "[ThugMCBanks]: " + ChatColor.RED + "You have to be in a bank to rob it!");
						}else {
							robber.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "[ThugMCBanks]: " + ChatColor.RED + "You don't have permission to rob the bank, wait what? How does that work?!?");
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void NewSignEvent(SignChangeEvent e) {
		if (e.getLine(0).equalsIgnoreCase("ThugMCBanksRob")) {
			// Without this permission the sign keeps its plain typed text, so it never matches the
			// header check in playerInteractEvent.
			if (e.getPlayer().hasPermission("tmcbanks.create.robsign")) {
				e.setLine(0, ChatColor.DARK_RED + "" + ChatColor.BOLD + "[ThugMCBanks]");
				e.setLine(1, ChatColor.DARK_BLUE + "" + ChatColor.BOLD + "Bank Robbing");
				e.getPlayer().sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "[ThugMCBanks]: " + ChatColor.GREEN + "You successfully created a bank robbing sign!");
			}else {
				e.getPlayer().sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "[ThugMCBanks]: " + ChatColor.RED + "You don't have permission to create a sign to rob the bank!");
			}
		}
	}
}
