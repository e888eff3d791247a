/*
 * Keeps one YAML file from the plugin's data folder loaded in memory. The constructor creates the
 * file and its folders when missing and then loads it; contains, getSkin and setSkin all work on
 * that in-memory copy until saveConfig writes it back. getSkin and setSkin use the same eleven
 * sub-keys, so a skin written with setSkin reads back whole with getSkin. IO failures while
 * creating or saving are printed and not rethrown.
 */
package net.calrilor.badnpc.objects;

import java.io.File;
import java.io.IOException;

import net.calrilor.badnpc.BadNpc;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YAML file in the plugin's data folder, made empty when missing.
 */
public class NekoConfig {

	BadNpc plugin;
	File file;
	FileConfiguration config;

	public NekoConfig(String name, BadNpc plugin) {
		this.plugin = plugin;
		file = new File(plugin.getDataFolder(), name);
		try {
			// The parent folders must exist before createNewFile can make the file; createNewFile
			// leaves a file that already exists untouched, so saved content survives a restart.
			file.getParentFile().mkdirs();
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A newly created empty file loads as an empty configuration.
		config = YamlConfiguration.loadConfiguration(file);
	}

	public FileConfiguration getConfig() {
		return config;
	}

	public boolean contains(String key) {
		return config.contains(key);
	}

	/**
	 * The eleven part values stored under the key, named as the upload's part keys.
	 */
	public NpcSkin getSkin(String key) {
		// getString gives null for a missing sub-key, so a key that is not in the file yields a
		// skin whose parts are all null rather than an error.
		NpcSkin skin = new NpcSkin(plugin, key);
		skin.setHead(config.getString(key + ".head"));
		skin.setBody1(config.getString(key + ".body1"));
		skin.setBody2(config.getString(key + ".body2"));
		skin.setRightArm1(config.getString(key + ".right_arm1"));
		skin.setRightArm2(config.getString(key + ".right_arm2"));
		skin.setLeftArm1(config.getString(key + ".left_arm1"));
		skin.setLeftArm2(config.getString(key + ".left_arm2"));
		skin.setRightLeg1(config.getString(key + ".right_leg1"));
		skin.setRightLeg2(config.getString(key + ".right_leg2"));
		skin.setLeftLeg1(config.getString(key + ".left_leg1"));
		skin.setLeftLeg2(config.getString(key + ".left_leg2"));
		return skin;
	}

	public void setSkin(String key, NpcSkin skin) {
		// These sets change only the in-memory configuration; nothing reaches the disk until
		// saveConfig runs.
		config.set(key + ".head", skin.getHead());
		config.set(key + ".body1", skin.getBody1());
		config.set(key + ".body2", skin.getBody2());
		config.set(key + ".right_arm1", skin.getRightArm1());
		config.set(key + ".right_arm2", skin.getRightArm2());
		config.set(key + ".left_arm1", skin.getLeftArm1());
		config.set(key + ".left_arm2", skin.getLeftArm2());
		config.set(key + ".right_leg1", skin.getRightLeg1());
		config.set(key + ".right_leg2", skin.getRightLeg2());
		config.set(key + ".left_leg1", skin.getLeftLeg1());
		config.set(key + ".left_leg2", skin.getLeftLeg2());
	}

	public void saveConfig() {
		try {
			// Saving writes the whole in-memory configuration over the file.
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
