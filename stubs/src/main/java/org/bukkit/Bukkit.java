// Stand-in for the Spigot 1.20 API type of this name: only the members that BadNpc or the stand-in server call.
package org.bukkit;

import java.util.List;
import java.util.UUID;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.scheduler.BukkitScheduler;

import standin.Impl;
import standin.StandInServer;

public final class Bukkit {

    private Bukkit() {
    }

    public static BukkitScheduler getScheduler() {
        return StandInServer.get();
    }

    public static PluginManager getPluginManager() {
        return StandInServer.get();
    }

    public static List<World> getWorlds() {
        return List.of(StandInServer.get().world);
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Impl.Inv(owner, size, title);
    }

    /**
     * The UUID is ignored here, unlike Spigot, whose profile carries the given id.
     */
    public static PlayerProfile createPlayerProfile(UUID uniqueId) {
        return new Impl.Profile();
    }
}
