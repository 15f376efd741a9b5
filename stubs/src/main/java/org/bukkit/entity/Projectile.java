// A plain stand-in for the Bukkit API: an arrow or potion and who shot it.
package org.bukkit.entity;

public interface Projectile {
	Object getShooter();
}
