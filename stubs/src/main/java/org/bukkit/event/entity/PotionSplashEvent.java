// A plain stand-in for the Bukkit API: a splash potion that hits some entities.
package org.bukkit.event.entity;

import java.util.Collection;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.ThrownPotion;

public class PotionSplashEvent {
	private final ThrownPotion potion;
	private final Collection<LivingEntity> affected;
	private boolean cancelled;

	/**
	 * Takes plain entities, unlike Bukkit, whose constructor takes intensities per entity.
	 */
	public PotionSplashEvent(ThrownPotion potion, Collection<LivingEntity> affected) {
		this.potion = potion;
		this.affected = affected;
	}

	public ThrownPotion getPotion() {
		return potion;
	}

	public Collection<LivingEntity> getAffectedEntities() {
		return affected;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
