// Stand-in for the Bukkit API's scheduler: repeating and one-time tasks counted in server ticks, run by tick().
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private static final class Task {
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long nextRun;

        Task(Plugin plugin, Runnable runnable, long nextRun, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }
    }

    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private int nextId = 1;
    private long currentTick;

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        tasks.put(nextId, new Task(plugin, task, currentTick + delay, period));
        return nextId++;
    }

    /** Runs the task once, on the next tick. */
    public void runTask(Plugin plugin, Runnable task) {
        tasks.put(nextId++, new Task(plugin, task, currentTick + 1, -1));
    }

    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    public void cancelTasks(Plugin plugin) {
        tasks.values().removeIf(task -> task.plugin == plugin);
    }

    /** One server tick: each task that is due runs, then waits its period, at least one tick, or is done if it runs once. */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks.values())) {
            if (task.nextRun <= currentTick) {
                task.nextRun = currentTick + Math.max(task.period, 1);
                if (task.period < 0) {
                    tasks.values().remove(task);
                }
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    Bukkit.getServer().error("Task of " + task.plugin.getName() + " generated an exception", e);
                }
            }
        }
    }
}
