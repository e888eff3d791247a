/*
 * Keeps the server's NPCs and each player's editing state, and builds NPCs from skin image URLs.
 * spawn looks up the skin in a config cache keyed by the URL's base64 form. On a miss it downloads
 * the image, widens slim arms, uploads the pieces asynchronously, caches the result and then
 * spawns through spawnNpc. selectNpc fills the per-player selected and modify maps that scroll and
 * toggleLimb read. loadChunk re-links tagged entities to their NPC objects when a chunk loads.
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
    public Map<UUID, Integer> npcs_id = new HashMap<>();
    /**
     * NPC each player is acting on, set by spawnNpc and selectNpc; deselect does not clear it.
     */
    public Map<Player, PlayerNpc> selected = new HashMap<>();
    /**
     * A player counts as being in modify mode while this map has an entry for them, and the value
     * picks which part scroll moves.
     */
    public Map<Player, ModifyType> modify = new HashMap<>();

    /**
     * Overwritten by each spawnNpc task, so it holds only the most recently spawned NPC.
     */
    PlayerNpc npc;

    public Manager(BadNpc plugin){
        this.plugin = plugin;
    }

    public void spawn(Location location, Player player, String texture) {
        plugin.getUtils().sendMessage(player, "&8[&eBadNpc&8]&d!&7 Spawning npc.");
        NekoConfig config = plugin.getConfigManager().skins;
        // Taken before any download or upload, so the reported time covers the whole spawn path.
        Long start = System.currentTimeMillis();

        // The base64 form of the texture URL is the cache key, so a repeated URL skips the
        // download and upload.
        String code = plugin.getUtils().urlToBase64(texture);
        boolean exist = config.contains(code);

        if(exist) {
            NpcSkin skin = config.getSkin(code);
            spawnNpc(player, location, skin, start);
            return;
        }

        BufferedImage baseskin = getSkin(texture);
        if (baseskin == null) {
            plugin.getUtils().sendMessage(player, "&8[&eBadNpc&8]&d!&c The indicated url is not of a correct image / skin.");
            return;
        }

        // Both sample pixels reading 0 (fully transparent) is taken as a slim-armed skin.
        boolean slim = baseskin.getRGB(54, 20) == 0 && baseskin.getRGB(50, 16) == 0;

        if (slim) fixSlim(baseskin);

        // The callback runs whenever the upload completes, possibly off the main thread, which is
        // why spawnNpc hands the work to the scheduler.
        CompletableFuture<Map<String, String>> futureUrls = plugin.getSkinManager().uploadSkins(player, baseskin, texture);

        // Each uploaded piece is looked up by a fixed key and stored base64-encoded, like the main
        // key.
        futureUrls.thenAccept(urlMap -> {
            NpcSkin skin = new NpcSkin(plugin, plugin.getUtils().urlToBase64(texture));
            skin.setHead(plugin.getUtils().urlToBase64(urlMap.get("head")));
            skin.setBody1(plugin.getUtils().urlToBase64(urlMap.get("body1")));
            skin.setBody2(plugin.getUtils().urlToBase64(urlMap.get("body2")));
            skin.setLeftArm1(plugin.getUtils().urlToBase64(urlMap.get("left_arm1")));
            skin.setLeftArm2(plugin.getUtils().urlToBase64(urlMap.get("left_arm2")));
            skin.setRightArm1(plugin.getUtils().urlToBase64(urlMap.get("right_arm1")));
            skin.setRightArm2(plugin.getUtils().urlToBase64(urlMap.get("right_arm2")));
            skin.setLeftLeg1(plugin.getUtils().urlToBase64(urlMap.get("left_leg1")));
            skin.setLeftLeg2(plugin.getUtils().urlToBase64(urlMap.get("left_leg2")));
            skin.setRightLeg1(plugin.getUtils().urlToBase64(urlMap.get("right_leg1")));
            skin.setRightLeg2(plugin.getUtils().urlToBase64(urlMap.get("right_leg2")));
            config.setSkin(code, skin);
            config.saveConfig();
            spawnNpc(player, location, skin, start);
        }).exceptionally(ex -> {
            ex.printStackTrace();
            return null;
        });
    }

    /**
     * Bukkit runs the task on the main server thread 2 ticks later, so entities are created there
     * even when called from the upload callback. Elapsed time uses integer division, so 2500 ms is
     * reported as 2 seconds.
     */
    private void spawnNpc(Player player, Location location, NpcSkin skin, Long start) {
        Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
            @Override
            public void run() {
                UUID uuid = UUID.randomUUID();
                npc = new PlayerNpc(plugin, location, uuid);
                npc.setData();
                npc.spawn();
                npc.setSkin(skin);
                npcs.put(uuid, npc);
                Long elapsed = System.currentTimeMillis() - start;

                plugin.getUtils().sendMessage(player, "&8[&eBadNpc&8]&d!&7 Spawned in &e" + (elapsed / 1000) + "&7 seconds...");

                // Only the selection is set here, not modify, so scrolling stays off until
                // selectNpc is used.
                selected.put(player, npc);
                plugin.getConfigManager().spawn(npc);

                if (plugin.getHolograms() != null) plugin.getHolograms().loadHologram(uuid);
            }
        }, 2L);
    }

    /**
     * Returns null for a malformed URL, a protocol other than http or https, a read error, or data
     * ImageIO cannot decode.
     */
    private BufferedImage getSkin(String link) {
        // Attempt to create the URL
        BufferedImage skin = null;
        try {

            URL url = new URL(link);
            String protocol = url.getProtocol();
            if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
                return null;
            }

            skin = ImageIO.read(url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return skin;
    }

    /**
     * Copies each arm strip into a blank image, shifting columns right to widen the narrow arm.
     * Taking the right arm from x 44: columns 44–45 stay, 46–49 take x−1 (45 is repeated) and
     * 50–55 take x−2 (48 is repeated). The copy is then drawn over the original. Pixels of fix
     * that are never set stay transparent, so they leave the original unchanged under the default
     * source-over drawing.
     */
    private void fixSlim(BufferedImage image) {
        Graphics2D graphics = image.createGraphics();
        BufferedImage fix = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        //FIX RIGHT ARM
        for (int x = 44; x < 56; x++)
            for (int y = 16; y < 32; y++) {
                if (x == 44 || x == 45) {
                    int color = image.getRGB(x, y);
                    fix.setRGB(x, y, color);
                }
                if ((x == 46) || (x == 47) || (x == 48) || (x == 49)) {
                    int color = image.getRGB(x - 1, y);
                    fix.setRGB(x, y, color);
                }
                if (x > 49) {
                    int color = image.getRGB(x - 2, y);
                    fix.setRGB(x, y, color);
                }
            }
        //FIX RIGHT ARM OVERLAY
        for (int x = 44; x < 56; x++)
            for (int y = 32; y < 48; y++) {
                if (x == 44 || x == 45) {
                    int color = image.getRGB(x, y);
                    fix.setRGB(x, y, color);
                }
                if ((x == 46) || (x == 47) || (x == 48) || (x == 49)) {
                    int color = image.getRGB(x - 1, y);
                    fix.setRGB(x, y, color);
                }
                // Uses the same x−2 offset as the next branch.
                if (x == 50 || x == 51) {
                    int color = image.getRGB(x - 2, y);
                    fix.setRGB(x, y, color);
                }
                if (x > 51) {
                    int color = image.getRGB(x - 2, y);
                    fix.setRGB(x, y, color);
                }
            }

        //FIX LEFT ARM
        for (int x = 36; x < 48; x++)
            for (int y = 48; y < 64; y++) {
                if (x == 36 || x == 37) {
                    int color = image.getRGB(x, y);
                    fix.setRGB(x, y, color);
                }
                if ((x == 38) || (x == 39) || (x == 40) || (x == 41)) {
                    int color = image.getRGB(x - 1, y);
                    fix.setRGB(x, y, color);
                }
                if (x == 42 || x == 43) {
                    int color = image.getRGB(x - 2, y);
                    fix.setRGB(x, y, color);
                }
                if (x > 43) {
                    int color = image.getRGB(x - 2, y);
                    fix.setRGB(x, y, color);
                }
            }

        //FIX LEFT ARM OVERLAY
        for (int x = 52; x < 64; x++)
            for (int y = 48; y < 64; y++) {
                if (x == 52 || x == 53) {
                    int color = image.getRGB(x, y);
                    fix.setRGB(x, y, color);
                }
                if ((x == 54) || (x == 55) || (x == 56) || (x == 57)) {
                    int color = image.getRGB(x - 1, y);
                    fix.setRGB(x, y, color);
                }
                if (x == 58 || x == 59) {
                    int color = image.getRGB(x - 2, y);
                    fix.setRGB(x, y, color);
                }
                if (x > 59) {
                    int color = image.getRGB(x - 2, y);
                    fix.setRGB(x, y, color);
                }
            }
        graphics.drawImage(fix, null, 0, 0);
    }

    /**
     * Searches only NPCs whose world is the same object as the player's. Because the comparison is
     * <=, an equal distance makes the later NPC in iteration order win.
     */
    public void selectNpc(Player player){

        PlayerNpc nearest = null;

        for (PlayerNpc npc : npcs.values()) {
            if (npc.getLocation().getWorld() != player.getLocation().getWorld())
                continue;
            if (nearest == null)
                nearest = npc;
            if (npc.getLocation().distance(player.getLocation()) <= nearest.getLocation().distance(player.getLocation())) {
                nearest = npc;
            }
        }
        if(nearest == null) {
            plugin.getUtils().sendMessage(player, "&8[&eBadNpc&8]&d!&c No nearby npc found.");
            return;
        }
        // Each selection resets the edited part to the right arm.
        modify.put(player, ModifyType.RIGHT_ARM);
        selected.put(player, nearest);
        plugin.getUtils().sendMessage(player, "&8[&eBadNpc&8]&d!&a You have selected npc " + nearest.getId());
    }

    /**
     * Runs on the next tick on the main thread. NPC entities are found by a custom name starting
     * with badnpc, with the UUID after the first colon. Several entities of one NPC resolve to the
     * same PlayerNpc, and loadEntity is called for each of them. A name without that part, or with
     * a bad UUID, throws and ends the task.
     */
    public void loadChunk(Chunk chunk) {
        Bukkit.getScheduler().runTask(plugin, new Runnable() {
            @Override
            public void run() {
                for (Entity entity : chunk.getEntities()) {
                    if (entity.getCustomName() != null && entity.getCustomName().startsWith("badnpc")) {
                        String[] data = entity.getCustomName().split(":");
                        UUID uuid = UUID.fromString(data[1]);
                        PlayerNpc npc = npcs.get(uuid);
                        if(npc == null)
                            npc = new PlayerNpc(plugin, null, uuid);
                        npc.loadEntity(entity);
                        if(!npcs.containsKey(uuid))
                            npcs.put(uuid, npc);
                    }
                }
            }
        });
    }

    public boolean inModify(Player player) {
        return modify.containsKey(player);
    }

    /**
     * Needs entries in both modify and selected for this player; call it only when inModify is
     * true.
     */
    public void scroll(Player player, boolean down) {
        boolean sneaking = player.isSneaking();
        ItemDisplay display = null;
        ModifyType type = modify.get(player);
        PlayerNpc npc = selected.get(player);
        player.getInventory().setHeldItemSlot(4);

        switch (type) {
            case HEAD:
                display = npc.getHead();
                break;
            case BODY:
                display = npc.getBody1();
                break;
            case RIGHT_ARM:
                display = npc.getRightArm1();
                break;
            case LEFT_ARM:
                display = npc.getLeftArm1();
                break;
            case RIGHT_LEG:
                display = npc.getRightLeg1();
                break;
            case LEFT_LEG:
                display = npc.getLeftLeg1();
                break;
        }

        // Sneaking changes pitch, otherwise yaw, by 2 degrees per step. For example, yaw 90
        // scrolled down becomes 88. The angles start from the part's first display.
        if(display != null){
            float xRotation = display.getLocation().getPitch();
            float yRotation = display.getLocation().getYaw();
            if (sneaking)
                xRotation += (down ? -2 : 2);
            if (!sneaking)
                yRotation += (down ? -2 : 2);
            npc.setRotation(type, xRotation, yRotation);
        }
        // HOLOGRAM has no switch case, so display stays null and only the hologram moves, by 0.15
        // blocks per step.
        if(type.equals(ModifyType.HOLOGRAM) && plugin.getHolograms() != null) {
            Location location  = plugin.getHolograms().getLocation(npc.getUUID());
            Location nLocation = location.clone().add(0, down ? -0.15 : 0.15, 0);
            plugin.getHolograms().moveHologram(npc.getUUID(), nLocation);
        }
        player.playSound(player, Sound.BLOCK_NOTE_BLOCK_BIT, 0.2f, 1);
    }

    /**
     * Needs a selected NPC for the player. The name is shown after capitalizeFully, which splits
     * only on whitespace, so RIGHT_ARM reads as Right_arm.
     */
    public void toggleLimb(Player player, ModifyType type){
        PlayerNpc npc = selected.get(player);
        boolean visible = npc.toggleLimb(type);

        plugin.getUtils().sendMessage(player, visible ? "&8[&eBadNpc&8]&d!&a " + WordUtils.capitalizeFully(type.name()) + " is now visible." : "&8[&eBadNpc&8]&d!&c " + WordUtils.capitalizeFully(type.name()) + " is now invisible.");
    }

    /**
     * Only modify mode ends; the selection stays, so toggleLimb still acts on the same NPC.
     */
    public void deselect(Player player){
        modify.remove(player);
        plugin.getUtils().sendMessage(player, "&cYou have deselected the npc.");
    }
}
