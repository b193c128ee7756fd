/*
 * Runs a per-player cash balance for a Bukkit server. Balances live in players.yml keyed by player
 * name, and the shop catalogue lives in config.yml. Players who join, or who use /cash with no
 * entry of their own, get an entry with zero. Commands read, add to, remove from or reset a
 * balance, or spend it on a configured item. Each change goes through the same cycle: set the
 * value, save players.yml to disk, then reload it, so the file always matches memory after a
 * command.
 */
package elnozo.cash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	public final Logger logger = Logger.getLogger("Minecraft");
	/**
	 * Static handle to the running instance, set at the start of onEnable, so it is null until the
	 * plugin has been enabled.
	 */
	public static Main Plugin;
	ConsoleCommandSender consoleSender = Bukkit.getConsoleSender();

	/**
	 * Lazily filled caches: the config and file fields stay null until the matching getter or
	 * reloadPlayers first runs.
	 */
	private FileConfiguration messagesConfig = null;
	private File messagesFile = null;

	private FileConfiguration playersConfig = null;
	private File playersFile = null;
	/**
	 * Balances are saved right after every change, so nothing is left to write out here.
	 */
	public void onDisable() {
	}

	/**
	 * Copies the bundled defaults into the data folder and registers this class as its own event
	 * listener. Without the registration, the join handler would never run.
	 */
	@SuppressWarnings("deprecation")
	public void onEnable() {
		
		Plugin = this;
		// saveDefaultConfig writes config.yml only when it is absent, so an edited catalogue is
		// kept across restarts.
		saveDefaultConfig();
		reloadConfig();

		File messages = new File(getDataFolder(), "messages.yml");
		// Like config.yml, messages.yml and players.yml are copied only when missing, so stored
		// balances and edited texts are never overwritten.
		if (!messages.exists()) {
			getLogger().info("Creating messages.yml");
			// The data folder may not exist yet on first start, and the FileOutputStream in copy
			// needs its parent directory.
			getDataFolder().mkdirs();
			copy(getResource("messages.yml"), messages);
		}

		File players = new File(getDataFolder(), "players.yml");
		if (!players.exists()) {
			getLogger().info("Creating players.yml");
			getDataFolder().mkdirs();
			copy(getResource("players.yml"), players);
		}
        
		getServer().getPluginManager().registerEvents(this, this);
	}

	/**
	 * Streams a bundled resource into a file in 1024-byte chunks, and closes both streams. Any
	 * exception is printed instead of thrown, so onEnable goes on with the next file.
	 */
	private void copy(InputStream from, File to) {
		try (from; OutputStream out = new FileOutputStream(to)) {
			byte[] buffer = new byte[1024];
			int size = 0;
			while ((size = from.read(buffer)) != -1) {
				out.write(buffer, 0, size);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads messages.yml once and keeps the result. No method here clears messagesConfig, so edits
	 * to the file are picked up only by a new plugin instance.
	 */
	public FileConfiguration getMessages() {
		if (this.messagesConfig == null) {
			this.messagesFile = new File(getDataFolder(),
					"messages.yml");
			this.messagesConfig = YamlConfiguration
					.loadConfiguration(this.messagesFile);
		}
		return this.messagesConfig;
	}

	/**
	 * Returns the cached balances and loads players.yml on first use. Every command reads and
	 * writes balances through this object.
	 */
	public FileConfiguration getPlayers() {
		if (this.playersConfig == null) {
			this.playersFile = new File(getDataFolder(),
					"players.yml");
			this.playersConfig = YamlConfiguration
					.loadConfiguration(this.playersFile);
		}
		return this.playersConfig;
	}

	public void savePlayers() {
		// Does nothing before the first load. Every caller here calls getPlayers() first, so both
		// fields are already set when it saves.
		if ((this.playersConfig == null) || (this.playersFile == null)) {
			return;
		}
		try {
			getPlayers().save(this.playersFile);
		} catch (IOException ex) {
			getLogger().severe("Could not save players.yml - " + this.playersFile + ex.getMessage());
		}
	}

	/**
	 * Rereads players.yml from disk and replaces the cached object. Callers must save first, or
	 * any unsaved change is lost.
	 */
	public void reloadPlayers() {
		if (this.playersFile == null) {
			this.playersFile = new File(getDataFolder(),
					"players.yml");
		}
		this.playersConfig = YamlConfiguration
				.loadConfiguration(this.playersFile);

		InputStream defConfigStream = getResource("players.yml");
		// With the bundled players.yml set as defaults, a key missing from the disk file falls
		// back to the bundled file's value on lookup.
		if (defConfigStream != null) {
			YamlConfiguration defConfig = YamlConfiguration
					.loadConfiguration(defConfigStream);
			this.playersConfig.setDefaults(defConfig);
		}
	}
	
	// Registers players joining for the first time with a balance of zero
	@EventHandler
	public void PlayerJoinEvent(PlayerJoinEvent event) {
		// get returns null only when the name has no entry, so a returning player's balance is
		// never reset.
		Player player = event.getPlayer();
		if (getPlayers().get(player.getName()) == null) {
			getPlayers().createSection(player.getName());
			// set replaces the section just created with the integer 0, so the entry ends up
			// holding a plain number.
			getPlayers().set(player.getName(), 0);
			savePlayers();
			reloadPlayers();
		}
	}
	
    @SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
    {
    	// Balances are keyed by the sender's own name, so the console gets a fixed text and no
    	// command runs.
    	if (!(sender instanceof Player)) {
    		sender.sendMessage("§cOnly players can use this command.");
    		return true;
    	}
    	Player p = (Player) sender;
    	
    	// Branches are picked by the label typed, compared without regard to case. Each message
    	// swaps & for § so colour codes in messages.yml take effect.
    	if (commandLabel.equalsIgnoreCase("cash")) {
    		if (!p.hasPermission("cash.view")) {
    			p.sendMessage(getMessages().getString("permission").replace("&", "§"));
    			return true;
    		}
    		
    		// When the sender has no entry yet, one is created with 0 before the reply. The two
    		// branches below then give the same reply either way.
    		if (getPlayers().get(p.getName()) == null) {
    			getPlayers().createSection(p.getName());
    			getPlayers().set(p.getName(), 0);
    			savePlayers();
    			reloadPlayers();
    			// With no argument, the sender's own balance is shown. With a name, that player's
    			// balance is shown, as long as the name exists exactly as a key.
    			if (!(args.length >= 1)) {
        			p.sendMessage(getMessages().getString("cashatual").replace("&", "§").replace("$cash", Integer.toString(getPlayers().getInt(p.getName()))));
        		} else {
        			if (getPlayers().get(args[0]) == null) {
        				p.sendMessage(getMessages().getString("erroplayer").replace("&", "§"));
        			} else {
        				p.sendMessage(getMessages().getString("cashplayer").replace("&", "§").replace("$player", args[0]).replace("$cash", Integer.toString(getPlayers().getInt(args[0]))));
        			}
        		}
    			
    		} else {
    			if (!(args.length >= 1)) {
        			p.sendMessage(getMessages().getString("cashatual").replace("&", "§").replace("$cash", Integer.toString(getPlayers().getInt(p.getName()))));
        		} else {
        			if (getPlayers().get(args[0]) == null) {
        				p.sendMessage(getMessages().getString("erroplayer").replace("&", "§"));
        			} else {
        				p.sendMessage(getMessages().getString("cashplayer").replace("&", "§").replace("$player", args[0]).replace("$cash", Integer.toString(getPlayers().getInt(args[0]))));
        			}
        		}
    		}
    	}
    	
    	if (commandLabel.equalsIgnoreCase("addcash")) {
    		
    		// addcash needs both a target name and an amount.
    		if (!p.hasPermission("cash.add")) {
    			p.sendMessage(getMessages().getString("permission").replace("&", "§"));
    			return true;
    		}
    		
    		if (!(args.length >= 2)) {
    			p.sendMessage(getMessages().getString("errocomando").replace("&", "§").replace("$comando", "addcash <player> <cash>"));
    			return true;
    		}
    		
    		
    		// Amounts over 10 characters are stopped before parsing, for example 12345678901. A
    		// 10-character value above the int range, such as 9999999999, passes here but fails
    		// parseInt and gets the usage message.
    		if (args[1].length() > 10) {
    			p.sendMessage(getMessages().getString("errocaracter").replace("&", "§"));
    			return true;
    		}
    		
    		// The player is checked before the amount is parsed. An unknown name with a bad number
    		// therefore gets erroplayer, not the usage text.
    		if (getPlayers().get(args[0]) == null) {
    			p.sendMessage(getMessages().getString("erroplayer").replace("&", "§"));
    		} else {
    			int num = 0;
    			try {
    				num = Integer.parseInt(args[1]);
    			} catch (Exception ex) {
    				p.sendMessage(getMessages().getString("errocomando").replace("&", "§").replace("$comando", "addcash <player> <cash>"));
    				return true;
    			}
    			// The new balance is the stored balance plus the parsed amount. For example, 40
    			// plus an argument of 15 stores 55.
    			getPlayers().set(args[0], getPlayers().getInt(args[0]) + num);
    			savePlayers();
    			reloadPlayers();
    			// The message echoes the argument as typed, so "007" is shown as 007 while 7 is
    			// added.
    			p.sendMessage(getMessages().getString("cashadicionado").replace("&", "§").replace("$cash", args[1]).replace("$player", args[0]));
    			return true;
    		}
    	}
    	
    	if (commandLabel.equalsIgnoreCase("remcash")) {
    		if (!p.hasPermission("cash.rem")) {
    			p.sendMessage(getMessages().getString("permission").replace("&", "§"));
    			return true;
    		}
    		// Unlike addcash, remcash parses the amount before it checks the player, so a bad
    		// number is reported first.
    		if (!(args.length >= 2)) {
    			p.sendMessage(getMessages().getString("errocomando").replace("&", "§").replace("$comando", "remcash <player> <cash>"));
    			return true;
    		}
    		int num = 0;
    		try {
				num = Integer.parseInt(args[1]);
				// A negative amount would add cash, so it gets the usage message too.
				if (num < 0) throw new NumberFormatException(args[1]);
			} catch (Exception ex) {
				p.sendMessage(getMessages().getString("errocomando").replace("&", "§").replace("$comando", "remcash <player> <cash>"));
				return true;
			}
    		
    		if (getPlayers().get(args[0]) == null) {
    			p.sendMessage(getMessages().getString("erroplayer").replace("&", "§"));
    		} else {
    			// A removal is refused if it would go below zero. With a balance of 30, removing
    			// 50 sends erroremover and leaves 30. Removing exactly 30 leaves 0.
    			if (getPlayers().getInt(args[0]) < num) {
    				p.sendMessage(getMessages().getString("erroremover").replace("&", "§"));
    			} else {
    				getPlayers().set(args[0], getPlayers().getInt(args[0])-num);
    				savePlayers();
    				reloadPlayers();
    				p.sendMessage(getMessages().getString("cashremovido").replace("&", "§").replace("$player", args[0]).replace("$cash", args[1]));
        		}
    		}
    		// Every outcome of remcash has sent its reply by this point.
    		return true;
    	}
    	
    	if (commandLabel.equalsIgnoreCase("rstcash")) {
    		if (!p.hasPermission("cash.rst")) {
    			p.sendMessage(getMessages().getString("permission").replace("&", "§"));
    			return true;
    		}
    		if (!(args.length >= 1)) {
    			p.sendMessage(getMessages().getString("errocomando").replace("&", "§").replace("$comando", "rstcash <player>"));
    		} else {
    			if (getPlayers().get(args[0]) == null) {
    				p.sendMessage(getMessages().getString("erroplayer").replace("&", "§"));
    			} else {
    				// A reset keeps the entry and stores 0, so the player still passes the exists
    				// checks.
    				getPlayers().set(args[0], 0);
    				savePlayers();
    				reloadPlayers();
    				p.sendMessage(getMessages().getString("cashresetado").replace("&", "§"));
    			}
    		}
    		return true;
    	}
    	
    	// cashbuy takes an item key under list in config.yml and charges its cost from the buyer's
    	// balance.
    	if (commandLabel.equalsIgnoreCase("cashbuy")) {
    		if (!p.hasPermission("cash.buy")) {
    			p.sendMessage(getMessages().getString("permission").replace("&", "§"));
    			return true;
    		}
    		
    		// Only the values enabled and disabled lead to a reply. Any other gui value leaves the
    		// command with no message.
    		if (getConfig().getString("gui").equalsIgnoreCase("enabled")) {
    			p.sendMessage("§4§lConfiguration Error: gui: enabled is under development");
    		} else {
    			if (getConfig().getString("gui").equalsIgnoreCase("disabled")) {
    				if (!(args.length >= 1)) {
    					p.sendMessage(getMessages().getString("errocomando").replace("&", "§").replace("$comando", "cashbuy <item>"));
    				} else {
    					// Item keys are looked up as list.<arg>, so the argument must match a
    					// catalogue key exactly.
    					if (getConfig().get("list."+args[0]) == null) {
    						p.sendMessage(getMessages().getString("itemerro").replace("&", "§"));
    					} else {
    						// The buy goes ahead when the cost is no more than the balance, so a
    						// cost of 50 with a balance of 50 succeeds. getInt reads a missing
    						// cost as 0.
    						if (getConfig().getInt("list."+args[0]+".cost") <= getPlayers().getInt(p.getName())) {
    							 
    	    					// Builds the stack from the catalogue's numeric id and amount.
    	    					// This is the deprecated call that the annotation on onCommand
    	    					// suppresses.
    	    					ItemStack item = new ItemStack(getConfig().getInt("list."+args[0]+".id") , getConfig().getInt("list."+args[0]+".amount"));
    	    					
    	    					Map<Enchantment, Integer> enchs = new HashMap<Enchantment, Integer>();
    	    					
    	    					// Every enchantment block has the same shape. It fetches the meta,
    	    					// adds the level with the level limit ignored, and writes the meta
    	    					// back, because getItemMeta hands out a copy. Only keys present
    	    					// under enchantments are applied.
    	    					if (getConfig().get("list."+args[0]+".enchantments.fortune") != null) {
    	    						ItemMeta meta = item.getItemMeta();
    	    						meta.addEnchant(Enchantment.LOOT_BONUS_BLOCKS, getConfig().getInt("list."+args[0]+".enchantments.fortune"), true);
    	    						item.setItemMeta(meta);
    	    					}
    	    					
    	    					if (getConfig().get("list."+args[0]+".enchantments.unbreaking") != null) {
    	    						ItemMeta meta = item.getItemMeta();
    	    						meta.addEnchant(Enchantment.DURABILITY, getConfig().getInt("list."+args[0]+".enchantments.unbreaking"), true);
    	    						item.setItemMeta(meta);
    	    					}
    	    					
    	    					if (getConfig().get("list."+args[0]+".enchantments.efficiency") != null) {
    	    						ItemMeta meta = item.getItemMeta();
    	    						meta.addEnchant(Enchantment.DIG_SPEED, getConfig().getInt("list."+args[0]+".enchantments.efficiency"), true);
    	    						item.setItemMeta(meta);
    	    					}
    	    					
    	    					if (getConfig().get("list."+args[0]+".enchantments.fireaspect") != null) {
    	    						ItemMeta meta = item.getItemMeta();
    	    						meta.addEnchant(Enchantment.FIRE_ASPECT, getConfig().getInt("list."+args[0]+".enchantments.fireaspect"), true);
    	    						item.setItemMeta(meta);
    	    					}
    	    					
    	    					if (getConfig().get("list."+args[0]+".enchantments.smite") != null) {
    	    						ItemMeta meta = item.getItemMeta();
    	    						meta.addEnchant(Enchantment.DAMAGE_UNDEAD, getConfig().getInt("list."+args[0]+".enchantments.smite"), true);
    	    						item.setItemMeta(meta);
    	    					}
    	    					
    	    					if (getConfig().get("list."+args[0]+".enchantments.looting") != null) {
    	    						ItemMeta meta = item.getItemMeta();
    	    						meta.addEnchant(Enchantment.LOOT_BONUS_MOBS, getConfig().getInt("list."+args[0]+".enchantments.looting"), true);
    	    						item.setItemMeta(meta);
    	    					}
    	    					
    	    					if (getConfig().get("list."+args[0]+".enchantments.sharpness") != null) {
    	    						ItemMeta meta = item.getItemMeta();
    	    						meta.addEnchant(Enchantment.DAMAGE_ALL, getConfig().getInt("list."+args[0]+".enchantments.sharpness"), true);
    	    						item.setItemMeta(meta);
    	    					}

    	    					if (getConfig().get("list."+args[0]+".enchantments.baneofarthropods") != null) {
    	    						ItemMeta meta = item.getItemMeta();
    	    						meta.addEnchant(Enchantment.DAMAGE_ARTHROPODS, getConfig().getInt("list."+args[0]+".enchantments.baneofarthropods"), true);
    	    						item.setItemMeta(meta);
    	    					}

    	    					if (getConfig().get("list."+args[0]+".enchantments.knockback") != null) {
    	    						ItemMeta meta = item.getItemMeta();
    	    						meta.addEnchant(Enchantment.KNOCKBACK, getConfig().getInt("list."+args[0]+".enchantments.knockback"), true);
    	    						item.setItemMeta(meta);
    	    					}
    	    					
    	    					if (getConfig().get("list."+args[0]+".enchantments.silktouch") != null) {
    	    						ItemMeta meta = item.getItemMeta();
    	    						meta.addEnchant(Enchantment.SILK_TOUCH, getConfig().getInt("list."+args[0]+".enchantments.silktouch"), true);
    	    						item.setItemMeta(meta);
    	    					}

    	    					if (getConfig().get("list."+args[0]+".enchantments.protection") != null) {
    	    						ItemMeta meta = item.getItemMeta();
    	    						meta.addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, getConfig().getInt("list."+args[0]+".enchantments.protection"), true);
    	    						item.setItemMeta(meta);
    	    					}

    	    					if (getConfig().get("list."+args[0]+".enchantments.fireprotection") != null) {
    	    						ItemMeta meta = item.getItemMeta();
    	    						meta.addEnchant(Enchantment.PROTECTION_FIRE, getConfig().getInt("list."+args[0]+".enchantments.fireprotection"), true);
    	    						item.setItemMeta(meta);
    	    					}

    	    					if (getConfig().get("list."+args[0]+".enchantments.blastprotection") != null) {
    	    						ItemMeta meta = item.getItemMeta();
    	    						meta.addEnchant(Enchantment.PROTECTION_EXPLOSIONS, getConfig().getInt("list."+args[0]+".enchantments.blastprotection"), true);
    	    						item.setItemMeta(meta);
    	    					}
    	    					
    	    					if (getConfig().get("list."+args[0]+".enchantments.projectileprotection") != null) {
    	    						ItemMeta meta = item.getItemMeta();
    	    						meta.addEnchant(Enchantment.PROTECTION_PROJECTILE, getConfig().getInt("list."+args[0]+".enchantments.projectileprotection"), true);
    	    						item.setItemMeta(meta);
    	    					}
    	    					
    	    					if (getConfig().get("list."+args[0]+".enchantments.thorns") != null) {
    	    						ItemMeta meta = item.getItemMeta();
    	    						meta.addEnchant(Enchantment.THORNS, getConfig().getInt("list."+args[0]+".enchantments.thorns"), true);
    	    						item.setItemMeta(meta);
    	    					}
    	    					
    	    					if (getConfig().get("list."+args[0]+".enchantments.featherfalling") != null) {
    	    						ItemMeta meta = item.getItemMeta();
    	    						meta.addEnchant(Enchantment.PROTECTION_FALL, getConfig().getInt("list."+args[0]+".enchantments.featherfalling"), true);
    	    						item.setItemMeta(meta);
    	    					}
    	    					
    	    					if (getConfig().get("list."+args[0]+".enchantments.respiration") != null) {
    	    						ItemMeta meta = item.getItemMeta();
    	    						meta.addEnchant(Enchantment.OXYGEN, getConfig().getInt("list."+args[0]+".enchantments.respiration"), true);
    	    						item.setItemMeta(meta);
    	    					}
    	    					
    	    					if (getConfig().get("list."+args[0]+".enchantments.aquaaffinity") != null) {
    	    						ItemMeta meta = item.getItemMeta();
    	    						meta.addEnchant(Enchantment.WATER_WORKER, getConfig().getInt("list."+args[0]+".enchantments.aquaaffinity"), true);
    	    						item.setItemMeta(meta);
    	    					}
    	    					
    	    					if (getConfig().get("list."+args[0]+".enchantments.power") != null) {
    	    						ItemMeta meta = item.getItemMeta();
    	    						meta.addEnchant(Enchantment.ARROW_DAMAGE, getConfig().getInt("list."+args[0]+".enchantments.power"), true);
    	    						item.setItemMeta(meta);
    	    					}
    	    					
    	    					if (getConfig().get("list."+args[0]+".enchantments.flame") != null) {
    	    						ItemMeta meta = item.getItemMeta();
    	    						meta.addEnchant(Enchantment.ARROW_FIRE, getConfig().getInt("list."+args[0]+".enchantments.flame"), true);
    	    						item.setItemMeta(meta);
    	    					}

    	    					if (getConfig().get("list."+args[0]+".enchantments.punch") != null) {
    	    						ItemMeta meta = item.getItemMeta();
    	    						meta.addEnchant(Enchantment.ARROW_KNOCKBACK, getConfig().getInt("list."+args[0]+".enchantments.punch"), true);
    	    						item.setItemMeta(meta);
    	    					}
    	    					
    	    					// The configured key for this one is spelled infity, and the
    	    					// catalogue must use that spelling.
    	    					if (getConfig().get("list."+args[0]+".enchantments.infity") != null) {
    	    						ItemMeta meta = item.getItemMeta();
    	    						meta.addEnchant(Enchantment.ARROW_INFINITE, getConfig().getInt("list."+args[0]+".enchantments.infity"), true);
    	    						item.setItemMeta(meta);
    	    					}
    	    					
    	    					// The meta is fetched after all enchantment blocks so it carries
    	    					// their enchantments. Setting it back afterwards does not lose
    	    					// them.
    	    					ItemMeta meta = item.getItemMeta();
    	    					ArrayList<String> lore = new ArrayList<String>();
    	    					
    	    					// The display name and up to three lore lines come from
    	    					// customname, lore1, lore2 and lore3, with colour codes converted.
    	    					// A missing line is skipped, not left blank.
    	    					if (getConfig().getString("list."+args[0]+".customname") != null) {
    	    						meta.setDisplayName(getConfig().getString("list."+args[0]+".customname").replace("&", "§"));
    	    					}
    	    					
    	    					if (getConfig().getString("list."+args[0]+".lore1") != null) {
    	    						lore.add(getConfig().getString("list."+args[0]+".lore1").replace("&", "§"));
    	    					}
    	    					
    	    					if (getConfig().getString("list."+args[0]+".lore2") != null) {
    	    						lore.add(getConfig().getString("list."+args[0]+".lore2").replace("&", "§"));
    	    					}
    	    					
    	    					if (getConfig().getString("list."+args[0]+".lore3") != null) {
    	    						lore.add(getConfig().getString("list."+args[0]+".lore3").replace("&", "§"));
    	    					}
    	    					
    	    					// setLore is called even when the list is empty.
    	    					meta.setLore(lore);                  

	    						item.setItemMeta(meta);
    	    					
    	    					item.addEnchantments(enchs);
    	    					
    	    					// What does not fit in a full inventory is dropped at the player's feet.
    	    					for (ItemStack left : p.getInventory().addItem(item).values()) {
    	    						// addItem returns the stacks it could not place, so only the
    	    						// overflow is dropped in the world.
    	    						p.getWorld().dropItemNaturally(p.getLocation(), left);
    	    					}
    	    					
    	    					// The cost is taken from the balance only after the item has been
    	    					// handed over, then saved and reloaded like every other change.
    	    					// For example, a balance of 120 and a cost of 50 leaves 70.
    	    					getPlayers().set(p.getName(), getPlayers().getInt(p.getName()) - getConfig().getInt("list."+args[0]+".cost"));
    	    					savePlayers();
    	    					reloadPlayers();
    	    					
    	    					// $custo is filled from the configured cost, not from the command
    	    					// arguments.
    	    					p.sendMessage(getMessages().getString("itembuy").replace("&", "§").replace("$item", args[0]).replace("$custo", Integer.toString(getConfig().getInt("list."+args[0]+".cost"))));
   
    						} else {
    							// A balance below the cost sends cashinsu, and the item and the
    							// balance both stay as they were.
    							p.sendMessage(getMessages().getString("cashinsu").replace("&", "§"));
    						}
    					}
    				}
    				
    			}
    		}
    	}
    	// The cash and cashbuy branches fall through to here, as does addcash for an unknown
    	// player. Each has sent its own reply, so true keeps Bukkit from also sending the usage text.
    	return true;
    }
}
