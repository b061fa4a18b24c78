/*
 * Keeps a bank balance for each player in config.yml, apart from the Vault wallet, and moves money
 * between the two on /deposit and /withdraw only while the player stands inside a box listed under
 * ThugMCBanks.BankRegions. A repeating scheduler task multiplies each online player's stored
 * balance by their InterestRate every period. /banks lets permitted players reload the config, add
 * a box from a WorldEdit selection, change the period or a player's rate, and spawn a Citizens
 * banker NPC. Commands and the task share the config, econ, interestTaskId and nextInterest, and
 * every command path that reschedules cancels the running task before calling interestRates().
 */
package me.pelsator.ThugMCBanks;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.bukkit.selections.Selection;

import java.io.File;
import java.util.List;

import net.citizensnpcs.api.CitizensPlugin;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.npc.NPCRegistry;
import net.citizensnpcs.npc.skin.SkinnableEntity;
import net.citizensnpcs.trait.LookClose;
import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Serves as its own command executor and event listener; onEnable registers this one instance for
 * both roles.
 */
public class ThugMCBanks extends JavaPlugin implements Listener{

	/**
	 * Vault economy provider, filled by setupEconomy() during onEnable; the wallet side of every
	 * deposit and withdrawal goes through it, so it must be set before any command runs.
	 */
	public static Economy econ = null;
	/**
	 * Id of the repeating interest task from the latest interestRates() call; cancelTask uses it
	 * to stop that task before a new one is scheduled, otherwise two tasks would pay interest side
	 * by side.
	 */
	int interestTaskId;
	// when the next interest is due, in milliseconds
	long nextInterest;

