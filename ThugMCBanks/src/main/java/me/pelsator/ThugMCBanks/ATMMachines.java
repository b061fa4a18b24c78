/*
 * Runs the bank menus: a right-click on an item frame set on quartz stairs over a quartz block, or
 * on a Citizens NPC named Banker, opens a chest menu, and clicks there lead to deposit, withdraw
 * or balance screens. The one click handler tells the screens apart only by their coloured title
 * strings, so the titles built in the menu methods and the ones compared in the handler must stay
 * identical. Each player's staged amount lives in the shared players list; the click handler adds
 * and steps it, and the chat handler sets it from typed input. Confirming moves money between the
 * Vault economy wallet and a per-UUID Balance stored in the plugin config.
 */
package me.pelsator.ThugMCBanks;

import java.util.concurrent.CopyOnWriteArrayList;

import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

/**
 * Every screen is built fresh each time it opens and keeps nothing of its own, so the players list
 * is the only state carried between clicks and chat messages.
 */
public class ATMMachines implements Listener {

	/**
	 * One entry per player UUID holds the staged amount and the flags for custom input. Entries
	 * are added on the first menu click and are not removed here. The chat thread reads the list
	 * while the main thread adds to it, so it is copied on each addition.
	 */
	CopyOnWriteArrayList<ThePlayers> players = new CopyOnWriteArrayList<>();
	
	/**
	 * Plugin instance used to read and save the bank config and to schedule work on the main
	 * thread; it is resolved when this listener object is created.
	 */
	Plugin plugin = ThugMCBanks.getPlugin(ThugMCBanks.class);
	
    @EventHandler
    public void PlayerInteractEntityEvent(PlayerInteractEntityEvent e) {
    	Player p = e.getPlayer();
    	if(e.getRightClicked() instanceof ItemFrame) {
    		ItemFrame iFrame = (ItemFrame)e.getRightClicked();
    		// The block the frame hangs on, and the block one below it.
    		Location attachedBlock = iFrame.getLocation().getBlock().getRelative(iFrame.getAttachedFace()).getLocation();
    		// Same X and Z, Y minus one: for stairs at (10, 64, -3) this checks (10, 63, -3).
    		Location blockBelow = new Location(attachedBlock.getWorld(), attachedBlock.getBlockX(), attachedBlock.getBlockY() - 1, attachedBlock.getBlockZ());
    		// Both materials must match exactly, so stairs over a quartz block open the menu and
    		// stairs over stone do not.
    		if(iFrame.getLocation().getBlock().getRelative(iFrame.getAttachedFace()).getType().equals(Material.QUARTZ_STAIRS) && blockBelow.getBlock().getType().equals(Material.QUARTZ_BLOCK)) {
    			// Cancelling stops the frame's own right-click action, such as rotating its item,
    			// before the menu opens.
    			e.setCancelled(true);
    			ATMGUI(p);
    		}
    	}
    }
    
