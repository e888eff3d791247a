/*
 * Enabling creates skins.yml and npcs.yml; a bare /badnpc prints its usage, and a select queued
 * after restart is answered once the plugin has been disabled.
 */
package net.calrilor.badnpc;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void enablesWithItsFilesAndAnswersWithUsage() throws Exception {
        try (Harness h = new Harness("1.0")) {
            assertTrue(Files.exists(h.dir.resolve("plugins/BadNpc/skins.yml")));
            assertTrue(Files.exists(h.dir.resolve("plugins/BadNpc/npcs.yml")));
            h.run("join Steve op", "Steve /badnpc").await("[Steve] [BadNpc]! Usage: /badnpc spawn <skin url> | /badnpc select");
            h.run("restart", "Steve /badnpc select").await("Disabled BadNpc");
            h.await("No nearby npc found.");
        }
    }
}
