/*
 * Spawns and tracks player-shaped NPCs and lets players select and pose them. spawn turns a skin
 * image URL into a cache key. A cached NpcSkin spawns at once; a new image is downloaded, widened
 * by fixSlim when two test pixels are transparent, uploaded through the skin manager and stored
 * before spawnNpc builds the PlayerNpc on the main thread. The npcs map, keyed by UUID, is filled
 * both by spawning and by loadChunk, which rebuilds NPCs from entities whose custom name starts
 * with badnpc and carries a UUID after a colon. Per-player state lives in selected and modify:
 * selectNpc and the GUI fill them, and scroll, toggleLimb and deselect read or clear them.
 */
package net.calrilor.badnpc.managers;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;

import net.calrilor.badnpc.BadNpc;
import net.calrilor.badnpc.enums.ModifyType;
import net.calrilor.badnpc.objects.NekoConfig;
import net.calrilor.badnpc.objects.NpcSkin;
import net.calrilor.badnpc.objects.PlayerNpc;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Player;

public class Manager {

    BadNpc plugin;
    public Map<UUID, PlayerNpc> npcs = new HashMap<>();
    /**
     * Holds the NPC each player last spawned or picked. scroll and toggleLimb read it directly, so
     * an entry must exist before they run; deselect leaves it in place.
     */
    public Map<Player, PlayerNpc> selected = new HashMap<>();
    /**
     * Having a key here is what puts a player in modify mode (see inModify); the value picks which
     * part scroll moves.
     */
    public Map<Player, ModifyType> modify = new HashMap<>();
    /**
     * Written by each spawnNpc run, so it holds the most recently spawned NPC.
     */
    PlayerNpc npc;

    public Manager(BadNpc plugin) {
        this.plugin = plugin;
    }

    public void spawn(Location location, final Player player, String texture) {
        plugin.getUtils().sendMessage(player, "&8[&eBadNpc&8]&d!&7 Spawning npc.");
        NekoConfig config = plugin.getConfigManager().skins;
        // The start time is carried to spawnNpc so the reported time also covers the download and
        // the upload.
        final Long start = System.currentTimeMillis();
        // The base64 form of the URL is the key under which finished skins are cached in
        // skins.yml, so a repeated URL skips both download and upload.
        String code = plugin.getUtils().urlToBase64(texture);
        final boolean exist = config.contains(code);
        if(exist) {
            final NpcSkin skin = config.getSkin(code);
            spawnNpc(player, location, skin, start);
            return;
        }

        // getSkin returns null when the URL is malformed or the image cannot be read, which is
        // handled just below.
        BufferedImage baseskin = getSkin(texture);
        if(baseskin == null) {
            plugin.getUtils().sendMessage(player, "&8[&eBadNpc&8]&d!&c The indicated url is not of a correct image / skin.");
            return;
        }
        // Both test pixels must be exactly 0, fully transparent black in ARGB, for the image to be
        // widened before upload.
        final boolean slim = (baseskin.getRGB(54,20) == 0 && baseskin.getRGB(50,16) == 0);
        if(slim) {
            fixSlim(baseskin);
        }

        // The upload runs asynchronously. The callback gets a map from part names to uploaded
        // URLs, and each part URL is stored in base64 like the cache key.
        CompletableFuture<Map<String, String>> futureUrls = plugin.getSkinManager().uploadSkins(player, baseskin,texture);
        futureUrls.thenAccept(urlMap -> {
            NpcSkin npcSkin = new NpcSkin(plugin, plugin.getUtils().urlToBase64(texture));
            npcSkin.setHead(plugin.getUtils().urlToBase64(urlMap.get("head")));

            npcSkin.setBody1(plugin.getUtils().urlToBase64(urlMap.get("body1")));
            npcSkin.setBody2(plugin.getUtils().urlToBase64(urlMap.get("body2")));

            npcSkin.setLeftArm1(plugin.getUtils().urlToBase64(urlMap.get("left_arm1")));
            npcSkin.setLeftArm2(plugin.getUtils().urlToBase64(urlMap.get("left_arm2")));

            npcSkin.setRightArm1(plugin.getUtils().urlToBase64(urlMap.get("right_arm1")));
            npcSkin.setRightArm2(plugin.getUtils().urlToBase64(urlMap.get("right_arm2")));

            npcSkin.setLeftLeg1(plugin.getUtils().urlToBase64(urlMap.get("left_leg1")));
            npcSkin.setLeftLeg2(plugin.getUtils().urlToBase64(urlMap.get("left_leg2")));

            npcSkin.setRightLeg1(plugin.getUtils().urlToBase64(urlMap.get("right_leg1")));
            npcSkin.setRightLeg2(plugin.getUtils().urlToBase64(urlMap.get("right_leg2")));

            // The skin is cached and saved before spawning, so the next spawn with the same
            // texture takes the fast path above.
            config.setSkin(code, npcSkin);
            config.saveConfig();

            // This callback may run on the thread that completed the upload; spawnNpc hands the
            // entity work to the Bukkit scheduler.
            spawnNpc(player, location, npcSkin, start);
        }).exceptionally(ex -> {
            ex.printStackTrace();
            return null;
        });
    }

