// A plain stand-in for the Bukkit API: a thrown splash potion.
package org.bukkit.entity;

public interface ThrownPotion extends Projectile {
}
