// Stand-in for the Spigot 1.20 API type of this name: only the members that BadNpc or the stand-in server call.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Entity;

public interface World {

    <T extends Entity> T spawn(Location location, Class<T> clazz) throws IllegalArgumentException;

    List<Entity> getEntities();

    Chunk getChunkAt(Location location);
}
