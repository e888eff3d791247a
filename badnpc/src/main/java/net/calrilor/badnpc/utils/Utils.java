/*
 * Helpers for chat text and player-head items. color turns &-codes into section-sign codes, and
 * sendMessage applies it before sending. urlToBase64 and base64ToUrl convert between a skin URL
 * and the Base64 JSON texture value. getHead decodes such a value to its URL and passes it to
 * getHeadUrl, which builds the head.
 */
package net.calrilor.badnpc.utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

public class Utils {

    public String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public void sendMessage(Player player, String message) {
        player.sendMessage(color(message));
    }

    /**
     * The texture value of a skin URL: Base64 of {"textures":{"SKIN":{"url":"..."}}}.
     */
    public String urlToBase64(String url) {
        JsonObject skin = new JsonObject();
        skin.addProperty("url", url);
        JsonObject textures = new JsonObject();
        textures.add("SKIN", skin);
        JsonObject value = new JsonObject();
        value.add("textures", textures);
        // The JSON is encoded as UTF-8 before Base64, which base64ToUrl reverses.
        return Base64.getEncoder().encodeToString(value.toString().getBytes(StandardCharsets.UTF_8));
    }

    public String base64ToUrl(String base64) {
        // Invalid Base64 makes the decoder throw IllegalArgumentException; JSON without
        // textures.SKIN.url fails when a missing object is null.
        String json = new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("textures").getAsJsonObject("SKIN").get("url").getAsString();
    }

    public ItemStack getHead(String value) {
        return getHeadUrl(base64ToUrl(value));
    }

    /**
     * A player head whose owner profile carries the skin at this URL.
     */
    public ItemStack getHeadUrl(String url) {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        // Each call gets a new random UUID, so every head carries a profile of its own that holds
        // only this texture.
        PlayerProfile profile = Bukkit.createPlayerProfile(UUID.randomUUID());
        PlayerTextures textures = profile.getTextures();
        try {
            textures.setSkin(new URL(url));
        } catch (MalformedURLException ex) {
            // The checked exception is rethrown as an unchecked one, with the cause kept, so
            // callers need no try block.
            throw new IllegalArgumentException("Not a skin url: " + url, ex);
        }
        profile.setTextures(textures);
        meta.setOwnerProfile(profile);
        // getItemMeta returns a copy, so the meta only takes effect once it is set back on the
        // item.
        head.setItemMeta(meta);
        return head;
    }
}
