// Stand-in for Bukkit's BukkitTask: a timer that runs after its delay, then every period ticks.
package org.bukkit.scheduler;

public class BukkitTask {
    private final Runnable task;
    private final long period;
    private long ticksLeft;
    private boolean cancelled;

    BukkitTask(Runnable task, long delay, long period) {
        this.task = task;
        this.ticksLeft = delay;
        this.period = period;
    }

    void tick() {
        if (!cancelled && --ticksLeft <= 0) {
            ticksLeft = period;
            task.run();
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
