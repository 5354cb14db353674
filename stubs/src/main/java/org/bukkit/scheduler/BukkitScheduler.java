// Stand-in for Bukkit's BukkitScheduler: the server's ticks run its timers.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        BukkitTask timer = new BukkitTask(task, delay, period);
        tasks.add(timer);
        return timer;
    }

    public void tick() {
        tasks.removeIf(BukkitTask::isCancelled);
        // A copy, since a task may start or stop timers.
        new ArrayList<>(tasks).forEach(BukkitTask::tick);
    }
}
