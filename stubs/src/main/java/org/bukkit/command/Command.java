// Stand-in for Bukkit's Command: its name is the one in plugin.yml, whatever label was typed.
package org.bukkit.command;

public class Command {
    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
