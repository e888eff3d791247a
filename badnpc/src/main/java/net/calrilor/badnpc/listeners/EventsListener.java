/*
 * Routes Bukkit events to the NPC manager and the GUI. Chunk loads rebuild NPCs from their
 * entities, and mouse-wheel slot changes become posing steps while a player is in modify mode.
 * Sneak-clicks on an NPC's Interaction entity open its NpcGui, clicks inside that GUI become
 * button presses, and operators get an update notice on join.
 */
package net.calrilor.badnpc.listeners;

import java.util.UUID;

import net.calrilor.badnpc.BadNpc;
import net.calrilor.badnpc.objects.NpcGui;
import net.calrilor.badnpc.objects.PlayerNpc;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.inventory.ItemStack;

public class EventsListener implements Listener  {

    BadNpc plugin;
    public EventsListener(BadNpc plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onLoadChunk(ChunkLoadEvent event) {
        plugin.getManager().loadChunk(event.getChunk());
    }

    @EventHandler
    public void onScroll(PlayerItemHeldEvent event) {
        Player player = event.getPlayer();
        if(!plugin.getManager().inModify(player)) return;
        // A new slot above 4 counts as down: from the centre slot 4, a wheel step gives 5 (down)
        // or 3 (up). Cancelling keeps the held slot unchanged, and a change to slot 4 is cancelled
        // without scrolling.
        boolean down = event.getNewSlot() > 4;
        event.setCancelled(true);
        if(event.getNewSlot() != 4) {
            plugin.getManager().scroll(player, down);
        }
    }

    @EventHandler
    public void onEntityClick(PlayerInteractEntityEvent event) {
        Player player = event.getPlayer();
        // Only Interaction entities whose name starts with badnpc count as NPC clicks.
        if(!(event.getRightClicked() instanceof Interaction)) return;
        if(event.getRightClicked().getCustomName() == null || !event.getRightClicked().getCustomName().startsWith("badnpc")) return;
        // A plain click while posing ends modify mode before any permission check, so editing
        // needs a sneak-click.
        if(plugin.getManager().inModify(player) && !player.isSneaking()) {
            plugin.getManager().deselect(player);
            return;
        }
        String[] data = event.getRightClicked().getCustomName().split(":");
        UUID uuid = UUID.fromString(data[1]);
        if(!player.isSneaking()) return;
        if(!player.hasPermission("badnpc.npc.edit")) {
            plugin.getUtils().sendMessage(player, "&8[&eBadNpc&8]&d!&c You do not have access to this action.");
            return;
        }

        PlayerNpc npc = plugin.getManager().npcs.get(uuid);
        // An NPC that is not yet registered triggers a chunk rescan, which registers it a tick
        // later; this click opens nothing.
        if(npc == null) {
            plugin.getManager().loadChunk(event.getRightClicked().getLocation().getChunk());
            return;
        }
        // Selecting here lets scroll and toggleLimb act on the NPC the GUI was opened for.
        plugin.getManager().selected.put(player, npc);
        NpcGui gui = new NpcGui(plugin, npc);
        player.openInventory(gui.getInventory());
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        if(event.getClickedInventory() == null) return;
        if(!(event.getClickedInventory().getHolder() instanceof NpcGui)) return;
        NpcGui gui = (NpcGui) event.getClickedInventory().getHolder();
        // Every click in the GUI inventory is cancelled so its items cannot be taken; clicks in
        // the player's own inventory return earlier and stay allowed.
        event.setCancelled(true);
        ItemStack item = event.getCurrentItem();
        if(item == null || item.getItemMeta() == null || item.getItemMeta().getLocalizedName() == null) return;

        String key = item.getItemMeta().getLocalizedName();
        // The item's localized name is the button key. A PICKUP_HALF action (a right-click) is
        // passed as not left, and any other action as left.
        boolean left = !event.getAction().equals(InventoryAction.PICKUP_HALF);
        gui.press(player, key, left);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        final Player p = event.getPlayer();
        // Only operators or holders of the "*" permission get the update notice, 60 ticks after
        // joining.
        if(!p.isOp() && !p.hasPermission("*")) return;

        if(p.hasPermission("*") || p.isOp()) {
            if(plugin.hasNewUpdate) {
                Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
                    @Override
                    public void run() {
                        p.sendMessage("§8[§eBadNpc§8]§d!§7 §aThere is a new update available.");
                        p.sendMessage("§8[§eBadNpc§8]§d!§7 §ahttps://www.spigotmc.org/resources/109428/");
                        p.playSound(p.getLocation(), Sound.BLOCK_BELL_USE, 1, 1);
                    }
                }, 60);
            }
        }
    }
}
