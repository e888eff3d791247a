/*
 * Entry point of the plugin. On enable it builds the shared helpers and managers, loads the stored
 * skins and npcs, registers the event listener and starts an update check off the server thread.
 * Player commands go to the manager: "spawn <url>" makes an npc at the player's location from a
 * skin image, and "select" picks the nearest npc. Other classes reach the helpers through the
 * getters, which return null until onEnable has set them.
 */
package net.calrilor.badnpc;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.calrilor.badnpc.listeners.EventsListener;
import net.calrilor.badnpc.managers.ConfigManager;
import net.calrilor.badnpc.managers.HologramManager;
import net.calrilor.badnpc.managers.Manager;
import net.calrilor.badnpc.managers.SkinManager;
import net.calrilor.badnpc.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class BadNpc extends JavaPlugin {

    /**
     * Set once the update check has read a published version that differs from this one.
     */
    public volatile boolean hasNewUpdate = false;

    private Manager manager;
    private ConfigManager configManager;
    private Utils utils;
    private SkinManager skinManager;
    private HologramManager holograms;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        utils = new Utils();
        manager = new Manager(this);
        configManager = new ConfigManager(this);
        configManager.loadSkins();
        configManager.loadNpc();
        skinManager = new SkinManager(this);
        // The hologram manager is created last, which is why Manager.spawnNpc checks getHolograms
        // for null.
        holograms = new HologramManager(this);
        Bukkit.getPluginManager().registerEvents(new EventsListener(this), this);
        // Runs asynchronously so that the network read does not hold up the server thread.
        Bukkit.getScheduler().runTaskAsynchronously(this, this::checkUpdate);
    }

    /**
     * Reads the newest published version as plain text; a failed check leaves hasNewUpdate false.
     */
    private void checkUpdate() {
        // Any failure lands in the catch, such as a bad or missing address or a failed read.
        try (InputStream in = new URL(getConfig().getString("update-url")).openStream()) {
            String version = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            // Any difference counts as an update, including a published version older than this
            // one.
            hasNewUpdate = !version.equals(getDescription().getVersion());
        } catch (Exception ex) {
            hasNewUpdate = false;
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console senders are ignored. Returning true keeps Bukkit from printing the command's
        // usage text.
        if (!(sender instanceof Player)) return true;
        Player player = (Player) sender;
        // The argument counts must match exactly, so "spawn" with extra words falls through to the
        // usage message.
        if (args.length == 2 && args[0].equalsIgnoreCase("spawn")) {
            manager.spawn(player.getLocation(), player, args[1]);
        } else if (args.length == 1 && args[0].equalsIgnoreCase("select")) {
            manager.selectNpc(player);
        } else {
            utils.sendMessage(player, "&8[&eBadNpc&8]&d!&7 Usage: /badnpc spawn <skin url> | /badnpc select");
        }
        return true;
    }

    public Manager getManager() {
        return manager;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public Utils getUtils() {
        return utils;
    }

    public SkinManager getSkinManager() {
        return skinManager;
    }

    public HologramManager getHolograms() {
        return holograms;
    }
}
