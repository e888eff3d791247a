/*
 * Builds a six-row chest menu in which a player picks which body part of one PlayerNpc to rotate,
 * or deletes that NPC. The constructor creates the inventory with this object as its holder and
 * fills it once. Each part item carries a localized name that press takes as its key. press
 * records the chosen ModifyType for the player in the manager's modify map, then closes the menu.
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

public class NekoGui implements InventoryHolder {

    Inventory inv;
    BadNpc plugin;
    PlayerNpc npc;

    public NekoGui(BadNpc plugin, PlayerNpc npc){
        this.plugin = plugin;
        this.npc = npc;
        // 54 slots is six rows of nine, and passing this as holder lets code that receives the
        // inventory reach this object and its npc.
        inv = Bukkit.createInventory(this, 54, plugin.getUtils().color("&eRotate npc"));
        setItems();
    }

    public void setItems(){
        ItemStack right_arm = new NekoItem(plugin, Material.ECHO_SHARD).setDisplayName("&8[&eRight arm&8]").setLore("", "").setLocalizedName("right_arm").getItem();
        ItemStack left_arm = new NekoItem(plugin, Material.AMETHYST_SHARD).setDisplayName("&8[&eLeft arm&8]").setLore("", "").setLocalizedName("left_arm").getItem();

        ItemStack head = new NekoItem(plugin, Material.PLAYER_HEAD).setDisplayName("&8[&eHead&8]").setLore("", "").setLocalizedName("head").getItem();
        ItemStack body = new NekoItem(plugin, Material.ARMOR_STAND).setDisplayName("&8[&eBody&8]").setLore("", "").setLocalizedName("body").getItem();

        ItemStack right_leg = new NekoItem(plugin, Material.BRICK).setDisplayName("&8[&eRight leg&8]").setLore("", "").setLocalizedName("right_leg").getItem();
        ItemStack left_leg = new NekoItem(plugin, Material.NETHER_BRICK).setDisplayName("&8[&eLeft leg&8]").setLore("", "").setLocalizedName("left_leg").getItem();

        ItemStack delete = new NekoItem(plugin, Material.BARRIER).setDisplayName("&8[&cDelete&8]").setLore("", "").setLocalizedName("delete").getItem();

        // Slot 13 is the middle of the second row, so the arms flank the head, the body sits below
        // it at 22, the legs at 30 and 32 sit either side beneath that, and delete sits at 49 in
        // the middle of the bottom row.
        inv.setItem(12, right_arm);
        inv.setItem(13, head);
        inv.setItem(14, left_arm);

        inv.setItem(22, body);

        inv.setItem(30, right_leg);
        inv.setItem(32, left_leg);

        inv.setItem(49, delete);

        // None of the part slots appear in the border or gray lists, so those calls never cover a
        // part item.
        setBorder();
        setGray();
        setFill();
    }

    public void setBorder(){
        ItemStack border_yellow = new NekoItem(plugin, Material.YELLOW_STAINED_GLASS_PANE).setDisplayName("&f").getItem();
        ItemStack border_pink = new NekoItem(plugin, Material.PINK_STAINED_GLASS_PANE).setDisplayName("&f").getItem();
        // Yellow and pink slots alternate down both edges and the inner columns, giving a striped
        // frame around the parts.
        for(int slot : getSlots("0,8,10,16,18,26,28,34,36,44,46,52")){
            inv.setItem(slot, border_yellow);
        }

        for(int slot : getSlots("1,7,9,17,19,25,27,35,37,43,45,53")){
            inv.setItem(slot, border_pink);
        }
    }

    public void setGray(){
        ItemStack gray = new NekoItem(plugin, Material.LIGHT_GRAY_STAINED_GLASS_PANE).setDisplayName("&f").getItem();
        for(int slot : getSlots("21,23,31,39,40,41")){
            inv.setItem(slot, gray);
        }
    }

    public void setFill(){
        ItemStack black = new NekoItem(plugin, Material.BLACK_STAINED_GLASS_PANE).setDisplayName("&f").getItem();
        // Only slots still empty or air are filled, so after this runs every one of the 54 slots
        // holds an item.
        for(int slot = 0; slot < inv.getSize(); slot++){
            ItemStack item = inv.getItem(slot);
            if(item == null || item.getType().equals(Material.AIR)){
                inv.setItem(slot, black);
            }
        }
    }



    /**
     * key is the localized name set in setItems, and a part key overwrites any earlier selection
     * stored for the same player.
     */
    public void press(Player player, String key){
        switch (key){
            case "right_arm" -> plugin.getManager().modify.put(player, ModifyType.RIGHT_ARM);
            case "left_arm" -> plugin.getManager().modify.put(player, ModifyType.LEFT_ARM);
            case "head" -> plugin.getManager().modify.put(player, ModifyType.HEAD);
            case "body" -> plugin.getManager().modify.put(player, ModifyType.BODY);
            case "right_leg" -> plugin.getManager().modify.put(player, ModifyType.RIGHT_LEG);
            case "left_leg" -> plugin.getManager().modify.put(player, ModifyType.LEFT_LEG);
            case "delete" -> {
                // Without the permission this returns before the sound plays, and the npc and the
                // modify map are left unchanged.
                if(!player.hasPermission("badnpc.npc.delete")) {
                    plugin.getUtils().sendMessage(player, "&8[&eBadNpc&8]&d!&c You do not have access to this action.");
                    player.closeInventory();
                    return;
                }
                npc.delete();
                plugin.getUtils().sendMessage(player, "&cDeleted npc");
            }
        }
        // A key matching no case still reaches here, so the click sounds and closes the menu with
        // nothing recorded.
        player.playSound(player, Sound.BLOCK_NOTE_BLOCK_HAT, .2f, 1f);
        player.closeInventory();
    }

    @Override
    public Inventory getInventory() {
        return inv;
    }

    public PlayerNpc getNpc() {
        return npc;
    }

    // Parses a comma-separated slot list; entries like "3-7" expand to an inclusive range
    public List<Integer> getSlots(String rawslots){
        List<Integer> endSlots = new ArrayList<>();
        // Removing spaces lets lists such as "1, 2" parse, while any other non-numeric entry makes
        // parseInt throw NumberFormatException.
        rawslots = rawslots.replaceAll(" ", "");
        for(String s : rawslots.split(",")){
            if(s.contains("-")){
                int start = Integer.parseInt(s.split("-")[0]);
                int end = Integer.parseInt(s.split("-")[1]);
                // For "3-5", start is 3 and end is 5, so the loop adds 3, 4 and 5.
                for(int slot = start; slot < (end + 1); slot++){

                    // The contains check skips duplicates, so the result keeps the order in which
                    // each slot first appears.
                    if(!endSlots.contains(slot)) endSlots.add(slot);
                }
            }else{
                if(!endSlots.contains(Integer.parseInt(s))) endSlots.add(Integer.parseInt(s));
            }
        }
        return endSlots;
    }
}
