package net.calrilor.badnpc.managers;

import net.calrilor.badnpc.BadNpc;
import net.calrilor.badnpc.objects.NekoConfig;

/**
 * Each load call builds a new NekoConfig and replaces the previous one.
 */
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
}
