/*
 * Keeps a bank balance for each player in config.yml beside the Vault wallet, moving money between
 * them on /deposit and /withdraw only inside a box from ThugMCBanks.BankRegions, and multiplies
 * online players' balances by their InterestRate on a repeating task. Loans are added: /banks
 * newloan records the amount and the date taken, then pays the wallet, and /banks payloan
 * compounds the amount per day, hour, month, year or minute before taking the payment and
 * restarting the date. A one-second timer counts down entries in robbers and, at the end, moves a
 * set amount from each other online player to the robber.
 */
package me.pelsator.ThugMCBanks;

import com.sk89q.worldedit.IncompleteRegionException;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.bukkit.BukkitWorld;
import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.regions.Region;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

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
import org.bukkit.scheduler.BukkitRunnable;

//this java plugin allows players to use a modern bank similar to that of real life banks all on the thug mc server
public class ThugMCBanks extends JavaPlugin implements Listener {

    /**
     * Id of the current repeating interest task; every rescheduling path cancels it before
     * interestRates() replaces it. The robbers map below is keyed by player id and its value is
     * lowered by one on each run of bankRobbers().
     */
    int interestTaskId;
    //when the next interest is due, in milliseconds
    long nextInterest;
    //dependency for the economy
    public static Economy econ = null;
    //this will track down any robbers in-game
    public HashMap<UUID, Integer> robbers = new HashMap<>();

