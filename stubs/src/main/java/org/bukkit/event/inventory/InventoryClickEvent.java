// Stand-in for the Spigot 1.20 API type of this name: only the members that BadNpc or the stand-in server call.
// Its constructor is simpler than Spigot's, which takes an InventoryView; only the server builds it.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {

    private final HumanEntity who;
    private final Inventory clicked;
    private final int slot;
    private final InventoryAction action;
    private boolean cancel;

    public InventoryClickEvent(HumanEntity who, Inventory clicked, int slot, InventoryAction action) {
        this.who = who;
        this.clicked = clicked;
        this.slot = slot;
        this.action = action;
    }

    public HumanEntity getWhoClicked() {
        return who;
    }

    public Inventory getClickedInventory() {
        return clicked;
    }

    public ItemStack getCurrentItem() {
        return clicked.getItem(slot);
    }

    public InventoryAction getAction() {
        return action;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
