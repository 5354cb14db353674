// Stand-in for Bukkit's Player: the stand-in server's one player, who prints and keeps what it is sent.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final List<String> received = new ArrayList<>();
    private Location location;

    public Player(Location location) {
        this.location = location;
        location.getWorld().getPlayers().add(this);
    }

    @Override
    public void sendMessage(String message) {
        received.add(message);
        System.out.println(message.replaceAll("§.", ""));
    }

    /**
     * Sent as a chat message here, fade times ignored; Bukkit shows it on screen.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        sendMessage("[Title] " + title + " - " + subtitle);
    }

    public boolean teleport(Location target) {
        location.getWorld().getPlayers().remove(this);
        target.getWorld().getPlayers().add(this);
        location = target;
        return true;
    }

    public Location getLocation() {
        return location;
    }

    public List<String> getReceived() {
        return received;
    }
}
