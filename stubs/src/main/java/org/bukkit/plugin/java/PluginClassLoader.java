// Stand-in for the loader a Spigot server gives each plugin: reads plugin.yml from the plugin's jar (or
// classes folder), loads its main class in a new class loader and hands it its description and data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public final class PluginClassLoader extends URLClassLoader {

    public final Map<String, Object> yaml;
    public final JavaPlugin plugin;

    public PluginClassLoader(File source, File pluginsFolder) throws Exception {
        super(new URL[] {source.toURI().toURL()}, PluginClassLoader.class.getClassLoader());
        try (InputStream in = findResource("plugin.yml").openStream()) {
            yaml = new Yaml().load(in);
        }
        PluginDescriptionFile description = new PluginDescriptionFile((String) yaml.get("name"),
                String.valueOf(yaml.get("version")), (String) yaml.get("main"));
        plugin = (JavaPlugin) loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(pluginsFolder, description.getName()));
    }
}
