package net.calrilor.badnpc;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpServer;

import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.inventory.meta.SkullMeta;

import standin.Impl;
import standin.StandInServer;
import standin.WebServer;

/**
 * The stand-in server running the plugin from target/classes, with the stand-in web server as its
 * skin service and update page; what the players see is kept in output.
 */
class Harness implements AutoCloseable {

    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    final PrintStream out = new PrintStream(output, true);
    final Path dir;
    final HttpServer web;
    final String address;
    final StandInServer server;
    int mark;

    Harness(String publishedVersion) throws Exception {
        dir = Files.createTempDirectory("badnpc");
        Files.createDirectories(dir.resolve("web"));
        web = WebServer.start(0, dir.resolve("web").toFile(), out);
        address = "http://127.0.0.1:" + web.getAddress().getPort();
        Files.writeString(dir.resolve("web/version.txt"), publishedVersion);
        Files.createDirectories(dir.resolve("plugins/BadNpc"));
        Files.writeString(dir.resolve("plugins/BadNpc/config.yml"),
                "skin-service: " + address + "\nupdate-url: " + address + "/version.txt\n");
        server = new StandInServer(dir.resolve("plugins").toFile(), new File("target/classes"), out);
    }

    /** Runs console lines; await and since look at what they print from here on. */
    Harness run(String... lines) {
        mark = output.toString().length();
        for (String line : lines) server.console(line);
        return this;
    }

    String since() {
        return output.toString().substring(mark);
    }

    String await(String text) throws InterruptedException {
        for (int i = 0; i < 200 && !since().contains(text); i++) Thread.sleep(50);
        if (!since().contains(text)) fail("No \"" + text + "\" in:\n" + since());
        return since();
    }

    /** Runs the line again until it prints the text, as after a restart's chunk loads. */
    String retry(String line, String text) throws InterruptedException {
        for (int i = 0; i < 100 && !run(line).since().contains(text); i++) Thread.sleep(50);
        return await(text);
    }

    /** Serves the skin and spawns an npc from it at Steve's place. */
    void spawn(String name, BufferedImage skin) throws Exception {
        ImageIO.write(skin, "png", dir.resolve("web/" + name).toFile());
        run("Steve /badnpc spawn " + address + "/" + name).await("Spawned in");
        server.console(""); // waits for the rest of the spawn task on the main thread
    }

    List<Entity> entities(String part) {
        return server.world.getEntities().stream().filter(e -> e.getCustomName().endsWith(":" + part)).collect(Collectors.toList());
    }

    int id(Entity entity) {
        return ((Impl.Ent) entity).id;
    }

    BufferedImage texture(Entity display) throws Exception {
        URL url = ((SkullMeta) ((ItemDisplay) display).getItemStack().getItemMeta()).getOwnerProfile().getTextures().getSkin();
        return ImageIO.read(url);
    }

    String file(String name) throws Exception {
        return Files.readString(dir.resolve("plugins/BadNpc/" + name));
    }

    @Override
    public void close() {
        server.stop();
        web.stop(0);
    }
}
