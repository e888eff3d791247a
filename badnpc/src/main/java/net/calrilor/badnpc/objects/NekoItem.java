/*
 * Builds item stacks fluently. Each setter edits one shared meta object and returns this, and
 * getItem writes that meta back and returns a copy, so a single builder can hand out several
 * identical stacks.
 */
package net.calrilor.badnpc.objects;

import java.util.ArrayList;
import java.util.List;

import net.calrilor.badnpc.BadNpc;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class NekoItem {

	BadNpc plugin;
	ItemStack itemstack;
	ItemMeta meta;
	
	public NekoItem(BadNpc pl, Material mat) {
		plugin = pl;
		itemstack = new ItemStack(mat);
		meta = itemstack.getItemMeta();
	}
	
	public NekoItem setDisplayName(String name) {
		meta.setDisplayName(plugin.getUtils().color(name));
		return this;
	}
	
	/**
	 * Each lore line is color-translated in the given order; with no arguments the lore becomes an
	 * empty list.
	 */
	public NekoItem setLore(String... lores) {
		List<String> list = new ArrayList<>();
		for(String s : lores) {
			list.add(plugin.getUtils().color(s));
		}
		
		meta.setLore(list);
		return this;
	}
	
	public NekoItem setLocalizedName(String name) {
		meta.setLocalizedName(name);
		return this;
	}
	
	/**
	 * Because a clone is returned, later setter calls on this builder leave stacks already handed
	 * out unchanged.
	 */
	public ItemStack getItem() {
		itemstack.setItemMeta(meta);
		return itemstack.clone();
	}
	
}
