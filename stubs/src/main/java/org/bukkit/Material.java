// Stand-in for the Spigot 1.20 API type of this name: only the members that BadNpc or the stand-in server call.
package org.bukkit;

public enum Material {
    AIR, AMETHYST_SHARD, ARMOR_STAND, BARRIER, BLACK_STAINED_GLASS_PANE, BRICK, ECHO_SHARD, LIGHT_GRAY_STAINED_GLASS_PANE,
    NAME_TAG, NETHER_BRICK, PINK_STAINED_GLASS_PANE, PLAYER_HEAD, YELLOW_STAINED_GLASS_PANE
}
