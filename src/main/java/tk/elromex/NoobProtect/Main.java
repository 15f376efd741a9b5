package tk.elromex.NoobProtect;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	private Map<String, Long> firstlogintimes = new HashMap<String, Long>();

	public void onEnable() {
		// Tell the server we're listening to events
		getServer().getPluginManager().registerEvents(this, this);

		// Load the configuration file
		reloadConfig();

		// Load the firstlogintimes in memory
		ConfigurationSection section = getConfig().getConfigurationSection("firstlogin");
		// Keys are player names at one level; getKeys(false) skips nested paths. If the config has
		// no "firstlogin" section, section is null here.
		if (section != null)
			for (String player : section.getKeys(false)) {
				firstlogintimes.put(player, section.getLong(player));
			}

		getLogger().info("NoobProtect has loaded!");
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		getLogger().info("Got command" + cmd.getName());

		// Protect command /np
		if (cmd.getName().equalsIgnoreCase("np")) {
			// Check first if the sender is a player
			if (sender instanceof Player) {
				// If they type a single argument
				if (args.length == 1) {
					// If they want to turn off,
					if (args[0].equals("off")) {
						// Reload first so edits made to the file by hand are not overwritten by
						// the save below.
						reloadConfig();
						getConfig().set("protection-length." + sender.getName(), 0);
						saveConfig();

						sender.sendMessage(ChatColor.BLUE + getConfig().getString("prefix") + ChatColor.LIGHT_PURPLE
								+ " has been disabled!");

						// If they want the status,
					} else if (args[0].equals("status")) {
						// Get the player's remaining protection time
						long prottime = protectionTime((Player) sender);

						// Check if they have protection time
						if (prottime > 0) {
							// Splits milliseconds into whole minutes and leftover seconds: 125,000
							// ms shows 2 minutes and 5 seconds.
							sender.sendMessage(ChatColor.BLUE + getConfig().getString("prefix") + ChatColor.LIGHT_PURPLE
									+ " You have " + Long.toString(prottime / 60000) + " minutes and "
									+ Long.toString((prottime % 60000) / 1000) + " seconds of protection left.");
						} else {
							sender.sendMessage(ChatColor.BLUE + getConfig().getString("prefix") + ChatColor.LIGHT_PURPLE
									+ " is disabled!");

						}
					} else {
						sender.sendMessage(ChatColor.BLUE + getConfig().getString("prefix") + ChatColor.LIGHT_PURPLE
								+ " Command not found! I don't understand \"" + args[0] + "\"");
					}
				} else if (args.length == 3) {
					if (args[0].equalsIgnoreCase("give")) {
						// Only players with admin rights may give protection time
						if (sender.hasPermission("noobprotect.admin")) {
							String playername = args[1];
							long amount;
							try {
								amount = Long.parseLong(args[2]);
							} catch (NumberFormatException e) {
								sender.sendMessage(args[2] + " is not a number of milliseconds!");
								return true;
							}

							reloadConfig();

							Date now = new Date();
							// Time already elapsed since the target's first login; adding it to
							// the requested amount makes the new length count from now. Example:
							// joined 5,000 ms ago, give 60,000 stores 65,000, leaving 60,000 ms. One who has
							// not joined yet gets the amount from their first login.
							long firstlogintimetonow = now.getTime() - firstlogintimes.getOrDefault(args[1], now.getTime());

							getConfig().set("protection-length." + playername,
									firstlogintimetonow + amount);
							saveConfig();
							sender.sendMessage("You gave " + args[1] + " " + args[2] + " milliseconds of protecton time.");
						} else {
							// Player doesn't have permissions
							sender.sendMessage("You don't have enough permissions for this command!");
						}
					}
				} else {
					sender.sendMessage(ChatColor.BLUE + getConfig().getString("prefix") + ChatColor.LIGHT_PURPLE
							+ " Options: /np off, /np status, /np give <player> <time>");
				}
			} else {
				sender.sendMessage(ChatColor.BLUE + getConfig().getString("prefix") + ChatColor.LIGHT_PURPLE
						+ " This command can only be run from a player!");
			}
		}
		return true;
	}

	// Returns true if the player has protection
	boolean hasProtection(Player player) {
		if (protectionTime(player) > 0)
			return true;
		else
			return false;
	}

	// Return the remaining protection time of this player, or 0 if their first login is unknown
	long protectionTime(Player player) {
		// Players who have not joined since startup or load have no entry and count as
		// unprotected.
		if (firstlogintimes.containsKey(player.getName())) {
			// Get the time
			Date now = new Date();

			long firstlogintime = firstlogintimes.get(player.getName());

			// A per-player length overrides default-protection-length; /np off stores 0 here, so
			// remaining time becomes first login minus now, which is never positive once they have
			// joined.
			long protecttime = getConfig().getLong("protection-length." + player.getName(),
					getConfig().getLong("default-protection-length"));
			// Remaining time in ms: first login plus allowed length minus now. Example: joined at
			// 1,000,000, length 600,000, now 1,300,000 gives 300,000 ms left. Goes negative once
			// expired, which hasProtection treats as unprotected.
			return firstlogintime + protecttime - now.getTime();
		}
		return 0;
	}

	@EventHandler
	// Print to the console when a user logs in. When they first login, give them
	// protection time
	public void onLogin(PlayerJoinEvent event) {
		getLogger().log(Level.INFO, "Player " + event.getPlayer().getName() + " is logging in!");

		// Get the player
		Player player = event.getPlayer();

		// Load the config to memory, after a manual file save
		reloadConfig();

		// If they don't have login stored on file, get the current time
		long logintime = getConfig().getLong("firstlogin." + player.getName(), new Date().getTime());

		// Set this into the config too
		getConfig().set("firstlogin." + player.getName(), logintime);

		// Save the config file to disk
		saveConfig();

		// Save in our map so we don't need to read from disk every time
		firstlogintimes.put(player.getName(), logintime);

		// Check is the player has protection
		if (hasProtection(player))
			player.sendMessage(ChatColor.BLUE + getConfig().getString("prefix") + ChatColor.LIGHT_PURPLE
					+ " Welcome! You have PvP Protection! Check how much time your have protected using /np status, or disable it by using /np off");
		else
			player.sendMessage(ChatColor.BLUE + getConfig().getString("prefix") + ChatColor.LIGHT_PURPLE
					+ " Welcome back " + player.getDisplayName());
	}

	@EventHandler
	// Cancel events of PvP on protected players
	public void onEntityDamage(EntityDamageByEntityEvent event) {

		// Ignore cancelled events
		if (event.isCancelled())
			return;

		// Only handle damage done to players
		if (event.getEntity() instanceof Player) {
			// Arrow, snowball, potion etc hit
			if (event.getDamager() instanceof Projectile) {
				Projectile projectile = (Projectile) event.getDamager();

				// Projectile may or may not have a shooter
				if (projectile.getShooter() instanceof Player) {
					if (hasProtection((Player) projectile.getShooter())) {
						// A protected attacker cannot hurt anyone, so protection is given up only
						// by /np off or by the time running out.
						event.setCancelled(true);
						((Player) projectile.getShooter())
								.sendMessage(ChatColor.BLUE + getConfig().getString("prefix") + ChatColor.LIGHT_PURPLE
										+ " You can't PvP with protection on! Disable protection with /np off");
					}
				}
			} else if (event.getDamager() instanceof Player) {
				if (hasProtection((Player) event.getDamager())) {
					event.setCancelled(true);
					((Player) event.getDamager())
							.sendMessage(ChatColor.BLUE + getConfig().getString("prefix") + ChatColor.LIGHT_PURPLE
									+ " You can't PvP with protection on! Disable protection with /np off");
				}
			}

			// We know the damaged entity is a player
			Player player = (Player) event.getEntity();

			// This check runs even if the attacker check above already cancelled, so the attacker
			// may get both messages.
			if (hasProtection(player)) {
				// Arrow, snowball, potion etc hit
				if (event.getDamager() instanceof Projectile) {
					Projectile projectile = (Projectile) event.getDamager();

					// Projectile may or may not have a shooter
					if (projectile.getShooter() instanceof Player) {
						// Damage to a protected player from mobs or non-player shooters still goes
						// through; only player sources are cancelled.
						event.setCancelled(true);
						((Player) projectile.getShooter())
								.sendMessage(ChatColor.BLUE + getConfig().getString("prefix") + ChatColor.LIGHT_PURPLE
										+ " Player " + player.getName() + " has PvP Protection!");
					}
				} else if (event.getDamager() instanceof Player) {
					event.setCancelled(true);
					((Player) event.getDamager())
							.sendMessage(ChatColor.BLUE + getConfig().getString("prefix") + ChatColor.LIGHT_PURPLE
									+ " Player " + player.getName() + " has PvP Protection!");
				}
			}

		}
	}

	@EventHandler
	public void PotionHit(PotionSplashEvent event) {
		// One protected player among those hit cancels the whole splash, so unprotected players in
		// range are also spared.
		boolean shouldCancel = false;

		// Cache potion object
		ThrownPotion potion = event.getPotion();

		// If it wasn't shot by a player, ignore it
		if (!(potion.getShooter() instanceof Player))
			return;

		// Loop the affected players
		for (LivingEntity entity : event.getAffectedEntities()) {
			// If it was a player who was hit,
			if (entity instanceof Player) {
				// If the shooter has protection, cancel
				if (hasProtection((Player) potion.getShooter())) {
					shouldCancel = true;
					((Player) potion.getShooter())
							.sendMessage(ChatColor.BLUE + getConfig().getString("prefix") + ChatColor.LIGHT_PURPLE
									+ " You can't PvP with protection on! Disable protection with /np off");
				}
				// The shooter gets one message for each protected player in the splash.
				if (hasProtection((Player) entity)) {
					shouldCancel = true;
					((Player) potion.getShooter())
							.sendMessage(ChatColor.BLUE + getConfig().getString("prefix") + ChatColor.LIGHT_PURPLE
									+ " Player " + entity.getName() + " has PvP Protection!");
				}
			}
		}

		// If we need to cancel, cancel
		if (shouldCancel)
			event.setCancelled(true);

	}

}
