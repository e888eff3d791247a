/*
 * Checks the text display above an npc: it reads "Npc 1" in yellow, sits above the head, is moved
 * in hologram mode, is taken up again after a restart with no copy spawned, and is removed on
 * delete.
 */
package net.calrilor.badnpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Entity;
import org.bukkit.entity.TextDisplay;
import org.junit.jupiter.api.Test;

class HologramTest {

    @Test
    void showsTheIdAboveTheHeadMovesInHologramModeAndIsTakenUpAgain() throws Exception {
        try (Harness h = new Harness("1.0")) {
            h.run("join Steve op", "Steve sneak on");
            h.spawn("skin.png", SpawnTest.skin(4));
            Entity hologram = h.entities("hologram").get(0);
            // The section sign and e are what color makes of an &e code.
            assertEquals("\u00A7eNpc 1", ((TextDisplay) hologram).getText());
            assertTrue(hologram.getLocation().getY() > h.entities("head").get(0).getLocation().getY());
            double y = hologram.getLocation().getY();

            String use = "Steve use " + h.id(h.entities("hitbox").get(0));
            // Menu slot 4 enters hologram mode, and the holds of slots 5, 5 and 3 must leave the
            // hologram 0.15 below where it started.
            h.run(use, "Steve click 4 left", "Steve hold 5", "Steve hold 5", "Steve hold 3").await("held slot 4");
            assertEquals(y - 0.15, hologram.getLocation().getY(), 1e-9);

            h.run("restart").retry("Steve /badnpc select", "You have selected npc 1");
            h.run(use, "Steve click 4 left", "Steve hold 3").await("held slot 4");
            assertEquals(1, h.entities("hologram").size());
            // The entity object fetched before the restart is checked, so the plugin must move
            // that same display back to y.
            assertEquals(y, hologram.getLocation().getY(), 1e-9);

            h.run(use, "Steve click 49 left").await("Deleted npc");
            assertTrue(h.entities("hologram").isEmpty());
        }
    }
}
