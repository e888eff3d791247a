/*
 * Builds a 54-slot editor menu for one PlayerNpc and turns clicks on it into edits. The
 * constructor fills it through setItems, which places eight tagged buttons, then yellow, pink and
 * gray panes, and then black panes in every slot still empty, so the call order decides which item
 * ends up in a slot. Each button's localized name is the id that press expects. press maps that id
 * to a ModifyType and then either stores it for the player in the manager's modify map or toggles
 * that limb.
 */
package net.calrilor.badnpc.objects;

import java.util.ArrayList;
import java.util.List;

import net.calrilor.badnpc.BadNpc;
import net.calrilor.badnpc.enums.ModifyType;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class NpcGui implements InventoryHolder {

	Inventory inv;
	BadNpc plugin;
	PlayerNpc npc;
	
	public NpcGui(BadNpc plugin, PlayerNpc npc) {
		this.plugin = plugin;
		this.npc = npc;
		inv = Bukkit.createInventory(this, 54, plugin.getUtils().color("&eRotate npc"));
		setItems();
	}
	
	public void setItems() {
		
		ItemStack right_arm = new NekoItem(plugin, Material.ECHO_SHARD).setDisplayName("&8[&eRight arm&8]").setLore("",
				"&e[Left click]&7 Rotate.", "&6[Right click]&7 Change visibility.").setLocalizedName("right_arm").getItem();
		
		ItemStack left_arm = new NekoItem(plugin, Material.AMETHYST_SHARD).setDisplayName("&8[&eLeft arm&8]").setLore("",
				"&e[Left click]&7 Rotate.", "&6[Right click]&7 Change visibility.").setLocalizedName("left_arm").getItem();
		
		ItemStack head = new NekoItem(plugin, Material.PLAYER_HEAD).setDisplayName("&8[&eHead&8]").setLore("",
				"&e[Left click]&7 Rotate.", "&6[Right click]&7 Change visibility.").setLocalizedName("head").getItem();
		
		ItemStack body = new NekoItem(plugin, Material.ARMOR_STAND).setDisplayName("&8[&eBody&8]").setLore("",
				"&e[Left click]&7 Rotate.", "&6[Right click]&7 Change visibility.").setLocalizedName("body").getItem();
		
		ItemStack right_leg = new NekoItem(plugin, Material.BRICK).setDisplayName("&8[&eRight leg&8]").setLore("",
				"&e[Left click]&7 Rotate.", "&6[Right click]&7 Change visibility.").setLocalizedName("right_leg").getItem();
		
		ItemStack left_leg = new NekoItem(plugin, Material.NETHER_BRICK).setDisplayName("&8[&eLeft leg&8]").setLore("",
				"&e[Left click]&7 Rotate.", "&6[Right click]&7 Change visibility.").setLocalizedName("left_leg").getItem();
		
		ItemStack delete = new NekoItem(plugin, Material.BARRIER).setDisplayName("&8[&cDelete&8]")
				.setLore("", "&7Left click to delete the npc.").setLocalizedName("delete").getItem();
		
		ItemStack hologram = new NekoItem(plugin, Material.NAME_TAG).setDisplayName("&8[&eHologram&8]")
				.setLore("", "&7Left click to change hologram height").setLocalizedName("hologram").getItem();
		
		// Button slots on the nine-wide grid: the head at 13 sits above the body at 22, the arms
		// flank the head at 12 and 14, the legs are at 30 and 32, the hologram is at 4 in the top
		// middle and delete is at 49 in the bottom middle.
		inv.setItem(12, right_arm);
		inv.setItem(13, head);
		inv.setItem(14, left_arm);
		inv.setItem(22, body);
		inv.setItem(30, right_leg);
		inv.setItem(32, left_leg);
		inv.setItem(49, delete);
		inv.setItem(4, hologram);
		
		// Border and gray panes never use a button slot. setFill must run last because it only
		// covers slots that are still empty.
		setBorder();
		setGray();
		setFill();
	}
	
	public void setBorder() {
		
		ItemStack border_yellow = new NekoItem(plugin, Material.YELLOW_STAINED_GLASS_PANE).setDisplayName("&f").getItem();
		ItemStack border_pink = new NekoItem(plugin, Material.PINK_STAINED_GLASS_PANE).setDisplayName("&f").getItem();
		
		// Yellow and pink alternate in a checker pattern over columns 0-1 and 7-8. For example,
		// row 0 gets yellow at 0 and 8 and pink at 1 and 7, and row 1 swaps them, with yellow at
		// 10 and 16 and pink at 9 and 17.
		for(int slot : getSlots("0,8,10,16,18,26,28,34,36,44,46,52")) {
			inv.setItem(slot, border_yellow);
		}
		
		for(int slot : getSlots("1,7,9,17,19,25,27,35,37,43,45,53")) {
			inv.setItem(slot, border_pink);
		}
		
	}
	
	public void setGray() {
		
		ItemStack gray = new NekoItem(plugin, Material.LIGHT_GRAY_STAINED_GLASS_PANE).setDisplayName("&f").getItem();
		
		// These panes frame the body and legs: 21 and 23 beside the body, 31 between the legs, and
		// 39 to 41 in the row below them.
		for(int slot : getSlots("21,23,31,39,40,41")) {
			inv.setItem(slot, gray);
		}
		
	}
	
	public void setFill() {
		
		ItemStack black = new NekoItem(plugin, Material.BLACK_STAINED_GLASS_PANE).setDisplayName("&f").getItem();
		
		for(int i = 0; i < inv.getSize(); i++) {
			ItemStack item = inv.getItem(i);
			
			// A null slot or AIR counts as empty. Anything placed earlier is kept.
			if(item == null || item.getType().equals(Material.AIR)) {
				inv.setItem(i, black);
			}
		}
		
	}
	
	/**
	 * id is a button's localized name, and left separates a left click from a right click.
	 * Hologram and delete react only to a left click. Delete also needs the badnpc.npc.delete
	 * permission, and after a successful delete it returns without the sound and without closing
	 * the menu.
	 */
	public void press(Player p, String id, boolean left) {
		ModifyType type = null;
		switch (id) {
		case "right_arm":
			type = ModifyType.RIGHT_ARM;
			break;
		case "left_arm":
			type = ModifyType.LEFT_ARM;
			break;
		case "head":
			type = ModifyType.HEAD; 
			break;
		case "body":
			type = ModifyType.BODY; 
			break;
		case "right_leg":
			type = ModifyType.RIGHT_LEG; 
			break;
		case "left_leg":
			type = ModifyType.LEFT_LEG; 
			break;
		case "hologram":
			if(!left)
				return;
			type = ModifyType.HOLOGRAM; 
			break;
		case "delete":
			if(!left)
				return;
			if(!p.hasPermission("badnpc.npc.delete")) {
				plugin.getUtils().sendMessage(p, "&8[&eBadNpc&8]&d!&c You do not have access to this action.");
				p.closeInventory();
				return;
			}
			npc.delete();
			plugin.getUtils().sendMessage(p, "&cDeleted npc");
			return;
		default:
			break;
		}
		
		// Any id not listed in the switch leaves type null, so the click does nothing.
		if(type == null)
			return;
		
		// A left click stores the part in the manager's modify map, keyed by player. A right click
		// toggles the limb at once. For the hologram, left is always true at this point.
		if(left)
			plugin.getManager().modify.put(p, type);
		else
			plugin.getManager().toggleLimb(p, type);
		
		p.playSound(p, Sound.BLOCK_NOTE_BLOCK_HAT, 0.2f, 1);
		p.closeInventory();
	}

	@Override
	public Inventory getInventory() {
		return inv;
	}
	
	public PlayerNpc getNpc() {
		return npc;
	}
	
	/**
	 * Strips spaces and then splits on commas. Each part is either one number or an inclusive
	 * range, and results keep first-seen order with no duplicates, so "3-5, 4,8" gives [3,4,5,8].
	 * A range whose start is greater than its end adds nothing, and a part that is not a number
	 * throws NumberFormatException.
	 */
	public List<Integer> getSlots(String rawslots){
		List<Integer> slots = new ArrayList<>();
		
		rawslots = rawslots.replaceAll(" ", "");
		
		for(String s : rawslots.split(",")) {
			if(s.contains("-")) {
				int start = Integer.parseInt(s.split("-")[0]);
				int end = Integer.parseInt(s.split("-")[1]);
				
				for(int slot = start; slot < end + 1; slot++)
					if(!slots.contains(slot))
						slots.add(slot);
			}else {
				if(!slots.contains(Integer.parseInt(s)))
					slots.add(Integer.parseInt(s));
			}
		}
		
		return slots;
	}

}
