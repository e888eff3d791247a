package net.calrilor.badnpc.enums;

/**
 * The part of the selected npc that scrolling changes: a limb's rotation, or the hologram's height.
 */
public enum ModifyType {
    HEAD, BODY, RIGHT_ARM, LEFT_ARM, RIGHT_LEG, LEFT_LEG, HOLOGRAM
}
