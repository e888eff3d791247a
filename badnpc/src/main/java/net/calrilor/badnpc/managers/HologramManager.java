/*
 * Keeps one text display per npc, keyed by the npc's UUID. Each display is named
 * "badnpc:<uuid>:hologram" so that it can be found again in the world. loadHologram first adopts a
 * matching entity from any loaded world, and otherwise spawns a new display 2.3 blocks above a
 * known npc. getLocation and moveHologram expect loadHologram to have registered the uuid first.
 */
package net.calrilor.badnpc.managers;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.calrilor.badnpc.BadNpc;
import net.calrilor.badnpc.objects.PlayerNpc;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.TextDisplay;

/**
 * One text display a npc, named "badnpc:<uuid>:hologram", above its head and showing its id.
 */
public class HologramManager {

    BadNpc plugin;
    /**
     * Entries are added only by loadHologram and removed only by removeHologram.
     */
    Map<UUID, TextDisplay> holograms = new ConcurrentHashMap<>();

    public HologramManager(BadNpc plugin) {
        this.plugin = plugin;
    }

    /**
     * Takes up the npc's display already in the world, else spawns one for a npc the manager
     * knows.
     */
    public void loadHologram(UUID uuid) {
        String name = "badnpc:" + uuid + ":hologram";
        for (World world : Bukkit.getWorlds())
            for (Entity entity : world.getEntities())
                if (name.equals(entity.getCustomName())) {
                    holograms.put(uuid, (TextDisplay) entity);
                    // Stops at the first match, so any further entities with the same name are
                    // never tracked.
                    return;
                }
        PlayerNpc npc = plugin.getManager().npcs.get(uuid);
        // If the npc is unknown nothing is registered, and getLocation or moveHologram then throw
        // NullPointerException for this uuid.
        if (npc == null) return;
        TextDisplay hologram = npc.getLocation().getWorld().spawn(npc.getLocation().clone().add(0, 2.3, 0), TextDisplay.class);
        hologram.setText(plugin.getUtils().color("&eNpc " + npc.getId()));
        hologram.setCustomName(name);
        holograms.put(uuid, hologram);
    }

    public Location getLocation(UUID uuid) {
        return holograms.get(uuid).getLocation();
    }

    public void moveHologram(UUID uuid, Location location) {
        holograms.get(uuid).teleport(location);
    }

    public void removeHologram(UUID uuid) {
        TextDisplay hologram = holograms.remove(uuid);
        // Removes the entity from the world as well as from the map. An unknown uuid does nothing.
        if (hologram != null) hologram.remove();
    }
}
