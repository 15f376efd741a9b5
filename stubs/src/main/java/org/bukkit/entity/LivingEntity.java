// A plain stand-in for the Bukkit API: something that can be hit.
package org.bukkit.entity;

public interface LivingEntity {
	String getName();
}
