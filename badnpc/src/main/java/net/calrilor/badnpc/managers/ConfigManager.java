/*
 * Owns two YAML stores: skins.yml caches uploaded skins, and npcs.yml maps each NPC's UUID to a
 * small numeric id. loadNpc must run before spawn or delete, which use that store.
 */
package net.calrilor.badnpc.managers;

import net.calrilor.badnpc.BadNpc;
import net.calrilor.badnpc.objects.NekoConfig;
import net.calrilor.badnpc.objects.PlayerNpc;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {

    BadNpc plugin;
    public NekoConfig skins;
    public NekoConfig npc;
    public ConfigManager(BadNpc plugin) {
        this.plugin = plugin;
    }

    public void loadSkins() {
        skins = new NekoConfig("skins.yml", plugin);
    }

    public void loadNpc() {
        npc = new NekoConfig("npcs.yml", plugin);
    }

    /**
     * Gives the npc the id that npcs.yml holds for its UUID, or else the lowest free one, and
     * records it in the manager's npcs_id.
     */
    public void spawn(PlayerNpc npc) {
        FileConfiguration config = this.npc.getConfig();
        String key = npc.getUUID().toString();
        if (!config.contains(key)) {
            // Takes the smallest id from 1 up that is not already used: with stored ids 1, 2 and
            // 4, the loop stops at 3.
            int id = 1;
            while (config.getValues(false).containsValue(id))
                id++;
            config.set(key, id);
            this.npc.saveConfig();
        }
        npc.setId(config.getInt(key));
        plugin.getManager().npcs_id.put(npc.getUUID(), npc.getId());
    }

    public void delete(PlayerNpc npc) {
        // Setting the key to null removes it and frees its id for the next spawn.
        this.npc.getConfig().set(npc.getUUID().toString(), null);
        this.npc.saveConfig();
        plugin.getManager().npcs_id.remove(npc.getUUID());
    }
}