    @SuppressWarnings("deprecation")
	public void ATMGUI(Player p) {
    	Inventory inv = Bukkit.createInventory(null, 36, ChatColor.DARK_GREEN + "" + ChatColor.BOLD +  "ATM Machine");
    	
    	ItemStack withdraw = new ItemStack(Material.GOLD_INGOT);
    	ItemMeta withdrawMeta = withdraw.getItemMeta();
    	
    	ItemStack deposit = new ItemStack(Material.WHITE_BANNER);
    	ItemMeta depositMeta = deposit.getItemMeta();
    	
    	ItemStack balance = new ItemStack(Material.BOOK);
    	ItemMeta balanceMeta  = balance.getItemMeta();
    	
    	ItemStack filler = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
    	ItemMeta fillerMeta = filler.getItemMeta();
    	
    	balanceMeta.setDisplayName(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Bal" + ChatColor.GREEN + "" + ChatColor.BOLD + "ance");
    	depositMeta.setDisplayName(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Dep" + ChatColor.AQUA + "" + ChatColor.BOLD + "osit");
    	withdrawMeta.setDisplayName(ChatColor.DARK_RED + "" + ChatColor.BOLD + "With" + ChatColor.RED + "" + ChatColor.BOLD + "draw");
    	
    	// A name made only of a colour code replaces the default item name, so hovering a pane
    	// shows nothing readable.
    	fillerMeta.setDisplayName(ChatColor.BLACK + "");
    	
    	withdraw.setItemMeta(withdrawMeta);
    	deposit.setItemMeta(depositMeta);
    	filler.setItemMeta(fillerMeta);
    	balance.setItemMeta(balanceMeta);

    	inv.setItem(10, deposit);
    	inv.setItem(19, withdraw);
    	inv.setItem(16, balance);
    	// Fills the 33 remaining slots; the three skipped indexes must match the setItem calls
    	// above or a button is overwritten.
    	for(int i = 0; i < 36; i++) {
    		if(i != 10  && i != 19 && i != 16) {
				inv.setItem(i, filler);
    		}
    	}
    	
    	p.openInventory(inv);
    }
    
    
    @SuppressWarnings("deprecation")
	public void bankerGUI(Player p) {
    	Inventory inv = Bukkit.createInventory(null, 36, ChatColor.DARK_RED + "" + ChatColor.BOLD +  "Banker");
    	
    	ItemStack withdraw = new ItemStack(Material.GOLD_INGOT);
    	ItemMeta withdrawMeta = withdraw.getItemMeta();
    	
    	ItemStack deposit = new ItemStack(Material.WHITE_BANNER);
    	ItemMeta depositMeta = deposit.getItemMeta();
    	
    	ItemStack balance = new ItemStack(Material.BOOK);
    	ItemMeta balanceMeta  = balance.getItemMeta();
    	
    	ItemStack filler = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
    	ItemMeta fillerMeta = filler.getItemMeta();
    	
    	balanceMeta.setDisplayName(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Bal" + ChatColor.GREEN + "" + ChatColor.BOLD + "ance");
    	depositMeta.setDisplayName(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Dep" + ChatColor.AQUA + "" + ChatColor.BOLD + "osit");
    	withdrawMeta.setDisplayName(ChatColor.DARK_RED + "" + ChatColor.BOLD + "With" + ChatColor.RED + "" + ChatColor.BOLD + "draw");
    	
    	fillerMeta.setDisplayName(ChatColor.AQUA + "");
    	
    	withdraw.setItemMeta(withdrawMeta);
    	deposit.setItemMeta(depositMeta);
    	filler.setItemMeta(fillerMeta);
    	balance.setItemMeta(balanceMeta);

    	inv.setItem(10, deposit);
    	inv.setItem(19, withdraw);
    	inv.setItem(16, balance);
    	for(int i = 0; i < 36; i++) {
    		if(i != 10  && i != 19 && i != 16) {
				inv.setItem(i, filler);
    		}
    	}
    	
    	p.openInventory(inv);
    }
    @EventHandler
    public void NPCRightClick(NPCRightClickEvent e) {
    	Player p = e.getClicker();
    	if(e.getNPC().getName().equals(ChatColor.DARK_RED + "" + ChatColor.BOLD + "Banker")) {
    		bankerGUI(p);
    	}
    }
    
    @SuppressWarnings("deprecation")
	@EventHandler
    public void PlayerClickEvent(InventoryClickEvent e) {
    	try {
    		// Clicks by non-player entities are ignored.
    		if(!(e.getWhoClicked() instanceof Player)) {
    			return;
    		}
    		Player p = (Player)e.getWhoClicked();
    		
    		if(e.getView().getTitle().equals(ChatColor.DARK_GREEN + "" + ChatColor.BOLD +  "ATM Machine")) {
    			e.setCancelled(true);
    			// Makes sure the clicker has an entry before acting. With an empty list the first
    			// add already lets the scan find it, so no duplicate is added; when the list holds
    			// only other players, the scan fails and one new entry is appended.
    			boolean isInArray = false;
    			if(players.size() == 0) {
    				players.add(new ThePlayers(false, false, 0.0, p.getUniqueId()));
    			}
    			for(ThePlayers player : players) {
    				if(p.getUniqueId().equals(player.getUUID())) {
						isInArray = true;
    				}
    			}
    			if(isInArray == false) {
    				players.add(new ThePlayers(false, false, 0.0, p.getUniqueId()));
    			}
        		for(ThePlayers player : players) { 
        			// Only the clicker's own entry acts, so the menu opens once.
        			if(!player.getUUID().equals(p.getUniqueId())) {
        				continue;
        			}
        			// The button is chosen by item type: a white banner opens the deposit screen,
        			// a gold ingot the withdraw screen and a book the balance screen. A click on a
        			// filler pane matches none of them and only the cancel takes effect.
        			if(e.getCurrentItem().getType().equals(Material.WHITE_BANNER)) {
    					p.closeInventory();
    	    			// The staged total is reset to zero as the screen opens, so a fresh visit
    	    			// starts from zero even if an earlier one left, say, 350 staged; the
    	    			// screen is passed 0.0 so its Confirm label agrees.
    	    			depositMoneyGUI(p, 0.0);
    	    			
    	    			if(player.getUUID().equals(p.getUniqueId())) {
    	    				player.setTotal(0.0);
    	    			}
    				}else if(e.getCurrentItem().getType().equals(Material.GOLD_INGOT)) {
    	    			p.closeInventory();
    	    			withdrawMoneyGUI(p, 0.0);
    	    			
    	    			if(player.getUUID().equals(p.getUniqueId())) {
    	    				player.setTotal(0.0);
    	    			}
    				}else if(e.getCurrentItem().getType().equals(Material.BOOK)) {
    					// The balance screen leaves the staged total alone, so an amount staged
    					// earlier survives a look at the balance.
    					balanceGUI(p);
    				}
        		}
    		}else if(e.getView().getTitle().equals(ChatColor.DARK_RED + "" + ChatColor.BOLD +  "Banker")) {
    			// Banker menu: same buttons and the same reset of the staged total, with an added
    			// chat line for each choice.
    			e.setCancelled(true);
    			boolean isInArray = false;
    			if(players.size() == 0) {
    				players.add(new ThePlayers(false, false, 0.0, p.getUniqueId()));
    			}
    			for(ThePlayers player : players) {
    				if(p.getUniqueId().equals(player.getUUID())) {
						isInArray = true;
    				}
    			}
    			if(isInArray == false) {
    				players.add(new ThePlayers(false, false, 0.0, p.getUniqueId()));
    			}
        		for(ThePlayers player : players) { 
        			// Only the clicker's own entry acts, so the menu opens once.
        			if(!player.getUUID().equals(p.getUniqueId())) {
        				continue;
        			}
        			if(e.getCurrentItem().getType().equals(Material.WHITE_BANNER)) {
    					p.closeInventory();
    	    			depositMoneyGUI(p, 0.0);
    	    			p.sendMessage(ChatColor.GREEN + "The banker sent you to the ATM machine to deposit money.");
    	    			if(player.getUUID().equals(p.getUniqueId())) {
    	    				player.setTotal(0.0);
    	    			}
    				}else if(e.getCurrentItem().getType().equals(Material.GOLD_INGOT)) {
    	    			p.closeInventory();
    	    			withdrawMoneyGUI(p, 0.0);
    	    			p.sendMessage(ChatColor.GREEN + "The banker sent you to the ATM machine to withdraw money.");
    	    			if(player.getUUID().equals(p.getUniqueId())) {
    	    				player.setTotal(0.0);
    	    			}
    				}else if(e.getCurrentItem().getType().equals(Material.BOOK)) {
    					p.sendMessage(ChatColor.GREEN + "The banker sent you to the ATM machine to check your balance for yourself, he tells you not to waste his time...");
    					balanceGUI(p);
    				}
        		}
    		}else if(e.getView().getTitle().equals(ChatColor.DARK_GREEN + "" + ChatColor.BOLD +  "DEPOSIT")) {
    			boolean isInArray = false;
    			if(players.size() == 0) {
    				players.add(new ThePlayers(false, false, 0.0, p.getUniqueId()));
    			}
    			for(ThePlayers player : players) {
    				if(p.getUniqueId().equals(player.getUUID())) {
						isInArray = true;
    				}
    			}
    			if(isInArray == false) {
    				players.add(new ThePlayers(false, false, 0.0, p.getUniqueId()));
    			}
        		for(ThePlayers player : players) { 
        			// An AIR item returns before any entry is touched; because this check sits
        			// inside the loop it runs on the first entry, whatever its UUID.
        			if(e.getCurrentItem().getType().equals(Material.AIR) || e.getCurrentItem() == null) {
						return;
        			}
        			if(p.getUniqueId().equals(player.getUUID())) {
        				// Cancelled here rather than at the top of the branch, so the cancel only
        				// happens once the clicker's entry is reached.
        				e.setCancelled(true);
        				// Buttons are matched by display name, colour code included, so these
        				// names must stay in step with depositMoneyGUI. Each step closes and
        				// rebuilds the screen so the Confirm label shows the new total: 0, then
        				// +10, then +1 gives Confirm: 11.0.
        				if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.GREEN + "+1")) {
            				player.setTotal(player.getTotal() + 1.0);
    	        			p.closeInventory();
    				    	depositMoneyGUI(p, player.getTotal());
            			}else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.GREEN + "+10")) {
            				player.setTotal(player.getTotal() + 10.0);
    	        			p.closeInventory();
    				    	depositMoneyGUI(p, player.getTotal());
            			}else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.GREEN + "+100")) {
            				player.setTotal(player.getTotal() + 100.0);
    	        			p.closeInventory();
    				    	depositMoneyGUI(p, player.getTotal());
            			}else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.GREEN + "+1K")) {
            				player.setTotal(player.getTotal() + 1000.0);
    	        			p.closeInventory();
    				    	depositMoneyGUI(p, player.getTotal());
            			}else if(e.getCurrentItem().getItemMeta().getDisplayName().contains("Confirm")) {
            				// A deposit needs a finite, non-negative total and a wallet holding at
            				// least that much. With a wallet of 100 and a total of 120 the else
            				// branch refuses; a total of 0 passes and moves nothing.
            				if(Double.isFinite(player.getTotal()) && player.getTotal() >= 0 && ThugMCBanks.econ.getBalance(p) >= player.getTotal()) {
            					// Money leaves the Vault wallet first and the bank Balance is
            					// raised only if that withdrawal succeeds, so a failed economy
            					// call changes neither side. On failure no message is sent and the
            					// screen stays open.
            					EconomyResponse r = ThugMCBanks.econ.withdrawPlayer(p, player.getTotal());
                				if(r.transactionSuccess()) {
                					// Reads the stored Balance, 0 when the key is absent, and adds
                					// the total: 500 stored plus a 120 deposit stores 620.
                					plugin.getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".Balance", plugin.getConfig().getDouble("ThugMCBanks.Players." + p.getUniqueId() + ".Balance") + player.getTotal());
    								// Saved at once and then reloaded, so the file on disk and the
    								// in-memory config hold the same Balance.
    								plugin.saveConfig();
    								plugin.reloadConfig();
                					
                					// The staged total is not cleared here; it goes back to zero
                					// when the player next opens Deposit or Withdraw from a main
                					// menu.
                					p.sendMessage(ChatColor.GREEN + "You have successfully deposited " + player.getTotal() + "$ to your bank account!");
                					p.closeInventory();
                					
                				}
            				}else {
            					p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You do not have enough money to do that!");
            					p.closeInventory();
            				}
            			}else if(e.getCurrentItem().getItemMeta().getDisplayName().contains("Deposit Custom Amount")) {
    				    	// Sets the flag read by customAmount, so the next chat message from
    				    	// this player is taken as the amount. The screen closes so the player
    				    	// can type.
    				    	player.setDeposit(true);
    				    	p.sendMessage(ChatColor.GREEN + "Please input the amount that you wish to deposit:");
    				    	p.closeInventory();
    				    }else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.RED + "-1")) {
            				// The step is refused if it would go below zero: with 5 staged, -10
            				// would give -5, so only the message is sent and the screen stays as
            				// it is.
            				if(player.getTotal() - 1 >= 0) {
            					player.setTotal(player.getTotal() - 1.0);
    	        				p.closeInventory();
    					    	depositMoneyGUI(p, player.getTotal());
            				}else {
            					p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You can't deposit less than 0!");
            				}
            			}else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.RED + "-10")) {
            				if(player.getTotal() - 10 >= 0) {
            					player.setTotal(player.getTotal() - 10.0);
    	        				p.closeInventory();
    					    	depositMoneyGUI(p, player.getTotal());
            				}else {
            					p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You can't deposit less than 0!");
            				}
            			}else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.RED + "-100")) {
            				if(player.getTotal() - 100 >= 0) {
            					player.setTotal(player.getTotal() - 100.0);
    	        				p.closeInventory();
    					    	depositMoneyGUI(p, player.getTotal());
            				}else {
            					p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You can't deposit less than 0!");
            				}
            			}else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.RED + "-1K")) {
            				if(player.getTotal() - 1000 >= 0) {
            					player.setTotal(player.getTotal() - 1000.0);
    	        				p.closeInventory();
    					    	depositMoneyGUI(p, player.getTotal());
            				}else {
            					p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You can't deposit less than 0!");
            				}
            			}else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.DARK_BLUE + "Back")) {
    	    				p.closeInventory();	
    	    				ATMGUI(p);
            			}
        				
        				if(e.getCurrentItem().getType().equals(Material.AIR) || e.getCurrentItem() == null) {
    						return;
            			}
        			}
        		}
        	}else if(e.getView().getTitle().equals(ChatColor.DARK_RED + "" + ChatColor.BOLD +  "WITHDRAW")) {
    			boolean isInArray = false;
    			if(players.size() == 0) {
    				players.add(new ThePlayers(false, false, 0.0, p.getUniqueId()));
    			}
    			for(ThePlayers player : players) {
    				if(p.getUniqueId().equals(player.getUUID())) {
						isInArray = true;
    				}
    			}
    			if(isInArray == false) {
    				players.add(new ThePlayers(false, false, 0.0, p.getUniqueId()));
    			}
        		for(ThePlayers player : players) { 
        			if(e.getCurrentItem().getType().equals(Material.AIR) || e.getCurrentItem() == null) {
						return;
        			}
        			if(p.getUniqueId().equals(player.getUUID())) {
        				e.setCancelled(true);
        				if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.GREEN + "+1")) {
        					player.setTotal(player.getTotal() + 1.0);
    	        			p.closeInventory();
    						withdrawMoneyGUI(p, player.getTotal());
            			}else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.GREEN + "+10")) {
            				player.setTotal(player.getTotal() + 10.0);
    	        			p.closeInventory();
    						withdrawMoneyGUI(p, player.getTotal());
            			}else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.GREEN + "+100")) {
            				player.setTotal(player.getTotal() + 100.0);
    	        			p.closeInventory();
    						withdrawMoneyGUI(p, player.getTotal());
            			}else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.GREEN + "+1K")) {
            				player.setTotal(player.getTotal() + 1000.0);
    	        			p.closeInventory();
    						withdrawMoneyGUI(p, player.getTotal());
            			}else if(e.getCurrentItem().getItemMeta().getDisplayName().contains("Confirm")) {
            				// A withdrawal is limited by the stored bank Balance, not the wallet:
            				// with 500 stored, a total of 600 is refused.
            				if(Double.isFinite(player.getTotal()) && player.getTotal() >= 0 && plugin.getConfig().getDouble("ThugMCBanks.Players." + p.getUniqueId() + ".Balance") >= player.getTotal()) {
            					// The wallet is credited first and the bank Balance is lowered
            					// only on success: 500 stored and a 120 withdrawal leaves 380
            					// stored and 120 more in the wallet.
            					EconomyResponse r = ThugMCBanks.econ.depositPlayer(p, player.getTotal());
                				if(r.transactionSuccess()) {
                					plugin.getConfig().set("ThugMCBanks.Players." + p.getUniqueId() + ".Balance", plugin.getConfig().getDouble("ThugMCBanks.Players." + p.getUniqueId() + ".Balance") - player.getTotal());
    	    						plugin.saveConfig();
    	    						plugin.reloadConfig();
                					
                					p.sendMessage(ChatColor.GREEN + "You have successfully taken " + player.getTotal() + "$ from your bank account!");
                					p.closeInventory();
                					
                				}
            				}else {
            					p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You do not have enough money in your bank to do that!");
            					p.closeInventory();
            				}
            			}else if(e.getCurrentItem().getItemMeta().getDisplayName().contains("Withdraw Custom Amount")) {
    				    	// Sets the withdraw flag so customAmount reads the next chat line as
    				    	// the withdraw amount.
    				    	player.setWithdraw(true);
    				    	p.sendMessage(ChatColor.GREEN + "Please input the amount that you wish to withdraw:");
    				    	p.closeInventory();
    				    }else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.RED + "-1")) {
            				// Same below-zero guard as on the deposit screen.
            				if(player.getTotal() - 1 >= 0) {
            					player.setTotal(player.getTotal() - 1.0);
    	        				p.closeInventory();
    							withdrawMoneyGUI(p, player.getTotal());
            				}else {
            					p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You can't deposit less than 0!");
            				}
            			}else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.RED + "-10")) {
            				if(player.getTotal() - 10 >= 0) {
            					player.setTotal(player.getTotal() - 10.0);
    	        				p.closeInventory();
    							withdrawMoneyGUI(p, player.getTotal());
            				}else {
            					p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You can't deposit less than 0!");
            				}
            			}else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.RED + "-100")) {
            				if(player.getTotal() - 100 >= 0) {
            					player.setTotal(player.getTotal() - 100.0);
    	        				p.closeInventory();
    							withdrawMoneyGUI(p, player.getTotal());
            				}else {
            					p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You can't deposit less than 0!");
            				}
            			}else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.RED + "-1K")) {
            				if(player.getTotal() - 1000 >= 0) {
            					player.setTotal(player.getTotal() - 1000.0);
    	        				p.closeInventory();
    							withdrawMoneyGUI(p, player.getTotal());
            				}else {
            					p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You can't deposit less than 0!");
            				}
            			}else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.DARK_BLUE + "Back")) {
    	    				p.closeInventory();	
    	    				ATMGUI(p);
            			}
        			}
        		}
        	}else if(e.getView().getTitle().equals(ChatColor.DARK_GREEN + "" + ChatColor.BOLD +  "BAL" + ChatColor.GREEN + "" + ChatColor.BOLD +  "ANCE")) {
    			e.setCancelled(true);
    			if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.DARK_BLUE + "" + ChatColor.BOLD + "Back")) {
    				p.closeInventory();
    				ATMGUI(p);
    			}
    			if(!e.getCurrentItem().getType().equals(Material.AIR) && e.getCurrentItem() != null) {
    				return;
    			}
    		}
    	}catch(NullPointerException npee) {
    		return;
    	}
    }
    
    @SuppressWarnings("deprecation")
	public void depositMoneyGUI(Player p, double total) {

    	Inventory inven = Bukkit.createInventory(null, 36, ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "DEPOSIT");
	    
	    ItemStack addOne = new ItemStack(Material.LIME_STAINED_GLASS_PANE);
	    ItemStack addTen = new ItemStack(Material.GREEN_STAINED_GLASS_PANE);
	    ItemStack addHundred = new ItemStack(Material.LIGHT_BLUE_STAINED_GLASS_PANE);
	    ItemStack addThousand = new ItemStack(Material.CYAN_STAINED_GLASS_PANE);
	    ItemStack custom = new ItemStack(Material.NETHER_STAR);
	    
	    ItemMeta addOneMeta = addOne.getItemMeta();
	    ItemMeta addTenMeta = addTen.getItemMeta();
	    ItemMeta addHundredMeta = addHundred.getItemMeta();
	    ItemMeta addThousandMeta = addThousand.getItemMeta();
	    ItemMeta customMeta = custom.getItemMeta();
	    
	    addOneMeta.setDisplayName(ChatColor.GREEN + "+1");
	    addTenMeta.setDisplayName(ChatColor.GREEN + "+10");
	    addHundredMeta.setDisplayName(ChatColor.GREEN + "+100");
	    addThousandMeta.setDisplayName(ChatColor.GREEN + "+1K");
	    customMeta.setDisplayName(ChatColor.AQUA + "Deposit Custom Amount");
	    
	    addOne.setItemMeta(addOneMeta);
	    addTen.setItemMeta(addTenMeta);
	    addHundred.setItemMeta(addHundredMeta);
	    addThousand.setItemMeta(addThousandMeta);
	    custom.setItemMeta(customMeta);
	    
	    ItemStack remOne = new ItemStack(Material.ORANGE_STAINED_GLASS_PANE);
	    ItemStack remTen = new ItemStack(Material.BROWN_STAINED_GLASS_PANE);
	    ItemStack remHund = new ItemStack(Material.YELLOW_STAINED_GLASS_PANE);
	    ItemStack remThous = new ItemStack(Material.RED_STAINED_GLASS_PANE);
	    ItemStack confirm = new ItemStack(Material.LIME_TERRACOTTA);
	    
	    ItemMeta remOneMeta = remOne.getItemMeta();
	    ItemMeta remTenMeta = remTen.getItemMeta();
	    ItemMeta remHundMeta = remHund.getItemMeta();
	    ItemMeta remThousMeta = remThous.getItemMeta();
	    ItemMeta confirmMeta = confirm.getItemMeta();
	    
	    remOneMeta.setDisplayName(ChatColor.RED + "-1");
	    remTenMeta.setDisplayName(ChatColor.RED + "-10");
	    remHundMeta.setDisplayName(ChatColor.RED + "-100");
	    remThousMeta.setDisplayName(ChatColor.RED + "-1K");
	    // Uses the double's string form: a total of 25 shows as Confirm: 25.0, and values of ten
	    // million or more switch to exponent form such as 1.0E7.
	    confirmMeta.setDisplayName(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Confirm: " + total);
	    
	    remOne.setItemMeta(remOneMeta);
	    remTen.setItemMeta(remTenMeta);
	    remHund.setItemMeta(remHundMeta);
	    remThous.setItemMeta(remThousMeta);
	    confirm.setItemMeta(confirmMeta);
	    
	    ItemStack filler = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
	    ItemMeta fillerMeta = filler.getItemMeta();
    	// Named Back so that every filler slot works as the back button.
    	fillerMeta.setDisplayName(ChatColor.DARK_BLUE + "Back");	    
	    filler.setItemMeta(fillerMeta);
	    
	    // Each of the 36 slots gets exactly one item; a button index changed here must not collide
	    // with another button's index.
	    for(int x = 0; x < 36; x++) {
	    	if(x == 10) {
	    		inven.setItem(x, remOne);
	    	}else if(x == 11) {
	    		inven.setItem(x, remTen);
	    	}else if(x == 15) {
	    		inven.setItem(x, addOne);
	    	}else if(x == 16) {
	    		inven.setItem(x, addTen);
	    	}else if(x == 19) {
	    		inven.setItem(x, remHund);
	    	}else if(x == 20) {
	    		inven.setItem(x, remThous);
	    	}else if(x == 24) {
	    		inven.setItem(x, addHundred);
	    	}else if(x == 25) {
	    		inven.setItem(x, addThousand);
	    	}else if(x == 13) {
	    		inven.setItem(x, confirm);
	    	}else if(x == 22) {
	    		inven.setItem(x, custom);
	    	}else {
	    		inven.setItem(x, filler);
	    	}
	    }
	    
	    p.openInventory(inven);
    }
    @SuppressWarnings("deprecation")
	public void withdrawMoneyGUI(Player p, double total) {

    	Inventory inven = Bukkit.createInventory(null, 36, ChatColor.DARK_RED + "" + ChatColor.BOLD + "WITHDRAW");
	    
	    ItemStack addOne = new ItemStack(Material.LIME_STAINED_GLASS_PANE);
	    ItemStack addTen = new ItemStack(Material.GREEN_STAINED_GLASS_PANE);
	    ItemStack addHundred = new ItemStack(Material.BLUE_STAINED_GLASS_PANE);
	    ItemStack addThousand = new ItemStack(Material.CYAN_STAINED_GLASS_PANE);
	    ItemStack custom = new ItemStack(Material.NETHER_STAR);
	    
	    ItemMeta addOneMeta = addOne.getItemMeta();
	    ItemMeta addTenMeta = addTen.getItemMeta();
	    ItemMeta addHundredMeta = addHundred.getItemMeta();
	    ItemMeta addThousandMeta = addThousand.getItemMeta();
	    ItemMeta customMeta = custom.getItemMeta();
	    
	    addOneMeta.setDisplayName(ChatColor.GREEN + "+1");
	    addTenMeta.setDisplayName(ChatColor.GREEN + "+10");
	    addHundredMeta.setDisplayName(ChatColor.GREEN + "+100");
	    addThousandMeta.setDisplayName(ChatColor.GREEN + "+1K");
	    customMeta.setDisplayName(ChatColor.AQUA + "Withdraw Custom Amount");
	    
	    addOne.setItemMeta(addOneMeta);
	    addTen.setItemMeta(addTenMeta);
	    addHundred.setItemMeta(addHundredMeta);
	    addThousand.setItemMeta(addThousandMeta);
	    custom.setItemMeta(customMeta);
	    
	    ItemStack remOne = new ItemStack(Material.ORANGE_STAINED_GLASS_PANE);
	    ItemStack remTen = new ItemStack(Material.BROWN_STAINED_GLASS_PANE);
	    ItemStack remHund = new ItemStack(Material.YELLOW_STAINED_GLASS_PANE);
	    ItemStack remThous = new ItemStack(Material.RED_STAINED_GLASS_PANE);
	    ItemStack confirm = new ItemStack(Material.LIME_TERRACOTTA);
	    
	    ItemMeta remOneMeta = remOne.getItemMeta();
	    ItemMeta remTenMeta = remTen.getItemMeta();
	    ItemMeta remHundMeta = remHund.getItemMeta();
	    ItemMeta remThousMeta = remThous.getItemMeta();
	    ItemMeta confirmMeta = confirm.getItemMeta();
	    
	    remOneMeta.setDisplayName(ChatColor.RED + "-1");
	    remTenMeta.setDisplayName(ChatColor.RED + "-10");
	    remHundMeta.setDisplayName(ChatColor.RED + "-100");
	    remThousMeta.setDisplayName(ChatColor.RED + "-1K");
	    confirmMeta.setDisplayName(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Confirm: " + total);
	    
	    remOne.setItemMeta(remOneMeta);
	    remTen.setItemMeta(remTenMeta);
	    remHund.setItemMeta(remHundMeta);
	    remThous.setItemMeta(remThousMeta);
	    confirm.setItemMeta(confirmMeta);
	    
	    ItemStack filler = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
	    ItemMeta fillerMeta = filler.getItemMeta();
    	fillerMeta.setDisplayName(ChatColor.DARK_BLUE + "Back");	    
	    filler.setItemMeta(fillerMeta);
	    
	    for(int x = 0; x < 36; x++) {
	    	if(x == 10) {
	    		inven.setItem(x, remOne);
	    	}else if(x == 11) {
	    		inven.setItem(x, remTen);
	    	}else if(x == 15) {
	    		inven.setItem(x, addOne);
	    	}else if(x == 16) {
	    		inven.setItem(x, addTen);
	    	}else if(x == 19) {
	    		inven.setItem(x, remHund);
	    	}else if(x == 20) {
	    		inven.setItem(x, remThous);
	    	}else if(x == 24) {
	    		inven.setItem(x, addHundred);
	    	}else if(x == 25) {
	    		inven.setItem(x, addThousand);
	    	}else if(x == 13) {
	    		inven.setItem(x, confirm);
	    	}else if(x == 22) {
	    		inven.setItem(x, custom);
	    	}else {
	    		inven.setItem(x, filler);
	    	}
	    }
	    
	    p.openInventory(inven);
    }
    
    @EventHandler 
    public void customAmount(AsyncPlayerChatEvent e) {
    	Player p = e.getPlayer();
    	// Every entry is scanned; the deposit and withdraw checks are separate ifs, so with both
    	// flags set a single message serves both.
    	for(ThePlayers player : players) {
    		if(player.getUUID().equals(p.getUniqueId()) && player.getDeposit() == true) {
    			e.setCancelled(true);
    			try {
    				// negative and non-finite amounts are rejected like non-numbers
    				if(!Double.isFinite(Double.parseDouble(e.getMessage())) || Double.parseDouble(e.getMessage()) < 0) {
    					throw new NumberFormatException();
    				}
    				// A typed amount replaces the staged total rather than adding to it. The flag
    				// is cleared only after a valid number, so bad input leaves it set and the
    				// next message is tried again.
    				// The menu opens on the main thread, as chat arrives on its own thread.
    				Bukkit.getServer().getScheduler().runTask(plugin, () -> depositMoneyGUI(p, Double.parseDouble(e.getMessage())));
    				player.setTotal(Double.parseDouble(e.getMessage()));
    				player.setDeposit(false);
    			}catch(Exception ex) {
    				// The flag stays set, so the player can simply type again.
    				p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You must type in a number!");
    			}
    		}if(player.getUUID().equals(p.getUniqueId()) && player.getWithdraw() == true) {
    			e.setCancelled(true);
    			try {
    				if(!Double.isFinite(Double.parseDouble(e.getMessage())) || Double.parseDouble(e.getMessage()) < 0) {
    					throw new NumberFormatException();
    				}
    				Bukkit.getServer().getScheduler().runTask(plugin, () -> withdrawMoneyGUI(p, Double.parseDouble(e.getMessage())));
    				player.setTotal(Double.parseDouble(e.getMessage()));
    				player.setWithdraw(false);
    			}catch(Exception ex) {
    				p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "ThugMCBanks: " + ChatColor.RED + "You must type in a number!");
    			}
    		}
    	}
    	
    }
    
    @SuppressWarnings("deprecation")
	public void balanceGUI(Player p) {
    	Inventory inven = Bukkit.createInventory(null, 36, ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "BAL" + ChatColor.GREEN + "" + ChatColor.BOLD + "ANCE");
    	
    	ItemStack bal = new ItemStack(Material.WRITABLE_BOOK);
    	ItemMeta balMeta = bal.getItemMeta();
    	// A hidden enchantment gives the book the enchantment glint without listing the
    	// enchantment in its tooltip.
    	balMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
    	balMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    	balMeta.setDisplayName(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Bal" + ChatColor.GREEN + "" + ChatColor.BOLD + "ance: " + ChatColor.GOLD + "" + ChatColor.BOLD + (int)(plugin.getConfig().getDouble("ThugMCBanks.Players." + p.getUniqueId() + ".Balance")));
    	bal.setItemMeta(balMeta);
    	
    	ItemStack filler = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
    	ItemMeta fillerMeta = filler.getItemMeta();
    	// Bold Back, unlike the plain Back on the deposit and withdraw screens; the balance branch
    	// of the click handler compares against this exact bold form.
    	fillerMeta.setDisplayName(ChatColor.DARK_BLUE + "" + ChatColor.BOLD + "Back");	    
	    filler.setItemMeta(fillerMeta);
    	    
    	for(int x = 0; x < 36; x++){
    		// The balance book is repeated in four slots: 10 and 19 on the left, 16 and 25 on the
    		// right.
    		if(x == 10 || x == 16 || x == 19 || x == 25) {
    			inven.setItem(x, bal);
    		}else {
    			inven.setItem(x, filler);
    		}
    	}
    	p.openInventory(inven);
    }
}
