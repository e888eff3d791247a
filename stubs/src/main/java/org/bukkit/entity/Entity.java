// Stand-in for the Spigot 1.20 API type of this name: only the members that BadNpc or the stand-in server call.
package org.bukkit.entity;

import org.bukkit.Location;

public interface Entity {

    Location getLocation();

    void setRotation(float yaw, float pitch);

    boolean teleport(Location location);

    void remove();

    String getCustomName();

    void setCustomName(String name);
}
