// Stand-in for the Spigot 1.20 API type of this name: only the members that BadNpc or the stand-in server call.
package org.bukkit.entity;

public interface TextDisplay extends Display {

    String getText();

    void setText(String text);
}
