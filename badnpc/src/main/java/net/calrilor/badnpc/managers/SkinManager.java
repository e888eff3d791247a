package net.calrilor.badnpc.managers;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;

import com.google.gson.JsonParser;

import net.calrilor.badnpc.BadNpc;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Cuts a 64x64 skin into one head texture a npc part and uploads each to the skin service, whose
 * address is the config's skin-service.
 */
public class SkinManager {

    BadNpc plugin;
    HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();

    public SkinManager(BadNpc plugin) {
        this.plugin = plugin;
    }

    /**
     * Completes with each part key (head, body1, ..., left_leg2) mapped to its uploaded texture
     * URL, or exceptionally, after telling the player, when an upload fails.
     */
    public CompletableFuture<Map<String, String>> uploadSkins(Player player, BufferedImage skin, String texture) {
        CompletableFuture<Map<String, String>> future = new CompletableFuture<>();
        Map<String, BufferedImage> parts = cutSkin(skin);
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try {
                Map<String, String> urls = new LinkedHashMap<>();
                for (Map.Entry<String, BufferedImage> part : parts.entrySet())
                    urls.put(part.getKey(), upload(part.getValue()));
                future.complete(urls);
            } catch (Exception ex) {
                plugin.getUtils().sendMessage(player, "&8[&eBadNpc&8]&d!&c The skin could not be uploaded: " + ex.getMessage());
                future.completeExceptionally(ex);
            }
        });
        return future;
    }

    private Map<String, BufferedImage> cutSkin(BufferedImage skin) {
        Map<String, BufferedImage> parts = new LinkedHashMap<>();
        BufferedImage head = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        head.createGraphics().drawImage(skin.getSubimage(0, 0, 64, 16), 0, 0, null);
        parts.put("head", head);
        // Base layer and overlay layer origins of each 12-row part, and its width.
        cutLimb(parts, skin, "body", 16, 16, 16, 32, 8);
        cutLimb(parts, skin, "right_arm", 40, 16, 40, 32, 4);
        cutLimb(parts, skin, "left_arm", 32, 48, 48, 48, 4);
        cutLimb(parts, skin, "right_leg", 0, 16, 0, 32, 4);
        cutLimb(parts, skin, "left_leg", 16, 48, 0, 48, 4);
        return parts;
    }

    /**
     * Part 1 is the upper eight rows, part 2 the lower four, as the displays' scales are.
     */
    private void cutLimb(Map<String, BufferedImage> parts, BufferedImage skin, String name, int u, int v, int overlayU, int overlayV, int width) {
        parts.put(name + "1", cutPart(skin, u, v, overlayU, overlayV, width, 0, 8));
        parts.put(name + "2", cutPart(skin, u, v, overlayU, overlayV, width, 8, 4));
    }

    /**
     * Draws each face of both layers onto the same face of a head texture, stretched to 8x8. Both
     * parts take the limb's own top and bottom.
     */
    private BufferedImage cutPart(BufferedImage skin, int u, int v, int overlayU, int overlayV, int width, int row, int rows) {
        BufferedImage part = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = part.createGraphics();
        int[][] layers = {{u, v, 0}, {overlayU, overlayV, 32}};
        for (int[] layer : layers) {
            int x = layer[0], y = layer[1], to = layer[2];
            face(graphics, skin, x + 4, y, width, 4, to + 8, 0);
            face(graphics, skin, x + 4 + width, y, width, 4, to + 16, 0);
            face(graphics, skin, x, y + 4 + row, 4, rows, to, 8);
            face(graphics, skin, x + 4, y + 4 + row, width, rows, to + 8, 8);
            face(graphics, skin, x + 4 + width, y + 4 + row, 4, rows, to + 16, 8);
            face(graphics, skin, x + 8 + width, y + 4 + row, width, rows, to + 24, 8);
        }
        graphics.dispose();
        return part;
    }

    private void face(Graphics2D graphics, BufferedImage skin, int x, int y, int width, int height, int toX, int toY) {
        graphics.drawImage(skin, toX, toY, toX + 8, toY + 8, x, y, x + width, y + height, null);
    }

    /**
     * POSTs the PNG as the multipart field "file" and returns the answer's data.texture.url.
     */
    private String upload(BufferedImage image) throws IOException, InterruptedException {
        String boundary = UUID.randomUUID().toString();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"skin.png\"\r\n"
                + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        ImageIO.write(image, "png", body);
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpRequest request = HttpRequest.newBuilder(URI.create(plugin.getConfig().getString("skin-service") + "/generate/upload"))
                .header("Content-Type", "multipart/form-data; boundary=" + boundary).header("User-Agent", "BadNpc")
                .POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build();
        HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
        if (response.statusCode() != 200) throw new IOException("the skin service answered " + response.statusCode());
        return JsonParser.parseString(response.body()).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("texture").get("url").getAsString();
    }
}
