/*
 * Builds 64x64 skins whose faces each have a colour of their own, spawns npcs from them and
 * checks, pixel by pixel, that each of the eleven head textures carries the right faces. It also
 * checks that a second spawn from the same URL uses the textures cached in skins.yml, that slim
 * arms are widened, and that inputs which are not images are refused.
 */
package net.calrilor.badnpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.ItemDisplay;
import org.junit.jupiter.api.Test;

class SpawnTest {

    /** Base origin, overlay origin, width, height and depth of each box of a 64x64 skin. */
    static final int[][] BOXES = {{0, 0, 32, 0, 8, 8, 8}, {16, 16, 16, 32, 8, 12, 4}, {40, 16, 40, 32, 4, 12, 4},
            {32, 48, 48, 48, 4, 12, 4}, {0, 16, 0, 32, 4, 12, 4}, {16, 48, 0, 48, 4, 12, 4}};
    static final List<String> NAMES = List.of("head", "body", "right_arm", "left_arm", "right_leg", "left_leg");

    /** Top, bottom, right, front, left and back of a box: x, y, width, height. */
    static int[][] faces(int u, int v, int w, int h, int d) {
        // Each box is unfolded in the usual skin layout: for example the body at 16,16 with width
        // 8, height 12 and depth 4 has its top at 20,16 (8 by 4) and its front at 20,20 (8 by 12).
        return new int[][] {{u + d, v, w, d}, {u + d + w, v, w, d}, {u, v + d, d, h}, {u + d, v + d, w, h}, {u + d + w, v + d, d, h}, {u + 2 * d + w, v + d, w, h}};
    }

    /** Each face of each layer of each box has its own colour, and so have the lowest four rows of a side. */
    static int colour(int box, int layer, int face, boolean lower) {
        // The box goes in bits 20 and up, the layer in bit 16, the face in bits 8 and up, plus
        // 0x80 for lower rows; box 1, layer 1, face 3, lower gives ff110380. The alpha is always
        // full, so the colours come through drawing unchanged.
        return 0xFF000000 | box << 20 | layer << 16 | face << 8 | (lower ? 0x80 : 0);
    }

    static BufferedImage skin(int armWidth) {
        BufferedImage skin = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        for (int box = 0; box < 6; box++)
            for (int layer = 0; layer < 2; layer++) {
                int[] b = BOXES[box];
                // b[0..1] is the base origin and b[2..3] the overlay one; only the arm boxes 2 and
                // 3 take armWidth, so skin(3) draws slim arms.
                int[][] faces = faces(b[2 * layer], b[2 * layer + 1], box == 2 || box == 3 ? armWidth : b[4], b[5], b[6]);
                for (int face = 0; face < 6; face++)
                    for (int x = 0; x < faces[face][2]; x++)
                        for (int y = 0; y < faces[face][3]; y++)
                            skin.setRGB(faces[face][0] + x, faces[face][1] + y, colour(box, layer, face, face > 1 && y >= 8));
            }
        return skin;
    }

    /** Asserts that each face of the part's head texture is filled with the colour of that face of the part. */
    static void assertFaces(Harness h, String part, int... onlyFaces) throws Exception {
        // Dropping digits turns, say, right_arm2 into right_arm, box 2.
        int box = NAMES.indexOf(part.replaceAll("\\d", ""));
        // Part 2 holds the lower four rows, so its sides carry the lower colour, while both parts
        // show the limb's own top and bottom.
        boolean lower = part.endsWith("2");
        BufferedImage texture = h.texture(h.entities(part).get(0));
        for (int layer = 0; layer < 2; layer++)
            for (int face : onlyFaces) {
                // A texture's faces lie as those of an 8-cube head: base at u 0, overlay at u 32,
                // for example the front at 8,8.
                int[] f = faces(32 * layer, 0, 8, 8, 8)[face];
                for (int x = 0; x < 8; x++)
                    for (int y = 0; y < 8; y++)
                        assertEquals(Integer.toHexString(colour(box, layer, face, lower && face > 1)), Integer.toHexString(texture.getRGB(f[0] + x, f[1] + y)),
                                part + " layer " + layer + " face " + face + " pixel " + x + "," + y);
            }
    }

    @Test
    void spawnsElevenTexturedPartsAndAHitboxThenSpawnsFromTheCache() throws Exception {
        try (Harness h = new Harness("1.0")) {
            h.run("join Steve op");
            h.spawn("skin.png", skin(4));
            assertTrue(h.since().contains("[Steve] [BadNpc]! Spawning npc."));
            // Splitting gives one piece more than there are upload lines, so 11 means one upload
            // per part.
            assertEquals(11, h.since().split("\\[Web\\] upload").length - 1);
            List<Entity> entities = h.server.world.getEntities();
            assertEquals(11, entities.stream().filter(e -> e instanceof ItemDisplay).count());
            assertEquals(1, entities.stream().filter(e -> e instanceof Interaction).count());
            String uuid = entities.get(0).getCustomName().split(":")[1];
            for (String part : List.of("head", "body1", "body2", "right_arm1", "right_arm2", "left_arm1", "left_arm2", "right_leg1", "right_leg2", "left_leg1", "left_leg2")) {
                assertEquals("badnpc:" + uuid + ":" + part, h.entities(part).get(0).getCustomName());
                assertFaces(h, part, 0, 1, 2, 3, 4, 5);
            }
            assertTrue(h.file("skins.yml").contains("right_leg2:"));

            h.run("Steve /badnpc spawn " + h.address + "/skin.png").await("Spawned in");
            assertFalse(h.since().contains("[Web] upload"));
            // No upload and the same pixel show the second npc reuses the cached textures.
            assertEquals(h.texture(h.entities("body2").get(0)).getRGB(8, 8), h.texture(h.entities("body2").get(1)).getRGB(8, 8));
        }
    }

    @Test
    void widensSlimArmsBeforeTheCut() throws Exception {
        try (Harness h = new Harness("1.0")) {
            h.run("join Steve op");
            h.spawn("slim.png", skin(3));
            // Face 3 is the front; the 3-wide slim front must fill all 8 columns after widening.
            assertFaces(h, "right_arm1", 3);
            assertFaces(h, "left_arm1", 3);
        }
    }

    @Test
    void refusesWhatIsNoSkin() throws Exception {
        try (Harness h = new Harness("1.0")) {
            java.nio.file.Files.writeString(h.dir.resolve("web/page.png"), "no image");
            h.run("join Steve op", "Steve /badnpc spawn " + h.address + "/page.png").await("The indicated url is not of a correct image / skin.");
            // A served file that is not an image and a file URL are both refused.
            h.run("Steve /badnpc spawn file:///etc/hostname").await("The indicated url is not of a correct image / skin.");
            h.run("Steve /badnpc spawn").await("Usage: /badnpc spawn <skin url>");
            assertTrue(h.server.world.getEntities().isEmpty());
        }
    }
}