	/**
	 * The economy check runs first because a missing Vault disables the plugin and returns before
	 * commands, listeners or the interest task are set up; loadConfig() runs before
	 * interestRates() because the latter reads the timer from the config.
	 */
	@Override
	public void onEnable(){
		getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "============================================================");
		getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "Robbing the banks...");
		if(!setupEconomy())
		{
			System.out.println(ChatColor.RED + "You got caught and put in jail as you don't have Vault.");
			// Disabling does not end this method, so the return is what stops the remaining setup
			// from running.
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "Buying a building...");
		getCommand("deposit").setExecutor(this);
		getCommand("withdraw").setExecutor(this);
		getCommand("banks").setExecutor(this);
		getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "Buying the vault...");
		// Registers this instance so joinEvent writes the default entries for each joining player.
		getServer().getPluginManager().registerEvents(this, this);
		getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "Creating the company...");
		this.loadConfig();
		getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "Inserting stolen money...");
		interestRates();
		getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "Creating the Bank...");
		// A separate ATMMachines instance is registered as a listener of its own.
		getServer().getPluginManager().registerEvents(new ATMMachines(), this);
		getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "Oppening the Bank...");
		getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "============================================================");
		getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "================ThugMC Banks has been enabled===============");
		getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "============================================================");
	}

	@Override
	public void onDisable() {
		getServer().getConsoleSender().sendMessage(ChatColor.RED + "============================================================");
		getServer().getConsoleSender().sendMessage(ChatColor.RED + "Bank got Robbed! This is embarassing!");
		getServer().getConsoleSender().sendMessage(ChatColor.RED + "Filed for bankrupcy! Closing Bank!");
		getServer().getConsoleSender().sendMessage(ChatColor.RED + "============================================================");
		getServer().getConsoleSender().sendMessage(ChatColor.RED + "================ThugMC Banks has been disabled==============");
		getServer().getConsoleSender().sendMessage(ChatColor.RED + "============================================================");
	}

	/**
	 * copyDefaults(true) makes values from the bundled default config show through getConfig() and
	 * be written on the next save; the bundled file is copied out only when no config.yml exists
	 * yet.
	 */
	private void loadConfig(){
		File file = new File(this.getDataFolder(), "config.yml");
		this.getConfig().options().copyDefaults(true);
		if(!(file.exists())){
			this.saveDefaultConfig();
		}
	}

	/**
	 * Handles all three commands for players only; each path sends its own message and returns
	 * true, so Bukkit never prints the usage text from plugin.yml.
	 */
	@Override
	public boolean onCommand(CommandSender s, Command cmd, String lbl, String[] args){ 
		if(s instanceof Player){ 
			Player p = (Player) s;
			if(cmd.getName().equalsIgnoreCase("deposit")){
				// With no argument the usage message is sent; with one, the amount must parse to a
				// finite, non-negative number, so 0 passes this check.
				if(args.length != 0){
					double amount;
					// a non-numeric amount counts as NaN, so it gets the usage
					try { amount = Double.parseDouble(args[0]); } catch(NumberFormatException e) { amount = Double.NaN; }
					if(Double.isNaN(amount) || Double.isInfinite(amount) || amount < 0){
						p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "Incorrect command usage, correct Syntax is /deposit <amount>");
						return true;
					}
					// Compares against the Vault wallet, since a deposit takes money from there;
					// e.g. a wallet of 40 refuses /deposit 50 before any region is checked.
					if(econ.getBalance(p) >= Double.parseDouble(args[0])){
						List<String> loc = this.getConfig().getStringList("ThugMCBanks.BankRegions");

						// Each region is stored as "x1/y1/z1/x2/y2/z2"
						for(String location : loc){
							// Each entry must split into six numbers, the first corner and then
							// the opposite one.
							String[] xyzLoc = location.split("/");
							double lX, sX, lY, sY, lZ, sZ;

							// Each axis is sorted into larger (l) and smaller (s) bounds so corner
							// order in the string doesn't matter; e.g. "10/70/-5/2/64/3" gives X
							// 2..10, Y 64..70, Z -5..3.
							if(Double.parseDouble(xyzLoc[0]) > Double.parseDouble(xyzLoc[3])){lX = Double.parseDouble(xyzLoc[0]); sX = Double.parseDouble(xyzLoc[3]);} else {lX = Double.parseDouble(xyzLoc[3]); sX = Double.parseDouble(xyzLoc[0]);}
							if(Double.parseDouble(xyzLoc[1]) > Double.parseDouble(xyzLoc[4])){lY = Double.parseDouble(xyzLoc[1]); sY = Double.parseDouble(xyzLoc[4]);} else {lY = Double.parseDouble(xyzLoc[4]); sY = Double.parseDouble(xyzLoc[1]);}
							if(Double.parseDouble(xyzLoc[2]) > Double.parseDouble(xyzLoc[5])){lZ = Double.parseDouble(xyzLoc[2]); sZ = Double.parseDouble(xyzLoc[5]);} else {lZ = Double.parseDouble(xyzLoc[5]); sZ = Double.parseDouble(xyzLoc[2]);}
							
							// Bounds are inclusive on all three axes and only coordinates are
							// compared; the first box that contains the player handles the
							// command.
							if((p.getLocation().getX() >= sX && p.getLocation().getX() <= lX) &&
							(p.getLocation().getY() >= sY && p.getLocation().getY() <= lY) &&
							(p.getLocation().getZ() >= sZ && p.getLocation().getZ() <= lZ)){
								// interestRates() calls reloadConfig(), so restarting the task
								// here also rereads the file from disk before the balance below is
								// read.
								this.getServer().getScheduler().cancelTask(interestTaskId);
								interestRates();

								// the bank is credited only once the wallet is paid from
								EconomyResponse r = econ.withdrawPlayer(p, Double.parseDouble(args[0]));
								// When Vault refuses the withdrawal, nothing is credited and no
								// message is sent, but the command still returns true.
								if(r.transactionSuccess()) {
									// A player with no stored Balance reads as 0.0, the getDouble
									// default; e.g. 120 stored plus /deposit 30 stores 150.
									this.getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".Balance", this.getConfig().getDouble("ThugMCBanks.Players." + p.getUniqueId() + ".Balance") + Double.parseDouble(args[0]));
									// Saved to disk first and then reloaded, so the in-memory
									// config matches the file.
									this.saveConfig();
									p.sendMessage(ChatColor.GREEN + "You have successfully deposited " + args[0] + "$ to your bank account!");
									this.reloadConfig();
								}
								return true;
							}
						}
						// Reached only when no stored box contains the player, including when the
						// region list is empty.
						p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You must be in a bank to use this command!");

					}	else p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You do not have enough money to do that!");
				} else p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "Incorrect command usage, correct Syntax is /deposit <amount>");
			} else if(cmd.getName().equalsIgnoreCase("withdraw")){
				if(args.length != 0){
					double amount;
					try { amount = Double.parseDouble(args[0]); } catch(NumberFormatException e) { amount = Double.NaN; }
					if(Double.isNaN(amount) || Double.isInfinite(amount) || amount < 0){
						p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "Incorrect command usage, correct Syntax is /withdraw <amount>");
						return true;
					}
					// Withdrawal is limited by the bank balance in the config, not the wallet;
					// e.g. a stored 150 allows /withdraw 150 but not 151.
					if(this.getConfig().getDouble("ThugMCBanks.Players." + p.getUniqueId() + ".Balance") >= Double.parseDouble(args[0])){
						List<String> loc = this.getConfig().getStringList("ThugMCBanks.BankRegions");

						for(String location : loc){
							String[] xyzLoc = location.split("/");
							double lX, sX, lY, sY, lZ, sZ;

							if(Double.parseDouble(xyzLoc[0]) > Double.parseDouble(xyzLoc[3])){lX = Double.parseDouble(xyzLoc[0]); sX = Double.parseDouble(xyzLoc[3]);} else {lX = Double.parseDouble(xyzLoc[3]); sX = Double.parseDouble(xyzLoc[0]);}
							if(Double.parseDouble(xyzLoc[1]) > Double.parseDouble(xyzLoc[4])){lY = Double.parseDouble(xyzLoc[1]); sY = Double.parseDouble(xyzLoc[4]);} else {lY = Double.parseDouble(xyzLoc[4]); sY = Double.parseDouble(xyzLoc[1]);}
							if(Double.parseDouble(xyzLoc[2]) > Double.parseDouble(xyzLoc[5])){lZ = Double.parseDouble(xyzLoc[2]); sZ = Double.parseDouble(xyzLoc[5]);} else {lZ = Double.parseDouble(xyzLoc[5]); sZ = Double.parseDouble(xyzLoc[2]);}

							if((p.getLocation().getX() >= sX && p.getLocation().getX() <= lX) &&
							(p.getLocation().getY() >= sY && p.getLocation().getY() <= lY) &&
							(p.getLocation().getZ() >= sZ && p.getLocation().getZ() <= lZ)){
								// Same restart as for deposits, which also rereads the config from
								// disk before the balance below is read.
								this.getServer().getScheduler().cancelTask(interestTaskId);
								interestRates();
								
								// the bank is debited only once the wallet is paid into
								EconomyResponse r = econ.depositPlayer(p, Double.parseDouble(args[0]));
								// The stored balance goes down only after Vault pays the wallet;
								// e.g. 150 stored and /withdraw 40 leaves 110.
								if(r.transactionSuccess()) {
									this.getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".Balance", this.getConfig().getDouble("ThugMCBanks.Players." + p.getUniqueId() + ".Balance") - Double.parseDouble(args[0]));
									this.saveConfig();
									p.sendMessage(ChatColor.GREEN + "You have successfully withdrawn " + args[0] + "$ from your bank account!");
									this.reloadConfig();
								}
								return true;
							}
						}
						p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You must be in a bank to use this command!");

					}
					else p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + " You do not have enough money in the bank. Your balance is: " + this.getConfig().getDouble("ThugMCBanks.Players." + p.getUniqueId() + ".Balance"));
				} else p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "Incorrect command usage, correct Syntax is /withdraw <amount>");
			} else if(cmd.getName().equalsIgnoreCase("banks")){
				// Subcommand names are matched case-insensitively, and several aliases lead to the
				// same branch.
				if(args.length > 0){
					if(args[0].equalsIgnoreCase("reload")){
						if(p.hasPermission("tmcbanks.reloadconfig")){
							// Order matters: the old task is cancelled, the file is read again,
							// then interestRates() schedules with whatever timer the new file
							// holds.
							this.getServer().getScheduler().cancelTask(interestTaskId);
							reloadConfig();
							interestRates();
							p.sendMessage(ChatColor.GREEN + "ThugMCBanks configuration file has been reloaded.");
							return true;
						} else p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You don't have permission to use this command");
					} else if(args[0].equalsIgnoreCase("definebank") || args[0].equalsIgnoreCase("definenewbank") || args[0].equalsIgnoreCase("createbank") || args[0].equalsIgnoreCase("createnewbank")){
						if(p.hasPermission("tmcbanks.definenewbank")){

							if(getWorldEdit() != null){
								 Selection selection = getWorldEdit().getSelection(p);
								 // A null selection gets the error and stores nothing.
								 if(selection == null){
									 p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "Unfortunately you do not have a proper region selected with world edit!");
									 return true;
								 }
								 List<String> currentBanks = this.getConfig().getStringList("ThugMCBanks.BankRegions");
								 // Stored as maximum corner then minimum corner, "x/y/z/x/y/z",
								 // the six-part form the deposit and withdraw loops parse.
								 currentBanks.add(selection.getMaximumPoint().getX() + "/" + selection.getMaximumPoint().getY() + "/" + selection.getMaximumPoint().getZ() + "/" + selection.getMinimumPoint().getX() + "/" + selection.getMinimumPoint().getY() + "/" + selection.getMinimumPoint().getZ());
								 this.getConfig().set("ThugMCBanks.BankRegions", currentBanks);
								 this.saveConfig();
								 // Echoes every stored region string, joined with no separator
								 // between them.
								 p.sendMessage(String.join("", currentBanks));
								 p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.GREEN + "You have defined a new bank at your world edit selection");
								 return true;
					        } else p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You don't have WorldEdit, therefore you cannot use this command.");
						} else p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You don't have permission to use this command");
					} else if(args[0].equalsIgnoreCase("setTimer") || args[0].equalsIgnoreCase("changeTimer") || args[0].equalsIgnoreCase("setInterestRateTimer")){
						// With fewer than two arguments this branch sends nothing.
						if(args.length > 1){
							if(p.hasPermission("tmcbanks.changetimer")){

								this.getServer().getScheduler().cancelTask(interestTaskId);
								// The value is truncated to whole minutes, e.g. 2.9 stores 2; a
								// stored 0 or negative is run as one minute by interestRates().
								this.getConfig().set("ThugMCBanks.InterestRateTimerInMinutes", (int) Double.parseDouble(args[1]));
								this.saveConfig();
								interestRates();
								p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.GREEN + "You have changed the timer successfully.");
								return true;
							} else p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You don't have permission to use this command");
						}	
					} else if(args[0].equalsIgnoreCase("playerInterestRate") || args[0].equalsIgnoreCase("playerRate") || args[0].equalsIgnoreCase("playerInterest")){
						
						// Needs four arguments: the subcommand, set or add, a player name and a
						// percentage.
						if(args.length > 3){
							if(args[1].equalsIgnoreCase("set")){
								
								if(p.hasPermission("tmcbanks.modifyplayerinterestrate.set") || p.hasPermission("tmcbanks.modifyplayerinterestrate.*")){
									this.getServer().getScheduler().cancelTask(interestTaskId);
									
									// Only online players can be matched, by display name, account
									// name or custom name, ignoring case; the first match is
									// changed.
									for(Player players : Bukkit.getOnlinePlayers()){
										if(args[2].equalsIgnoreCase(players.getDisplayName()) || args[2].equalsIgnoreCase(players.getName()) || args[2].equalsIgnoreCase(players.getCustomName())){
											this.getServer().getScheduler().cancelTask(interestTaskId);
											// The percentage becomes the multiplier applied each
											// interest period: 101 stores 1.01, which grows a
											// balance of 200 to 202 per period, while 99 stores
											// 0.99 and shrinks it.
											this.getConfig().set("ThugMCBanks.Players." + players.getUniqueId() + ".InterestRate", Double.parseDouble(args[3]) / 100);
											this.saveConfig();
											interestRates();
											p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.GREEN + "You have changed " + players.getName() + "'s interest rate to: " + ChatColor.GOLD + Double.parseDouble(args[3]) / 100);
											return true;
										}
									}
									// No online player matched the name, so no rate is written.
									p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "There is no such player!");
									return true;
								}
							} else if(args[1].equalsIgnoreCase("add")){
								
								if(p.hasPermission("tmcbanks.modifyplayerinterestrate.add") || p.hasPermission("tmcbanks.modifyplayerinterestrate.*")){
									this.getServer().getScheduler().cancelTask(interestTaskId);
										
									for(Player players : Bukkit.getOnlinePlayers()){
										if(args[2].equalsIgnoreCase(players.getDisplayName()) || args[2].equalsIgnoreCase(players.getName()) || args[2].equalsIgnoreCase(players.getCustomName())){
											this.getServer().getScheduler().cancelTask(interestTaskId);
											// Adds to the existing multiplier rather than
											// replacing it; e.g. 1.01 plus /banks playerRate add
											// Name 5 stores 1.06.
											this.getConfig().set("ThugMCBanks.Players." + players.getUniqueId() + ".InterestRate", this.getConfig().getDouble("ThugMCBanks.Players." + players.getUniqueId() + ".InterestRate") + Double.parseDouble(args[3]) / 100);
											this.saveConfig();
											interestRates();
											p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.GREEN + "You have changed " + players.getName() + "'s interest rate to: " + ChatColor.GOLD + this.getConfig().getDouble("ThugMCBanks.Players." + players.getUniqueId() + ".InterestRate"));
											return true;
										}
									}
									p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "There is no such player!");
									return true;
								} else p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You don't have permission to use this command");
							}
						} else p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "Correct syntax is /banks playerRate set|add <Player> <RateInPercentage (Below 100 is a reduction e.g 101 is 1% increase)>");
					} else if(args[0].equalsIgnoreCase("newbanker") || args[0].equalsIgnoreCase("createbanker") || args[0].equalsIgnoreCase("bankercreate") || args[0].equalsIgnoreCase("addbanker") || args[0].equalsIgnoreCase("bankeradd")){
						if(p.hasPermission("tmcbanks.addbanker")){

							if(getCitizens() != null){
								CitizensPlugin cp = getCitizens();
								NPCRegistry registry = cp.getNPCRegistry();
								// Creates a player-type NPC named Banker with skin settings kept
								// in its persistent data, and flips LookClose from its current
								// state.
								NPC npc = registry.createNPC(EntityType.PLAYER, ChatColor.DARK_RED + "" + ChatColor.BOLD + "Banker");
								npc.data().setPersistent( "player-skin-name", "InspectorDark" );
								npc.data().setPersistent( "player-skin-use-latest", false );
								npc.getTrait(LookClose.class).toggle();
								// Spawns at the sender's location; the skin is applied to the
								// entity only if it spawned and supports skins.
								npc.spawn(p.getLocation());
								 if (npc.isSpawned()) {
						                SkinnableEntity skinnable = (npc.getEntity() instanceof SkinnableEntity) ? (SkinnableEntity) npc.getEntity() : null;

						                if (skinnable != null) {
						                    skinnable.setSkinName("InspectorDark", true);
						                }
						            }
								 p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.GREEN + "You have successfully created a banker!");
								 return true;
					        } 
							
						} else p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You don't have permission to use this command");
					} else {
						// Any unknown subcommand lists the available ones.
						p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + " There is no such command! Available /banks commands are:");
						p.sendMessage(ChatColor.RED + "/banks " + ChatColor.GOLD + "reload" + ChatColor.AQUA + " this reloads the config file"); 
						p.sendMessage(ChatColor.RED + "/banks " + ChatColor.GOLD + "definebank" + ChatColor.AQUA + " this creates a new bank");
						p.sendMessage(ChatColor.RED + "/banks " + ChatColor.GOLD + "settimer" + ChatColor.AQUA + " this sets the interest rate timer");
						p.sendMessage(ChatColor.RED + "/banks " + ChatColor.GOLD + "playerrate <add|set> [value]" + ChatColor.AQUA + " this modifies the player's interest rates");
						p.sendMessage(ChatColor.RED + "/banks " + ChatColor.GOLD + "createbanker" + ChatColor.AQUA + " this creates a new banker npc");
					}
				} else p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "That is not a command!");
			}
		} else s.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "Sorry, you must be a player to use this command.");
		return true;
	}
	
	/**
	 * addDefault only registers fallback values; copyDefaults(true) then makes saveConfig() write
	 * them for keys not already set, so a returning player's Balance and InterestRate are kept. A
	 * new player starts with 0.0 and a rate of 1.01, a 1% rise per period.
	 */
	@EventHandler
	public void joinEvent(PlayerJoinEvent e){
		Player p = e.getPlayer();
		this.getConfig().addDefault("ThugMCBanks.Players." + p.getUniqueId() + ".Name", p.getName());
		this.getConfig().addDefault("ThugMCBanks.Players." + p.getUniqueId() + ".Balance", 0.0);
		this.getConfig().addDefault("ThugMCBanks.Players." + p.getUniqueId() + ".InterestRate", 1.01);
		this.getConfig().options().copyDefaults(true);
		saveConfig();
	}
	
	/**
	 * Schedules the repeating interest payout; callers cancel the previous task first. The timer
	 * is read from the in-memory config before reloadConfig() replaces it with the file, which is
	 * why settimer saves before calling this.
	 */
	public void interestRates(){
		// a timer of less than a minute, or none, counts as one minute
		int timeInMin = Math.max(this.getConfig().getInt("ThugMCBanks.InterestRateTimerInMinutes"), 1);
		this.reloadConfig();
		// a restart keeps the time left until the interest that is due, so deposits and withdrawals don't put it off
		long delay = nextInterest > System.currentTimeMillis() ? Math.min((nextInterest - System.currentTimeMillis()) / 50, 1200*timeInMin) : 1200*timeInMin;
		// Records the due time of the first run, so another restart before then keeps counting
		// toward it.
		nextInterest = System.currentTimeMillis() + delay * 50;
		// 1200 ticks per minute
        interestTaskId = this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {
            	// After each run the next one is a full period away, 60000 ms per minute matching
            	// 1200 ticks per minute.
            	ThugMCBanks.this.nextInterest = System.currentTimeMillis() + 60000L * timeInMin;
              	for(Player player : Bukkit.getServer().getOnlinePlayers()){
					// Only online players earn interest; e.g. a Balance of 200 at rate 1.01
					// becomes 202, while a missing rate reads as 0.0 and zeroes the balance.
					ThugMCBanks.this.getConfig().set("ThugMCBanks.Players." + player.getUniqueId() + ".Balance", ThugMCBanks.this.getConfig().getDouble("ThugMCBanks.Players." + player.getUniqueId() + ".Balance") * ThugMCBanks.this.getConfig().getDouble("ThugMCBanks.Players." + player.getUniqueId() + ".InterestRate"));
					// The file is written once per online player inside the loop.
					ThugMCBanks.this.saveConfig();
              	}
            }
    }, delay, 1200*timeInMin); 
	}
	
	 /**
	  * Fails when the Vault plugin is absent or no Economy service is registered; only a non-null
	  * provider counts as success.
	  */
	 private boolean setupEconomy(){
	      if (getServer().getPluginManager().getPlugin("Vault") == null) return false;
	      RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
	      if (rsp == null)return false;
	      econ = rsp.getProvider();
	      if(econ != null) return true; else return false;
	       
	 }
	 
	 /**
	  * Returns null when no plugin named WorldEdit is loaded or it is not a WorldEditPlugin, and
	  * definebank checks for null before use.
	  */
	 public WorldEditPlugin getWorldEdit() {
	        Plugin p = Bukkit.getServer().getPluginManager().getPlugin("WorldEdit");

	        if (p instanceof WorldEditPlugin) {
	            return (WorldEditPlugin) p;
	        } else {
	            return null;
	        }
	   }
	 
	 /**
	  * Same lookup for Citizens; a null result means the banker command creates no NPC.
	  */
	 public CitizensPlugin getCitizens(){
		 Plugin p = Bukkit.getServer().getPluginManager().getPlugin("Citizens");
		 if(p instanceof CitizensPlugin){
			 return (CitizensPlugin) p;
		 } else return null;
	 }

}
