// Stand-in for the Spigot 1.20 API type of this name: only the members that BadNpc or the stand-in server call.
package org.bukkit.command;

public abstract class Command {

    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
