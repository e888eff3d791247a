/*
 * Creates a 54-slot inventory, six rows of nine, with a color-translated title and registers
 * itself as that inventory's holder; getInventory returns the same instance each time.
 */
package net.calrilor.badnpc.objects;

import net.calrilor.badnpc.BadNpc;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class HologramGUI implements InventoryHolder {

	BadNpc plugin;
	Inventory inv;
	
	public HologramGUI(BadNpc pl) {
		plugin = pl;
		inv = Bukkit.createInventory(this, 54, plugin.getUtils().color("&eHolograms lines"));
	}
	
	public void setItems() {
		
	}
	
	public Inventory getInventory() {
		return inv;
	}

}
