/*
 * Runs players' console lines through the Harness, waits for the printed replies, then checks part
 * locations, view ranges and the id lines in npcs.yml. It covers selecting the nearest npc,
 * rotating it with held slots, hiding a part, deleting, the permissions those actions need, and
 * keeping ids across a restart.
 */
package net.calrilor.badnpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.entity.Display;
import org.bukkit.entity.Entity;
import org.junit.jupiter.api.Test;

class EditorTest {

    static String uuid(Entity entity) {
        // Part custom names are badnpc:<uuid>:<part>, so index 1 is the npc's uuid shared by all
        // its parts.
        return entity.getCustomName().split(":")[1];
    }

    @Test
    void selectsRotatesAndEditsTheNearestNpc() throws Exception {
        try (Harness h = new Harness("1.0")) {
            // Select is tried once before any npc exists, so the empty case prints its own
            // message.
            h.run("join Steve op", "Steve /badnpc select").await("[Steve] [BadNpc]! No nearby npc found.");
            h.spawn("skin.png", SpawnTest.skin(4));
            h.run("Steve tp 20 64 20");
            h.spawn("skin.png", SpawnTest.skin(4));
            // The npcs stand near the start and at 20,64,20; from 1,64,1 the first is far nearer,
            // so id 1 is expected.
            h.run("Steve tp 1 64 1", "Steve /badnpc select").await("You have selected npc 1");
            // The second head in the world list belongs to the second spawn, which must have
            // stored id 2.
            assertTrue(h.file("npcs.yml").contains(uuid(h.entities("head").get(1)) + ": 2"));

            Display arm = (Display) h.entities("right_arm1").get(0), arm2 = (Display) h.entities("right_arm2").get(0);
            // The plugin sends the held slot back to 4, so the reply is always slot 4. Slot 5
            // turns the yaw by -2 on both halves of the arm, and with sneak on slot 3 turns the
            // pitch by +2.
            h.run("Steve hold 5").await("[Steve] held slot 4");
            assertEquals(-2f, arm.getLocation().getYaw());
            assertEquals(-2f, arm2.getLocation().getYaw());
            h.run("Steve sneak on", "Steve hold 3").await("[Steve] held slot 4");
            assertEquals(2f, arm.getLocation().getPitch());

            int hitbox = h.id(h.entities("hitbox").get(0));
            h.run("Steve use " + hitbox).await("[Steve] opened Rotate npc");
            // Menu slot 13 switches the target to the head: the next hold of slot 5 tilts the head
            // by -2 and leaves the arm at its pitch of 2.
            h.run("Steve click 13 left", "Steve hold 5").await("[Steve] closed Rotate npc");
            assertEquals(-2f, h.entities("head").get(0).getLocation().getPitch());
            assertEquals(2f, arm.getLocation().getPitch());

            // Right-clicking menu slot 12 toggles the right arm; hiding sets view range 0 on both
            // halves and showing sets it back to 1.
            h.run("Steve use " + hitbox, "Steve click 12 right").await("[Steve] [BadNpc]! Right_arm is now invisible.");
            assertEquals(0f, arm.getViewRange());
            assertEquals(0f, arm2.getViewRange());
            h.run("Steve use " + hitbox, "Steve click 12 right").await("Right_arm is now visible.");
            assertEquals(1f, arm2.getViewRange());

            // Using the hitbox without sneaking deselects, after which slot 5 stays held and
            // nothing turns.
            h.run("Steve sneak off", "Steve use " + hitbox, "Steve hold 5").await("You have deselected the npc.");
            assertEquals(-2f, h.entities("head").get(0).getLocation().getPitch());
            assertTrue(h.since().contains("[Steve] held slot 5"));
        }
    }

    @Test
    void editorAndDeleteNeedTheirPermissionsAndKeepTheirItems() throws Exception {
        try (Harness h = new Harness("1.0")) {
            h.run("join Steve op", "join Alex", "Alex sneak on");
            h.spawn("skin.png", SpawnTest.skin(4));
            int hitbox = h.id(h.entities("hitbox").get(0));
            h.run("Alex use " + hitbox).await("[Alex] [BadNpc]! You do not have access to this action.");
            assertFalse(h.since().contains("opened"));

            h.server.players.get("Alex").permissions.add("badnpc.npc.edit");
            // Edit permission alone opens the menu, but the delete in slot 49 is still refused,
            // and no menu item ends up in Alex's inventory.
            h.run("Alex use " + hitbox, "Alex click 0 left", "Alex click 13 right", "Alex use " + hitbox, "Alex click 49 left")
                    .await("[Alex] [BadNpc]! You do not have access to this action.");
            assertFalse(h.since().contains("took"));
            // 13 entities are eleven part displays, one hitbox and one hologram, none removed.
            assertEquals(13, h.server.world.getEntities().size());
            assertTrue(h.file("npcs.yml").contains(": 1"));
        }
    }

    @Test
    void deletesAnNpcWithItsEntitiesAndId() throws Exception {
        try (Harness h = new Harness("1.0")) {
            h.run("join Steve op", "Steve sneak on");
            h.spawn("skin.png", SpawnTest.skin(4));
            h.run("Steve use " + h.id(h.entities("hitbox").get(0)), "Steve click 49 left").await("[Steve] Deleted npc");
            assertTrue(h.server.world.getEntities().isEmpty());
            // A YAML key always needs a colon, so no colon at all means no id line is left.
            assertFalse(h.file("npcs.yml").contains(":"));
            h.run("Steve /badnpc select").await("No nearby npc found.");
        }
    }

    @Test
    void reattachesNpcsWithTheirIdsAfterARestart() throws Exception {
        try (Harness h = new Harness("1.0")) {
            h.run("join Steve op");
            h.spawn("skin.png", SpawnTest.skin(4));
            h.run("Steve tp 30 64 30");
            h.spawn("skin.png", SpawnTest.skin(4));
            h.run("Steve sneak on", "Steve tp 0 64 0", "Steve use " + h.id(h.entities("hitbox").get(0)), "Steve click 49 left").await("Deleted npc");

            // retry repeats select until the restart has loaded the chunk; the npc left standing
            // keeps id 2.
            h.run("restart").retry("Steve /badnpc select", "You have selected npc 2");
            h.run("Steve hold 5").await("held slot 4");
            assertEquals(-2f, h.entities("right_arm1").get(0).getLocation().getPitch());
            h.spawn("skin.png", SpawnTest.skin(4));
            List<Entity> heads = h.entities("head");
            // The new npc gets id 1, the id freed by the delete, while the old one keeps 2.
            assertTrue(h.file("npcs.yml").contains(uuid(heads.get(1)) + ": 1"));
            assertTrue(h.file("npcs.yml").contains(uuid(heads.get(0)) + ": 2"));

            h.run("Steve tp 30 62.5 30");
            h.spawn("skin.png", SpawnTest.skin(4));
            // From y 63.3 the npc placed at y 64 is 0.7 away and the one at 62.5 is 0.8 away, so
            // npc 2 is expected.
            h.run("Steve tp 30 63.3 30", "Steve /badnpc select").await("You have selected npc 2");
        }
    }
}
