/*
 * With 1.1 published, only the op Steve gets the resource link and a bell sound; with 1.0
 * published, Steve gets no message within four seconds.
 */
package net.calrilor.badnpc;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class UpdateTest {

    @Test
    void tellsAnOpOfANewerVersionOnly() throws Exception {
        try (Harness h = new Harness("1.1")) {
            Thread.sleep(500);
            h.run("join Alex", "join Steve op").await("[Steve] [BadNpc]! https://www.spigotmc.org/resources/109428/");
            h.await("[Steve] sound BLOCK_BELL_USE");
            assertFalse(h.since().contains("[Alex]"));
        }
        try (Harness h = new Harness("1.0")) {
            Thread.sleep(500);
            h.run("join Steve op");
            Thread.sleep(3500);
            assertFalse(h.since().contains("[Steve]"));
        }
    }
}
