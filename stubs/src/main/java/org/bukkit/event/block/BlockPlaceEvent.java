// Stand-in for Bukkit 1.8.8's BlockPlaceEvent: here a block changes by a player's hand only.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;

public class BlockPlaceEvent extends PlayerEvent implements Cancellable {
	public BlockPlaceEvent(Player player) {
		super(player);
	}
}