    /**
     * Vault is checked before anything else, since a failed check disables the plugin and returns
     * before the robbery timer, commands, listeners and interest task exist; loadConfig() precedes
     * interestRates() because the timer is read from the config.
     */
    public void onEnable(){


        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "============================================================");
        getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "Robbing the banks...");
        //checks if there is not the economy plugin
        if (!setupEconomy() ) {
            System.out.println(ChatColor.RED + "You got caught and put in jail as you don't have Vault.");
            // Disabling does not end this method, so the return is what stops the remaining setup.
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        //if a robbery occurs this will be triggered. More info inside of the BankRobbing class
        bankRobbers();
        //registers the event for the robbery
        this.getServer().getPluginManager().registerEvents(new BankRobbing(), this);
        getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "Buying a building...");


        //these are the functions that you can use on the player to check their balance and deposit/withdraw money
        this.getCommand("deposit").setExecutor(this);
        this.getCommand("withdraw").setExecutor(this);
        this.getCommand("banks").setExecutor(this);
        getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "Buying the vault...");

        //this will register the event for players joining so that it creates a configuration for them
        this.getServer().getPluginManager().registerEvents(this, this);

        getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "Creating the company...");
        loadConfig();
        getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "Inserting stolen money...");
        interestRates();
        getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "Creating the Bank...");
        // ATMMachines and BankRobbing are registered as separate listener instances.
        this.getServer().getPluginManager().registerEvents(new ATMMachines(), this);

        getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "Oppening the Bank...");
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "============================================================");
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "================ThugMC Banks has been enabled===============");
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "============================================================");

    }
    public void onDisable(){

        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "============================================================");
        getServer().getConsoleSender().sendMessage(ChatColor.RED + "Bank got Robbed! This is embarassing!");
        getServer().getConsoleSender().sendMessage(ChatColor.RED + "Filed for bankrupcy! Closing Bank!");
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "============================================================");
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "================ThugMC Banks has been disabled==============");
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "============================================================");

    }

    /**
     * Starts a task that runs every 20 ticks, one second, from the next tick on, checking each
     * player in robbers against the box held in BankRobbing's static bounds. A robber who leaves
     * the box or the server loses the entry; one who stays has the count lowered by one per run
     * until the payout.
     */
    public void bankRobbers(){
        new BukkitRunnable() {


            @Override
            public void run() {
                if (robbers.isEmpty()){
                    return;
                }
                //iterate over a copy, robbers is modified inside the loop
                for ( UUID uuid : new ArrayList<>(robbers.keySet()) ) {
                    // A null player means the robber is no longer online.
                    Player p = getServer().getPlayer(uuid);
                    //a robber who left the server drops the robbery
                    if (p == null) {
                        robbers.remove(uuid);
                        continue;
                    }

                    // Bounds are inclusive; each failing axis has its own else below with the same
                    // cancel message.
                    if (p.getLocation().getX() <= BankRobbing.largestX  && p.getLocation().getX() >= BankRobbing.smallestX) {
                        if(p.getLocation().getY() >= BankRobbing.smallestY  && p.getLocation().getY() <= BankRobbing.largestY){
                            if(p.getLocation().getZ() <= BankRobbing.largestZ  && p.getLocation().getZ() >= BankRobbing.smallestZ)
                            {
                                // The count drops by one each second; e.g. starting from 5 the
                                // player sees 4, 3, 2 and 1, and the payout happens on the run
                                // that shows 1, when the value read here is 2.
                                int timeLeft = robbers.get(uuid);
                                robbers.remove(uuid);
                                // The countdown is shown only below 12, so a start of 20 shows
                                // nothing until the value read is 11 and the message says 10.
                                if(timeLeft < 12){
                                    getServer().getPlayer(uuid).sendMessage(ChatColor.RED +  "Time remaining: " + (timeLeft - 1));
                                }
                                // put after remove stores the lowered count under the same key.
                                robbers.put(uuid, timeLeft - 1);

                                //if 1 second is left...
                                if(timeLeft - 2 == 0){
                                    // The entry is removed before paying, so each robbery pays out
                                    // once.
                                    robbers.remove(uuid);
                                    getServer().getPlayer(uuid).sendMessage(ChatColor.GREEN + "You grabbed the cash now RUN!");


                                    //Iterating through all other online players, the robber is paid for each one robbed
                                    int counter = 0;
                                    // The robber is skipped, and only players whose withdrawal
                                    // Vault accepts are counted, so one with too little money adds
                                    // nothing.
                                    for(Player pl : Bukkit.getOnlinePlayers()){
                                        if(pl.getUniqueId().equals(uuid)){
                                            continue;
                                        }
                                        //withdraw/robbing money
                                        EconomyResponse r = econ.withdrawPlayer(pl, getConfig().getDouble("ThugMCBanks.RobAmountPerOnlinePlayer"));
                                        if(r.transactionSuccess()) {
                                            counter++;
                                            pl.sendMessage(ChatColor.DARK_RED + "[ThugMCBanks]" + ChatColor.RED + " You got robbed, you now lost " + getConfig().getDouble("ThugMCBanks.RobAmountPerOnlinePlayer") + "$" );

                                        }
                                    }
                                    // The robber gets the per-player amount times the accepted
                                    // count; e.g. 50 with two of three others paying gives 100,
                                    // and 0 when nobody could pay.
                                    EconomyResponse r = econ.depositPlayer( p, getConfig().getDouble("ThugMCBanks.RobAmountPerOnlinePlayer") * counter);
                                    if(r.transactionSuccess()) {
                                        // The robber is told only when Vault accepts the deposit.
                                        p.sendMessage(ChatColor.GREEN + "You have successfully stolen " + getConfig().getDouble("ThugMCBanks.RobAmountPerOnlinePlayer") * counter + "$");
                                    }
                                }

                            }else{
                                // Leaving along Z ends the robbery with no payout; the two
                                // messages below do the same for Y and X.
                                p.sendMessage(ChatColor.RED + "Canceled robbery, you stepped out of the bank, so you dropped your money.");
                                robbers.remove(uuid);
                            }

                        }else{
                            p.sendMessage(ChatColor.RED + "Canceled robbery, you stepped out of the bank, so you dropped your money.");
                            robbers.remove(uuid);
                        }
                    }else{
                        p.sendMessage(ChatColor.RED + "Canceled robbery, you stepped out of the bank, so you dropped your money.");
                        robbers.remove(uuid);
                    }

                }
            }
        }.runTaskTimer(this,0,20);
    }

    //this loads the config file, saving the default one if none exists
    private void loadConfig(){

        File file = new File(getDataFolder(),"config.yml");
        // copyDefaults(true) lets values from the bundled default config show through getConfig()
        // and be written on the next save.
        getConfig().options().copyDefaults(true);
        if(!file.exists()){
            saveDefaultConfig();
        }

    }

    /**
     * Every path returns true, so Bukkit never shows plugin.yml usage text; the branches send
     * their own errors.
     */
    public boolean onCommand(CommandSender s, Command cmd, String lbl, String[] args) {
        //if the command sender is a player
        if(s instanceof Player){
            //make the player into a Player so that we can use player commands and methods
            Player p = (Player) s;
            //if the command being run is /deposit, this command allows a user to put money into their banks.
            if(cmd.getName().equalsIgnoreCase("deposit")){

                //if the user actually types in a positive number. e.g /deposit 50
                if(args.length != 0 && isPositiveAmount(args[0])) {

                    //if our balance is greater than the amount we are trying to deposit
                    if(econ.getBalance(p) >= Double.parseDouble(args[0])){

                        // Region strings are "x/y/z/x/y/z", two opposite corners, as /banks
                        // definebank writes them.
                        List<String> loc = getConfig().getStringList("ThugMCBanks.BankRegions");
                        for(String location : loc){
                            String[] xyzLoc = location.split("/");
                            //large Points
                            double lX;
                            double sX;
                            double lY;
                            double sY;
                            double lZ;
                            double sZ;

                            //x loc
                            if(Double.parseDouble(xyzLoc[0]) > Double.parseDouble(xyzLoc[3])){

                                // Each axis is sorted into larger (l) and smaller (s) bounds, so
                                // "0/80/20/16/60/4" gives X 0..16, Y 60..80, Z 4..20 whatever the
                                // corner order.
                                lX = Double.parseDouble(xyzLoc[0]);
                                sX = Double.parseDouble(xyzLoc[3]);
                            }else {
                                lX = Double.parseDouble(xyzLoc[3]);
                                sX = Double.parseDouble(xyzLoc[0]);
                            }

                            //y loc

                            if(Double.parseDouble(xyzLoc[1]) > Double.parseDouble(xyzLoc[4])){

                                lY = Double.parseDouble(xyzLoc[1]);
                                sY = Double.parseDouble(xyzLoc[4]);
                            }else {
                                lY = Double.parseDouble(xyzLoc[4]);
                                sY = Double.parseDouble(xyzLoc[1]);
                            }


                            //Z loc
                            if(Double.parseDouble(xyzLoc[2]) > Double.parseDouble(xyzLoc[5])){

                                lZ = Double.parseDouble(xyzLoc[2]);
                                sZ = Double.parseDouble(xyzLoc[5]);
                            }else {
                                lZ = Double.parseDouble(xyzLoc[5]);
                                sZ = Double.parseDouble(xyzLoc[2]);
                            }
                            // The nested checks form an inclusive box test; the first box
                            // containing the player handles the deposit.
                            if(p.getLocation().getX() >= sX){
                                if(p.getLocation().getX() <= lX){
                                    if(p.getLocation().getY() >= sY){
                                        if(p.getLocation().getY() <= lY){
                                            if(p.getLocation().getZ() >= sZ){
                                                if(p.getLocation().getZ() <= lZ){
                                                    // interestRates() calls reloadConfig(), so
                                                    // restarting the task also rereads the file before
                                                    // the balance below is read.
                                                    getServer().getScheduler().cancelTask(interestTaskId);
                                                    interestRates();
                                                    //withdraws money, the bank is credited only once it is paid
                                                    EconomyResponse r = econ.withdrawPlayer(p, Double.parseDouble(args[0]));
                                                    // If Vault refuses, nothing is credited and no
                                                    // message is sent.
                                                    if(r.transactionSuccess()) {
                                                        // A missing Balance reads as 0.0; e.g. 120 stored
                                                        // and /deposit 30 stores 150.
                                                        getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".Balance", getConfig().getDouble("ThugMCBanks.Players." + p.getUniqueId() + ".Balance") + Double.parseDouble(args[0]));
                                                        saveConfig();
                                                        p.sendMessage(ChatColor.GREEN + "You have successfully deposited " + args[0] + "$ to your bank account!");

                                                        // Reloading after the save keeps the in-memory
                                                        // config equal to the file.
                                                        reloadConfig();
                                                    }
                                                    // Returns after the first matching box, so
                                                    // overlapping boxes handle a deposit once.
                                                    return true;
                                                }

                                            }

                                        }

                                    }

                                }

                            }



                        }
                        // Reached when no stored box contains the player, or when none are stored.
                        p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You must be in a bank to use this command!");

                        return true;
                    }else {
                        //if the price wasn't enough..
                        p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You do not have enough money to do that!");
                    }
                }else{

                    //incorrect syntax!
                    p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "Incorrect command usage, correct Syntax is /deposit <amount>");
                }
                //withdrawing money from the bank
            }else if(cmd.getName().equalsIgnoreCase("withdraw")){
                // isPositiveAmount rejects 0, negatives, NaN, infinities and non-numbers, so only
                // a real positive amount reaches the balance check.
                if(args.length != 0 && isPositiveAmount(args[0])) {
                    // Limited by the bank balance in the config, not the wallet.
                    if(getConfig().getDouble("ThugMCBanks.Players." + p.getUniqueId() + ".Balance") >= Double.parseDouble(args[0])){

                        List<String> loc = getConfig().getStringList("ThugMCBanks.BankRegions");
                        for(String location : loc){
                            String[] xyzLoc = location.split("/");
                            //large Points
                            double lX;
                            double sX;
                            double lY;
                            double sY;
                            double lZ;
                            double sZ;

                            //x loc
                            if(Double.parseDouble(xyzLoc[0]) > Double.parseDouble(xyzLoc[3])){

                                lX = Double.parseDouble(xyzLoc[0]);
                                sX = Double.parseDouble(xyzLoc[3]);
                            }else {
                                lX = Double.parseDouble(xyzLoc[3]);
                                sX = Double.parseDouble(xyzLoc[0]);
                            }

                            //y loc

                            if(Double.parseDouble(xyzLoc[1]) > Double.parseDouble(xyzLoc[4])){

                                lY = Double.parseDouble(xyzLoc[1]);
                                sY = Double.parseDouble(xyzLoc[4]);
                            }else {
                                lY = Double.parseDouble(xyzLoc[4]);
                                sY = Double.parseDouble(xyzLoc[1]);
                            }


                            //Z loc
                            if(Double.parseDouble(xyzLoc[2]) > Double.parseDouble(xyzLoc[5])){

                                lZ = Double.parseDouble(xyzLoc[2]);
                                sZ = Double.parseDouble(xyzLoc[5]);
                            }else {
                                lZ = Double.parseDouble(xyzLoc[5]);
                                sZ = Double.parseDouble(xyzLoc[2]);
                            }
                            // Same inclusive box test as for deposits.
                            if(p.getLocation().getX() >= sX){
                                if(p.getLocation().getX() <= lX){
                                    if(p.getLocation().getY() >= sY){
                                        if(p.getLocation().getY() <= lY){
                                            if(p.getLocation().getZ() >= sZ){
                                                if(p.getLocation().getZ() <= lZ){
                                                    //if a player is in a bank region, cancel interest tasks
                                                    getServer().getScheduler().cancelTask(interestTaskId);
                                                    // Restarting rereads the file through reloadConfig()
                                                    // in interestRates() before the balance below is
                                                    // read.
                                                    interestRates();
                                                    //deposit money, the bank is debited only once it is paid out
                                                    EconomyResponse r = econ.depositPlayer(p, Double.parseDouble(args[0]));
                                                    // The bank balance drops only after Vault has paid
                                                    // the wallet; e.g. 150 stored and /withdraw 40
                                                    // leaves 110.
                                                    if(r.transactionSuccess()) {
                                                        getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".Balance", getConfig().getDouble("ThugMCBanks.Players." + p.getUniqueId() + ".Balance") - Double.parseDouble(args[0]));
                                                        saveConfig();
                                                        p.sendMessage(ChatColor.GREEN + "You have successfully withdrawn " + args[0] + "$ from your bank account!");
                                                        reloadConfig();
                                                    }
                                                    return true;
                                                }

                                            }

                                        }

                                    }

                                }

                            }



                        }
                        p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You must be in a bank to use this command!");

                        return true;

                    }

                    // Reached only when the bank balance is below the amount, since every path
                    // through the region loop returns.
                    p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + " You do not have enough money in the bank. Your balance is: " + getConfig().getDouble("ThugMCBanks.Players." + p.getUniqueId() + ".Balance"));

                }else{

                    // Also sent for 0, negative or non-numeric amounts.
                    p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "Incorrect command usage, correct Syntax is /withdraw <amount>");
                }
                //using the /banks command
            }else if(cmd.getName().equalsIgnoreCase("banks")){
                // Subcommands match case-insensitively, and each has several aliases.
                if(args.length > 0) {
                    if (args[0].equalsIgnoreCase("reload")) {
                        if (p.hasPermission("tmcbanks.reloadconfig")) {
                            // Cancel, reread the file, then reschedule, so a timer changed in the
                            // edited file takes effect.
                            getServer().getScheduler().cancelTask(interestTaskId);
                            reloadConfig();
                            interestRates();
                            p.sendMessage(ChatColor.GREEN + "ThugMCBanks configuration file has been reloaded.");
                        } else {
                            p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You don't have permission to use this command");
                        }


                    } else if (args[0].equalsIgnoreCase("definebank") || args[0].equalsIgnoreCase("definenewbank") || args[0].equalsIgnoreCase("createbank") || args[0].equalsIgnoreCase("createnewbank")) {
                        if (p.hasPermission("tmcbanks.definenewbank")) {


                            // getWorldEdit() is null when the WorldEdit plugin is absent.
                            if(this.getWorldEdit() != null) {
                                // Wraps the player's world for WorldEdit, whose session manager
                                // keeps the player's selection per world.
                                BukkitWorld world = new BukkitWorld(p.getWorld());
                                try {
                                    // getSelection throws IncompleteRegionException when the
                                    // selection is not complete, which lands in the catch below.
                                    Region selection = getWorldEdit().getInstance().getSessionManager().get(BukkitAdapter.adapt(p)).getSelection(world);
                                    List<String> currentBanks = getConfig().getStringList("ThugMCBanks.BankRegions");
                                    // Writes the maximum corner then the minimum one, the six-part
                                    // form the deposit and withdraw loops parse.
                                    currentBanks.add(selection.getMaximumPoint().getX() + "/" + selection.getMaximumPoint().getY() + "/" + selection.getMaximumPoint().getZ() + "/" + selection.getMinimumPoint().getX() + "/" + selection.getMinimumPoint().getY() + "/" + selection.getMinimumPoint().getZ());
                                    getConfig().set("ThugMCBanks.BankRegions", currentBanks);
                                    saveConfig();

                                    p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.GREEN + "You have defined a new bank at your world edit selection");

                                } catch (IncompleteRegionException e) {
                                    // An incomplete selection stores nothing.
                                    p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "Unfortunately you do not have a proper region selected with world edit!");
                                }
                            } else {
                                p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You don't have WorldEdit, therefore you cannot use this command.");
                            }
                        } else {
                            p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You don't have permission to use this command");
                        }
                        //this sets the timer for the interest rates
                    } else if (args[0].equalsIgnoreCase("setTimer") || args[0].equalsIgnoreCase("changeTimer") || args[0].equalsIgnoreCase("setInterestRateTimer")) {
                        // With only one argument nothing is sent.
                        if (args.length > 1) {
                            if (p.hasPermission("tmcbanks.changetimer")) {
                                getServer().getScheduler().cancelTask(interestTaskId);
                                // Truncated to whole minutes, e.g. 2.9 stores 2; 0 is stored as
                                // given but interestRates() runs it as one minute.
                                getConfig().set("ThugMCBanks.InterestRateTimerInMinutes", (int) Double.parseDouble(args[1]));
                                saveConfig();
                                interestRates();
                                p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.GREEN + "You have changed the timer successfully.");

                            } else {
                                p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You don't have permission to use this command");
                            }
                        }

                        //this modifies the player's interest rates
                    } else if (args[0].equalsIgnoreCase("playerInterestRate") || args[0].equalsIgnoreCase("playerRate") || args[0].equalsIgnoreCase("playerInterest")) {
                        // Four arguments are needed: the subcommand, set or add, a name and a
                        // percentage.
                        if (args.length > 3) {
                            if (args[1].equalsIgnoreCase("set")) {
                                if (p.hasPermission("tmcbanks.modifyplayerinterestrate.set") || p.hasPermission("tmcbanks.modifyplayerinterestrate.*")) {

                                    getServer().getScheduler().cancelTask(interestTaskId);
                                    // Matches online players only, by display, account or custom
                                    // name ignoring case; the first match wins.
                                    for (Player players : Bukkit.getOnlinePlayers()) {
                                        if (args[2].equalsIgnoreCase(players.getDisplayName()) || args[2].equalsIgnoreCase(players.getName()) || args[2].equalsIgnoreCase(players.getCustomName())) {
                                            getServer().getScheduler().cancelTask(interestTaskId);
                                            // The percentage becomes the per-period multiplier:
                                            // 101 stores 1.01, so 200 grows to 202 each period,
                                            // while 99 stores 0.99 and shrinks it.
                                            getConfig().set("ThugMCBanks.Players." + players.getUniqueId() + ".InterestRate", Double.parseDouble(args[3]) / 100);
                                            saveConfig();
                                            interestRates();
                                            p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.GREEN + "You have changed " + players.getName() + "'s " + "interest rate to: " + ChatColor.GOLD + Double.parseDouble(args[3]) / 100);
                                            return true;
                                        }
                                    }
                                    // No online player matched the name, so no rate is written.
                                    p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "There is no such player!");
                                }
                            }else if(args[1].equalsIgnoreCase("add")){

                                // Needs either the add permission or the wildcard one.
                                if (p.hasPermission("tmcbanks.modifyplayerinterestrate.add") || p.hasPermission("tmcbanks.modifyplayerinterestrate.*")) {
                                    getServer().getScheduler().cancelTask(interestTaskId);
                                    for(Player players : Bukkit.getOnlinePlayers()){
                                        if (args[2].equalsIgnoreCase(players.getDisplayName()) || args[2].equalsIgnoreCase(players.getName()) || args[2].equalsIgnoreCase(players.getCustomName())) {
                                            getServer().getScheduler().cancelTask(interestTaskId);
                                            // Adds to the current multiplier; e.g. 1.01 with add 5
                                            // stores 1.06, and add -2 would give 0.99.
                                            getConfig().set("ThugMCBanks.Players." + players.getUniqueId() + ".InterestRate", getConfig().getDouble("ThugMCBanks.Players." + players.getUniqueId() + ".InterestRate") + Double.parseDouble(args[3])/100);
                                            saveConfig();
                                            interestRates();
                                            // Shows the stored value after the addition rather
                                            // than the typed percentage.
                                            p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.GREEN + "You have changed " + players.getName() + "'s " + "interest rate to: "+ ChatColor.GOLD + getConfig().getDouble("ThugMCBanks.Players." + players.getUniqueId() + ".InterestRate"));
                                            return true;
                                        }
                                    }
                                    p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "There is no such player!");

                                } else {
                                    p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You don't have permission to use this command");
                                }
                            }
                        }else { p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "Correct syntax is /banks playerRate set|add <Player> <RateInPercentage (Below 100 is a reduction e.g 101 is 1% increase)>"); }


                    } else if (args[0].equalsIgnoreCase("newbanker") || args[0].equalsIgnoreCase("createbanker") || args[0].equalsIgnoreCase("bankercreate") || args[0].equalsIgnoreCase("addbanker") || args[0].equalsIgnoreCase("bankeradd")) {
                        if (p.hasPermission("tmcbanks.addbanker")) {
                                // Checks that a plugin named Citizens is loaded at all;
                                // getCitizens() then also requires it to be a CitizensPlugin.
                                if(Bukkit.getServer().getPluginManager().getPlugin("Citizens") != null) {
                                    if (getCitizens() != null){

                                        final CitizensPlugin cp = getCitizens();
                                        NPCRegistry registry = cp.getNPCRegistry();
                                        // Creates a player-type NPC with a formatted Banker name,
                                        // keeping skin settings in its persistent data.
                                        NPC npc = registry.createNPC(EntityType.PLAYER,"§4§lBanker");
                                        npc.data().setPersistent("player-skin-name", "SkinHolderOne");
                                        npc.data().setPersistent("player-skin-use-latest-skin", false);
                                        // LookClose is flipped from its current state, then the
                                        // NPC spawns at the sender's location.
                                        npc.getTrait(LookClose.class).toggle();
                                        npc.spawn(p.getLocation());
                                        if (npc.isSpawned())
                                        {
                                            // A skin is set on the spawned entity only when it
                                            // supports skins.
                                            SkinnableEntity skinnable = npc.getEntity() instanceof SkinnableEntity ? (SkinnableEntity) npc.getEntity() : null;

                                            if (skinnable != null)
                                            {
                                                skinnable.setSkinName("SkinHolderTwo", true);
                                            }
                                        }

                                        p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.GREEN + "You have successfully created a banker!");
                                    }
                                }
                                else {
                                    // Sent when no plugin named Citizens is loaded.
                                    p.sendMessage(ChatColor.RED  + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "Unfortunately you do not have citizens properly installed, to be able to use the npc aspect of this plugin, please link in the Citizens plugin or ask a server administrator to do so!");
                                }

                        }else {
                            p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You don't have permission to use this command");
                        }
                    }else if (args[0] != null){
                        //this gets a loan from the bank
                        if ( args[0].equalsIgnoreCase("startloan") || args[0].equalsIgnoreCase("takeloan") || args[0].equalsIgnoreCase("newloan") || args[0].equalsIgnoreCase("getloan")) {
                            // Without an amount this branch sends nothing.
                            if (args.length > 1) {
                                // Taking a loan needs tmcbanks.useloans.
                                if (p.hasPermission("tmcbanks.useloans")) {
                                    try {
                                        // A bad amount is turned into an exception so the catch
                                        // below sends the syntax message; any other exception in
                                        // this block lands there too.
                                        if (!isPositiveAmount(args[1])) {
                                            throw new NumberFormatException(args[1]);
                                        }
                                        //the loan is paid out only once it is recorded
                                        if (!loaningFromBank(p, Double.parseDouble(args[1]))) {
                                            // loaningFromBank() has already told the player to
                                            // repay the old loan.
                                            return true;
                                        }
                                        // The wallet is paid only after the loan is recorded.
                                        EconomyResponse pay = econ.depositPlayer( p, Double.parseDouble(args[1]));
                                        if (pay.transactionSuccess()) {
                                            // Echoes the amount as typed.
                                            p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.GREEN + "You have successfully taken a loan of: " + ChatColor.GOLD + args[1] + ChatColor.GREEN + "$");
                                        }
                                    } catch (Exception e) {
                                        p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "Syntax Error! Get it Right! It's /banks newloan <loan amount> not what you did...");
                                    }

                                } else {
                                    p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You don't have permission to use this command");
                                }
                            }
                        } else if(args[0].equalsIgnoreCase("payloan") || args[0].equalsIgnoreCase("paybackloan") || args[0].equalsIgnoreCase("spotloan") || args[0].equalsIgnoreCase("repayloan")){
                            // Without an amount nothing is sent.
                            if(args.length > 1){
                                try{
                                    if (!isPositiveAmount(args[1])) {
                                        throw new NumberFormatException(args[1]);
                                    }
                                    // repayLoan() sends its own messages for a payment and for a
                                    // short wallet.
                                    repayLoan(p, Double.parseDouble(args[1]));
                                }catch (Exception e){
                                    // Any exception from repayLoan() also ends here, e.g. a player
                                    // with no stored loan dates, whose null date string fails to
                                    // parse.
                                    p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "Syntax Error! Get it Right! It's /banks payloan <loan payback amount> not what you did...");
                                }
                            }
                        }else{
                            //if there is no such sub command...

                            p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + " There is no such command! Available /banks commands are:");
                            // Lists the available subcommands for any unknown one.
                            p.sendMessage(ChatColor.RED + "/banks " + ChatColor.GOLD + "reload" + ChatColor.AQUA + " this reloads the config file");

                            p.sendMessage(ChatColor.RED + "/banks " + ChatColor.GOLD + "definebank" + ChatColor.AQUA + " this creates a new bank");
                            p.sendMessage(ChatColor.RED + "/banks " + ChatColor.GOLD + "settimer" + ChatColor.AQUA + " this sets the interest rate timer");
                            p.sendMessage(ChatColor.RED + "/banks " + ChatColor.GOLD + "playerrate <add|set> [value]" + ChatColor.AQUA + " this modifies the player's interest rates");
                            p.sendMessage(ChatColor.RED + "/banks " + ChatColor.GOLD + "createbanker" + ChatColor.AQUA + " this creates a new banker npc");
                            p.sendMessage(ChatColor.RED + "/banks " + ChatColor.GOLD + "newloan" + ChatColor.AQUA + " get a loan from the bank (pay it back over time)");
                        }

                    }
                }else {
                    //no sub command given
                    p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "That is not a command!");
                }
            }
        }else{
            //if the command sender isn't actually a player.
            s.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " +ChatColor.RED + "Sorry, you must be a player to use this command.");
        }
        return true;
    }

    /**
     * "12.5" passes, while "0", "-3", "NaN", "Infinity" and "abc" all return false.
     */
    private boolean isPositiveAmount(String amount) {
        try {
            double value = Double.parseDouble(amount);
            return value > 0 && !Double.isInfinite(value);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Works out what is owed now by compounding LoanAmount at ThugMCBanks.InterestRateForLoans,
     * whose letter picks the unit (D day, H hour, M month, Y year, m minute) and whose remaining
     * number is the multiplier. The payment is taken from the wallet, the remainder or 0 becomes
     * the new LoanAmount, and the loan date resets to now, so the next payment compounds from
     * here.
     */
    private void repayLoan(Player p, double payment) {

        int day;
        int month;
        int year;
        int hour;

        //this method repays the loan the user took from the bank
        if( econ.getBalance(p) > payment){

            // The wallet must hold more than the payment, so paying exactly the whole wallet is
            // refused. Stored dates may be zero-padded strings from loaningFromBank(), e.g. "05"
            // parses as 5, or integers written by an earlier payment.
            day = Integer.parseInt(getConfig().getString("ThugMCBanks.Players." + p.getUniqueId() + ".LoanTakenOnDay"));
            month = Integer.parseInt(getConfig().getString("ThugMCBanks.Players." + p.getUniqueId() + ".LoanTakenOnMonth"));
            year = Integer.parseInt(getConfig().getString("ThugMCBanks.Players." + p.getUniqueId() + ".LoanTakenOnYear"));
            hour = Integer.parseInt(getConfig().getString("ThugMCBanks.Players." + p.getUniqueId() + ".LoanTakenOnHour"));
            //the interest rate of the loan
            String interestRate = getConfig().getString("ThugMCBanks.InterestRateForLoans");

            // Counters start at zero, and only the branch for the rate's unit adds to them.
            double daysTaken = 0;
            double monthTaken = 0;
            double yearsTaken = 0;
            double hoursTaken = 0;

            // Now is formatted in the server's default time zone into day, month, year, hour,
            // minute and second parts, in that order.
            Date now = new Date();
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy/HH/mm/ss");
            String[] date = format.format(now).split("/");
            //calculate the interest rate based on when the player took out the loan. The longer you wait the more you pay...

            double amountLoaned = getConfig().getDouble("ThugMCBanks.Players." + p.getUniqueId() + ".LoanAmount");

            int currentDay = Integer.parseInt(date[0]);
            int currentMonth = Integer.parseInt(date[1]);
            int currentYear = Integer.parseInt(date[2]);
            int currentHour = Integer.parseInt(date[3]);

            // Letters are tested in this order with a case-sensitive contains, so "1.01m" reaches
            // the minute branch, and a rate with no letter takes no payment.
            if(interestRate.contains("D")){
                interestRate = interestRate.replace("D", "");
                // E.g. "1.02D" leaves 1.02, a 2% rise per day.
                double theInterest = Double.parseDouble(interestRate);
                // Days are approximated, 365.25 per year and 30.5 per month apart. E.g. a loan on
                // day 20 of month 11, paid on day 5 of month 1 the next year: 365.25 for the year,
                // minus 10 × 30.5 = 305 for the earlier month, minus 15 for the earlier day, gives
                // 45.25 days.
                if(currentYear > year){
                    yearsTaken =  (currentYear - year);
                    for(int x = 0; x < yearsTaken;x++){
                        daysTaken += 365.25;
                    }
                }
                if(currentMonth > month){
                    monthTaken = currentMonth - month;
                    for(int x = 0; x < monthTaken;x++){
                        daysTaken += 30.5;
                    }
                }
                if(currentDay > day){
                    daysTaken += (currentDay - day);
                }
                //in a later year or month, a month or day before the loan's own counts back
                if(currentMonth < month){
                    daysTaken -= (month - currentMonth) * 30.5;
                }
                if(currentDay < day){
                    daysTaken -= (day - currentDay);
                }

                //the rate is paid once for each day (how much interest to pay)
                theInterest = Math.pow(theInterest, Math.max(daysTaken, 0));

                // E.g. 100 loaned at 1.02D after 3 days gives 100 × 1.02³ ≈ 106.12 owed; paying 50
                // stores about 56.12.
                double owedAmount = amountLoaned * theInterest;

                //taking the payment from your balance
                EconomyResponse r = econ.withdrawPlayer(p, payment);
                // A refused withdrawal changes nothing and sends no message.
                if (r.transactionSuccess()) {
                    //resetting the date of payment for the loan
                    getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".LoanTakenOnDay", currentDay);
                    getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".LoanTakenOnMonth", currentMonth);
                    getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".LoanTakenOnYear", currentYear);

                    // Only day, month and year are reset here, since this rate doesn't read the
                    // hour. Paying more than is owed clears the loan to 0 while the whole payment
                    // is still taken.
                    if((owedAmount - payment) >= 0) {
                        //if there is still a loan the amount to pay goes down
                        getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".LoanAmount", owedAmount - payment);
                        saveConfig();
                        p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.GREEN + "You have successfully paid: " + ChatColor.GOLD + payment + ChatColor.GREEN + "$" + ChatColor.GREEN + " your loan was reduced to: " + (owedAmount - payment));
                        //deducting payment from the amount owed for the loan
                    }else{
                        //make loan to 0
                        getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".LoanAmount", 0);
                        saveConfig();
                        p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.GREEN + "You have successfully paid: " + ChatColor.GOLD + payment + ChatColor.GREEN + "$" + ChatColor.GREEN + " your loan was reduced to: " + 0);

                    }

                }

            }else if(interestRate.contains("H")){

                interestRate = interestRate.replace("H", "");
                // E.g. "1.001H" leaves 1.001 per hour.
                double theInterest = Double.parseDouble(interestRate);

                // Hours are approximated: 8760 per year, 730.001 per month, 24 per day. E.g. taken
                // at hour 22 on day 10, paid at hour 1 on day 11 of the same month: 24 for the day
                // minus 21 for the earlier hour gives 3 hours.
                if(currentYear > year){
                    yearsTaken =  (currentYear - year);
                    for(int x = 0; x < yearsTaken;x++){
                        hoursTaken += 8760;
                    }
                }
                if(currentMonth > month){
                    monthTaken = currentMonth - month;
                    for(int x = 0; x < monthTaken;x++){
                        hoursTaken += 730.001;
                    }
                }
                if(currentDay > day){
                    daysTaken += (currentDay - day);
                    for(int x = 0; x < daysTaken;x++){
                        hoursTaken += 24;
                    }
                }
                if(currentHour > hour){
                    hoursTaken += ( currentHour - hour);
                }
                //in a later year, month or day, a month, day or hour before the loan's own counts back
                if(currentMonth < month){
                    hoursTaken -= (month - currentMonth) * 730.001;
                }
                if(currentDay < day){
                    hoursTaken -= (day - currentDay) * 24;
                }
                if(currentHour < hour){
                    hoursTaken -= (hour - currentHour);
                }

                //the rate is paid once for each hour (how much interest to pay)
                theInterest = Math.pow(theInterest, Math.max(hoursTaken, 0));

                // E.g. 100 at 1.001H after 3 hours owes about 100.30.
                double owedAmount = amountLoaned * theInterest;

                //taking the payment from your balance
                EconomyResponse r = econ.withdrawPlayer(p, payment);
                if (r.transactionSuccess()) {
                    //resetting the date of payment for the loan
                    getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".LoanTakenOnHour", currentHour);
                    getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".LoanTakenOnDay", currentDay);
                    getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".LoanTakenOnMonth", currentMonth);
                    getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".LoanTakenOnYear", currentYear);

                    if((owedAmount - payment) >= 0) {
                        //if there is still a loan the amount to pay goes down
                        getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".LoanAmount", owedAmount - payment);
                        saveConfig();
                        p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.GREEN + "You have successfully paid: " + ChatColor.GOLD + payment + ChatColor.GREEN + "$" + ChatColor.GREEN + " your loan was reduced to: " + (owedAmount - payment));
                        //deducting payment from the amount owed for the loan
                    }else{
                        //make loan to 0
                        getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".LoanAmount", 0);
                        saveConfig();
                        p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.GREEN + "You have successfully paid: " + ChatColor.GOLD + payment + ChatColor.GREEN + "$" + ChatColor.GREEN + " your loan was reduced to: " + 0);

                    }

                }
            }else if (interestRate.contains("M")){
                interestRate = interestRate.replace("M", "");
                //12 months for each year passed plus the months passed, less those before the loan's month
                monthTaken = Math.max((currentYear - year) * 12 + currentMonth - month, 0);
                // E.g. a loan in month 11, paid in month 2 of the next year: 12 + 2 - 11 = 3
                // months; the max keeps an earlier date from giving a negative power. Day, month
                // and year are reset, not the hour.
                takeLoanPayment(p, payment, amountLoaned * Math.pow(Double.parseDouble(interestRate), monthTaken), date, false);
            }else if (interestRate.contains("Y")){
                interestRate = interestRate.replace("Y", "");
                // Whole calendar years only: a loan in the last month of one year paid in the
                // first month of the next counts as one year.
                yearsTaken = Math.max(currentYear - year, 0);
                takeLoanPayment(p, payment, amountLoaned * Math.pow(Double.parseDouble(interestRate), yearsTaken), date, false);
            }else if (interestRate.contains("m")){
                interestRate = interestRate.replace("m", "");
                // LoanTakenOnMinute is written when the loan is recorded and reset by minute-rate
                // payments.
                int minute = Integer.parseInt(getConfig().getString("ThugMCBanks.Players." + p.getUniqueId() + ".LoanTakenOnMinute"));
                int currentMinute = Integer.parseInt(date[4]);
                //the hours passed, counted as for the H rate, in minutes, plus the minutes passed (each less what lies before the loan's own)
                hoursTaken = (currentYear - year) * 8760 + (currentMonth - month) * 730.001 + (currentDay - day) * 24 + currentHour - hour;
                // Total minutes use the same approximate hour count; e.g. taken at 10:50 and paid
                // at 11:05 the same day gives 1 hour, so 60 + 5 - 50 = 15 minutes. Passing true
                // resets the hour and minute too.
                takeLoanPayment(p, payment, amountLoaned * Math.pow(Double.parseDouble(interestRate), Math.max(hoursTaken * 60 + currentMinute - minute, 0)), date, true);
            }



        } else{
            //if the user doesn't have enough money...

            p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + " You don't have that much money!");

        }
    }

    //takes a loan payment for the M, Y and m rates and resets the date of payment for the loan (with the hour and minute for m)
    private void takeLoanPayment(Player p, double payment, double owedAmount, String[] date, boolean resetTime) {
        // Nothing is written when Vault refuses the withdrawal.
        EconomyResponse r = econ.withdrawPlayer(p, payment);
        if (r.transactionSuccess()) {
            getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".LoanTakenOnDay", Integer.parseInt(date[0]));
            getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".LoanTakenOnMonth", Integer.parseInt(date[1]));
            getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".LoanTakenOnYear", Integer.parseInt(date[2]));
            // Only the minute rate needs the hour and minute reset, since the month and year rates
            // never read them.
            if (resetTime) {
                getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".LoanTakenOnHour", Integer.parseInt(date[3]));
                getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".LoanTakenOnMinute", Integer.parseInt(date[4]));
            }
            // Overpaying clears the loan to 0 while the whole payment is still taken.
            if((owedAmount - payment) >= 0) {
                //if there is still a loan the amount to pay goes down
                getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".LoanAmount", owedAmount - payment);
            }else{
                //make loan to 0
                getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".LoanAmount", 0);
            }
            saveConfig();
            // Reads back the value just stored, so the message shows 0 when the loan was cleared.
            p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.GREEN + "You have successfully paid: " + ChatColor.GOLD + payment + ChatColor.GREEN + "$" + ChatColor.GREEN + " your loan was reduced to: " + getConfig().get("ThugMCBanks.Players." + p.getUniqueId() + ".LoanAmount"));
        }
    }

    //this creates a new player config the minute you join a server
    @EventHandler
    public void joinEvent(PlayerJoinEvent e){

        // addDefault only sets fallbacks; copyDefaults(true) then makes saveConfig() write them
        // for keys a player lacks, so a returning player's Balance, InterestRate and loan data
        // stay as they are. A new player starts at 0.0 with rate 1.01.
        Player p = e.getPlayer();
        getConfig().addDefault("ThugMCBanks.Players." + p.getUniqueId() + ".Name", p.getName());
        getConfig().addDefault("ThugMCBanks.Players." + p.getUniqueId() + ".Balance", 0.0);
        getConfig().addDefault("ThugMCBanks.Players." + p.getUniqueId() + ".InterestRate", 1.01);
        getConfig().options().copyDefaults(true);
        saveConfig();

    }


    /**
     * Reschedules the interest payout; callers cancel the previous task first. The timer is read
     * before reloadConfig(), so it comes from the in-memory config, which is why settimer saves
     * before calling this.
     */
    public void interestRates(){

        //a timer of less than a minute, or none, counts as one minute
        int timeInMin = Math.max(getConfig().getInt("ThugMCBanks.InterestRateTimerInMinutes"), 1);
        reloadConfig();
        //a restart keeps the time left until the interest that is due, so deposits and withdrawals don't put it off
        long delay = nextInterest > System.currentTimeMillis() ? Math.min((nextInterest - System.currentTimeMillis()) / 50, 20 * 60 * timeInMin) : 20 * 60 * timeInMin;
        // Ticks are milliseconds divided by 50: with a 5-minute timer the period is 6000 ticks,
        // and 90 s left until nextInterest gives a first delay of 1800 ticks. On the first call
        // nextInterest is 0, so the full period is used.
        nextInterest = System.currentTimeMillis() + delay * 50;

        // Period and first delay are in ticks, and the task runs on the main server thread.
        interestTaskId = getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

            @Override
            public void run() {
                // Each run sets the next due time a full period ahead, 60000 ms per minute
                // matching 1200 ticks.
                nextInterest = System.currentTimeMillis() + 1000L * 60 * timeInMin;
                //every online player earns interest on their bank balance
                for ( Player player : Bukkit.getServer().getOnlinePlayers()){

                    // Offline players are skipped; e.g. a Balance of 200 at rate 1.01 becomes 202,
                    // while a missing rate reads as 0.0 and zeroes the balance.
                    getConfig().set("ThugMCBanks.Players." + player.getUniqueId() + ".Balance", getConfig().getDouble("ThugMCBanks.Players." + player.getUniqueId() + ".Balance") *
                            getConfig().getDouble("ThugMCBanks.Players." + player.getUniqueId() + ".InterestRate") );
                    // The file is written once per online player inside the loop.
                    saveConfig();

                }

            }
        }, delay, 20 * 60 * timeInMin);//delay and period in ticks (20 ticks per second)
    }

    /**
     * Records a new loan and returns true, or tells the player to repay and returns false. A
     * player with no LoanAmount gets it through defaults; one whose LoanAmount is exactly 0 has it
     * overwritten. Any other value, or any exception on the way such as an unparsable stored
     * amount, ends in the refusal.
     */
    private boolean loaningFromBank(Player p , double amountLoaned) {
        //if the user does not have a loan
        try{
            // getString gives null when the player has never taken a loan.
            if (getConfig().getString("ThugMCBanks.Players." + p.getUniqueId() + ".LoanAmount") == null) {
                Date now = new Date();
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy/HH/mm/ss");
                // Split gives six zero-padded parts in the pattern's order, each stored as a
                // string such as "05".
                String[] date = format.format(now).split("/");

                int counter = 0;

                //day-0, month-1, year-2, hour-3, minute-4 second-5
                for (String datePart : date) {
                    if( datePart != null) {
                        if (counter == 0) {
                            getConfig().addDefault("ThugMCBanks.Players." + p.getUniqueId() + ".LoanTakenOnDay", datePart);
                        } else if (counter == 1) {
                            getConfig().addDefault("ThugMCBanks.Players." + p.getUniqueId() + ".LoanTakenOnMonth", datePart);

                        } else if (counter == 2) {
                            getConfig().addDefault("ThugMCBanks.Players." + p.getUniqueId() + ".LoanTakenOnYear", datePart);

                        } else if (counter == 3) {
                            getConfig().addDefault("ThugMCBanks.Players." + p.getUniqueId() + ".LoanTakenOnHour", datePart);

                        } else if (counter == 4) {
                            getConfig().addDefault("ThugMCBanks.Players." + p.getUniqueId() + ".LoanTakenOnMinute", datePart);

                        } else if (counter == 5) {
                            getConfig().addDefault("ThugMCBanks.Players." + p.getUniqueId() + ".LoanTakenOnSecond", datePart);
                        }
                        counter++;
                    }
                }
                // With copyDefaults(true), the defaults added here are written on the next save,
                // since the player has no LoanAmount yet.
                getConfig().addDefault("ThugMCBanks.Players." + p.getUniqueId() + ".LoanAmount", amountLoaned);
                getConfig().options().copyDefaults(true);
                saveConfig();
                // The first loan sends no message of its own; the caller reports it after paying
                // the wallet.
                return true;

            } else if (Double.parseDouble(getConfig().getString("ThugMCBanks.Players." + p.getUniqueId() + ".LoanAmount")) == 0){

                // A cleared loan is replaced with set(), because addDefault would not override
                // keys that already hold values.
                Date now = new Date();
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy/HH/mm/ss");
                String[] date = format.format(now).split("/");

                int counter = 0;

                //day-0, month-1, year-2, hour-3, minute-4 second-5
                for (String datePart : date) {
                    if( datePart != null) {
                        if (counter == 0) {
                            getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".LoanTakenOnDay", datePart);
                        } else if (counter == 1) {
                            getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".LoanTakenOnMonth", datePart);

                        } else if (counter == 2) {
                            getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".LoanTakenOnYear", datePart);

                        } else if (counter == 3) {
                            getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".LoanTakenOnHour", datePart);

                        } else if (counter == 4) {
                            getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".LoanTakenOnMinute", datePart);

                        } else if (counter == 5) {
                            getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".LoanTakenOnSecond", datePart);
                        }
                        counter++;
                    }
                }

                p.sendMessage(ChatColor.GREEN + "Successfully took loan of: " + amountLoaned);
                // Stores the new amount after the dates, then saves once.
                getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".LoanAmount", amountLoaned);
                saveConfig();
                return true;

            }
        }catch (Exception e){

        }
        //if the user does have an unpaid loan yet!
        p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "Pay back your old loan before you get a new one! (The longer you leave it the more expensive it gets! So pay it up already!)");
        // Reached when a loan is still owed, or when reading the stored amount failed.
        return false;
    }

    /**
     * Prints progress markers to standard output while looking up Vault and its Economy service;
     * false makes onEnable disable the plugin.
     */
    private boolean setupEconomy() {

        if ( getServer().getPluginManager().getPlugin("Vault") == null ) {
            System.out.println("hey");
            return false;
        }
        System.out.println("hey2");
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        System.out.println("hey3");
        if (rsp == null) {
            return false;
        }
        // Prints the provider's name before it is stored.
        System.out.println(rsp.getProvider().getName());
        econ = rsp.getProvider();
        return econ != null;

    }

    /**
     * Returns the WorldEdit core object from the plugin, or null when WorldEdit is missing;
     * definebank checks for null before using it.
     */
    public WorldEdit getWorldEdit() {
        Plugin p = Bukkit.getServer().getPluginManager().getPlugin("WorldEdit");
        if (p != null && p instanceof WorldEditPlugin) {
            return ((WorldEditPlugin) p).getWorldEdit();
        }
        return null;
    }


    /**
     * Returns the Citizens plugin, or null when it is missing or of another type.
     */
    public CitizensPlugin getCitizens() {
        Plugin p = Bukkit.getServer().getPluginManager().getPlugin("Citizens");
        if (p != null && p instanceof CitizensPlugin) {
            return (CitizensPlugin)p;
        }
        return null;
    }
}