    private void spawnNpc(final Player player, final Location location, final NpcSkin skin, final Long start) {
        // Runs on the main thread two ticks later, whichever thread called spawnNpc.
        Bukkit.getScheduler().runTaskLater(this.plugin, new Runnable() {
            @Override
            public void run() {
                UUID uuid = UUID.randomUUID();
                npc = new PlayerNpc(plugin, location, uuid);
                npc.setData();
                npc.spawn();
                npc.setSkin(skin);
                npcs.put(uuid, npc);
                // Integer division truncates, so 2,900 ms elapsed is reported as 2 seconds.
                Long elapsed = System.currentTimeMillis() - start;
                plugin.getUtils().sendMessage(player, "&8[&eBadNpc&8]&d!&7 Spawned in &e" + (elapsed/1000) + "&7 seconds...");
                // The spawner selects the new NPC at once but is not put in modify mode.
                selected.put(player, npc);
                // Holograms are optional; a null hologram manager skips loading.
                if(!(plugin.getHolograms() == null)) {
                    plugin.getHolograms().loadHologram(uuid);
                }
            }
        }, 2);
    }

    /**
     * Any exception, including a malformed URL, is printed and yields null; ImageIO.read also
     * returns null when no reader recognizes the data.
     */
    private BufferedImage getSkin(String link) {
        BufferedImage skin = null;
        try {
            URL url = new URL(link);
            skin = ImageIO.read(url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return skin;
    }

    /**
     * Widens columns in place. In each 12-column band (x 44-55 for rows 16-31 and 32-47, x 36-47
     * and 52-63 for rows 48-63), offsets 0-1 keep their own pixel, offsets 2-5 copy from one
     * column left and offsets 6 and up copy from two columns left, so ten source columns stretch
     * to twelve. For example x=46 reads 45, x=50 reads 48 and x=55 reads 53, so columns 45 and 48
     * appear twice.
     */
    private void fixSlim(BufferedImage image) {
        int color;
        Graphics2D graphics = image.createGraphics();
        // Copies go into a separate transparent buffer so later reads from image still see the
        // unshifted columns.
        BufferedImage fix = new BufferedImage(64,64,BufferedImage.TYPE_INT_ARGB);
        for(int x = 44; x < 56;x++) {
            for(int y = 16; y < 32;y++) {
                if(x == 44 || x == 45) {
                    color = image.getRGB(x, y);
                    fix.setRGB(x, y, color);
                }
                if(x == 46 || x == 47 || x == 48 || x == 49) {
                    color = image.getRGB(x - 1, y);
                    fix.setRGB(x, y, color);
                }
                if(x > 49) {
                    color = image.getRGB(x - 2, y);
                    fix.setRGB(x, y, color);
                }
            }
        }
        for(int x = 44; x < 56;x++) {
            for(int y = 32; y < 48;y++) {
                if(x == 44 || x == 45) {
                    color = image.getRGB(x, y);
                    fix.setRGB(x, y, color);
                }
                if(x == 46 || x == 47 || x == 48 || x == 49) {
                    color = image.getRGB(x - 1, y);
                    fix.setRGB(x, y, color);
                }
                if(x == 50 || x == 51) {
                    color = image.getRGB(x - 2, y);
                    fix.setRGB(x, y, color);
                }
                if(x > 51) {
                    color = image.getRGB(x - 2, y);
                    fix.setRGB(x, y, color);
                }
            }
        }
        for(int x = 36; x < 48;x++) {
            for(int y = 48; y < 64;y++) {
                if(x == 36 || x == 37) {
                    color = image.getRGB(x, y);
                    fix.setRGB(x, y, color);
                }
                if(x == 38 || x == 39 || x == 40 || x == 41) {
                    color = image.getRGB(x - 1, y);
                    fix.setRGB(x, y, color);
                }
                if(x == 42 || x == 43) {
                    color = image.getRGB(x - 2, y);
                    fix.setRGB(x, y, color);
                }
                if(x > 43) {
                    color = image.getRGB(x - 2, y);
                    fix.setRGB(x, y, color);
                }
            }
        }
        for(int x = 52; x < 64;x++) {
            for(int y = 48; y < 64;y++) {
                if(x == 52 || x == 53) {
                    color = image.getRGB(x, y);
                    fix.setRGB(x, y, color);
                }
                if(x == 54 || x == 55 || x == 56 || x == 57) {
                    color = image.getRGB(x - 1, y);
                    fix.setRGB(x, y, color);
                }
                if(x == 58 || x == 59) {
                    color = image.getRGB(x - 2, y);
                    fix.setRGB(x, y, color);
                }
                if(x > 59) {
                    color = image.getRGB(x - 2, y);
                    fix.setRGB(x, y, color);
                }
            }
        }
        // Drawn with the default source-over rule, so pixels left unset in the transparent buffer
        // leave the original untouched.
        graphics.drawImage(fix, null,0,0);
    }

    /**
     * Picks the nearest NPC among the loaded ones in the player's world. On equal distance, the one
     * seen later in iteration wins. Selecting starts modify mode on RIGHT_ARM.
     */
    public void selectNpc(Player player) {
        PlayerNpc nearest = null;
        for(PlayerNpc npc : npcs.values()) {
            // Worlds are compared by reference. NPCs in other worlds are skipped before distance
            // is taken, since Location.distance throws across worlds.
            if (npc.getLocation().getWorld() != player.getLocation().getWorld()) continue;
            // The first candidate becomes nearest and then passes the <= test against itself.
            if (nearest == null) nearest = npc;
            if(npc.getLocation().distance(player.getLocation()) <= nearest.getLocation().distance(player.getLocation())) {
                nearest = npc;
            }
        }
        if(nearest == null) {
            plugin.getUtils().sendMessage(player, "&cNo nearby npc found.");
            return;
        }
        // Selection always starts on RIGHT_ARM and overwrites any earlier part choice.
        modify.put(player, ModifyType.RIGHT_ARM);
        selected.put(player, nearest);
    }

    public void loadChunk(final Chunk chunk) {
        // Deferred to the next tick on the main thread, so a chunk's NPCs are not registered
        // during the load event itself.
        Bukkit.getScheduler().runTask(plugin, new Runnable() {
            @Override
            public void run() {
                for(Entity entity : chunk.getEntities()) {
                    if(entity.getCustomName() == null || !entity.getCustomName().startsWith("badnpc"))
                        continue;

                    // Entities carrying the same UUID are attached to one PlayerNpc: the first one
                    // creates it with no location, and later ones find it in the map.
                    String[] data = entity.getCustomName().split(":");
                    UUID uuid = UUID.fromString(data[1]);
                    PlayerNpc npc = npcs.get(uuid);
                    if(npc == null) {
                        npc = new PlayerNpc(plugin, null, uuid);
                    }
                    npc.loadEntity(entity);
                    if(!npcs.containsKey(uuid)) {
                        npcs.put(uuid, npc);
                    }
                }
            }
        });
    }

    public boolean inModify(Player player) {
        return modify.containsKey(player);
    }

    public void scroll(Player player, boolean down) {
        boolean sneaking = player.isSneaking();
        ItemDisplay display = null;
        ModifyType type = modify.get(player);
        PlayerNpc npc = selected.get(player);
        // The held slot is reset to 4 each time, so the next wheel step lands on 3 or 5, which
        // EventsListener reads as up or down.
        player.getInventory().setHeldItemSlot(4);

        // modify and selected must both hold the player. A type with no case here, such as
        // HOLOGRAM, leaves display null and skips rotation.
        switch (type) {
            case HEAD:
                display = npc.getHead();
                break;
            case RIGHT_ARM:
                display = npc.getRightArm1();
                break;
            case LEFT_ARM:
                display = npc.getLeftArm1();
                break;
            case BODY:
                display = npc.getBody1();
                break;
            case LEFT_LEG:
                display = npc.getLeftLeg1();
                break;
            case RIGHT_LEG:
                display = npc.getRightLeg1();
                break;
        }
        if(display != null) {
            float xRotation = display.getLocation().getPitch();
            float yRotation = display.getLocation().getYaw();
            // Sneaking turns pitch, otherwise yaw, in steps of 2 degrees: yaw 90 scrolled down
            // becomes 88. The new pair goes through setRotation for the chosen part.
            if(sneaking) {
                xRotation+=((down)?-2:2);
            }
            if(!sneaking) {
                yRotation+=((down)?-2:2);
            }
            npc.setRotation(type, xRotation, yRotation);
        }
        if(type.equals(ModifyType.HOLOGRAM) && plugin.getHolograms() != null) {
            Location location = plugin.getHolograms().getLocation(npc.getUUID());
            // The hologram moves 0.15 blocks per step on a clone, so y 70.0 scrolled up becomes
            // 70.15 and the stored location is not changed in place.
            Location nLocation = location.clone().add(0, (down)?-0.15:0.15,0);
            plugin.getHolograms().moveHologram(npc.getUUID(), nLocation);
        }
        player.playSound(player, Sound.BLOCK_NOTE_BLOCK_BIT, 0.2f, 1.0f);
    }

    public void toggleLimb(Player player, ModifyType type) {
        PlayerNpc npc = selected.get(player);
        // The returned flag is the limb's state after toggling, and it picks which message is
        // sent.
        boolean visible = npc.toggleLimb(type);
        plugin.getUtils().sendMessage(player, ((visible)?"&8[&eBadNpc&8]&d!&a " + WordUtils.capitalizeFully(type.name()) + " is now visible.":"&8[&eBadNpc&8]&d!&c " + WordUtils.capitalizeFully(type.name()) + " is now invisible."));
    }

    public void deselect(Player player) {
        // Only modify is cleared; selected keeps the NPC, so toggleLimb can still act on it.
        modify.remove(player);
        plugin.getUtils().sendMessage(player, "&cYou have deselected the npc.");
    }
}
