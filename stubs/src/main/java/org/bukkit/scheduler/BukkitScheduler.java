// Stand-in for the Bukkit API: asynchronous tasks run on one worker thread, later ones on the
// server thread, when it calls runPending.
package org.bukkit.scheduler;

import java.util.PriorityQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Scheduler worker");
        thread.setDaemon(true);
        return thread;
    });
    private final PriorityQueue<Later> later = new PriorityQueue<>();
    private long scheduled;
    private int running;

    private static final class Later implements Comparable<Later> {
        final long due, order;
        final Runnable task;

        Later(long due, long order, Runnable task) {
            this.due = due;
            this.order = order;
            this.task = task;
        }

        @Override
        public int compareTo(Later other) {
            return due != other.due ? Long.compare(due, other.due) : Long.compare(order, other.order);
        }
    }

    public synchronized void runTaskAsynchronously(JavaPlugin plugin, final Runnable task) {
        running++;
        worker.execute(() -> {
            run(task);
            synchronized (this) {
                running--;
                notifyAll();
            }
        });
    }

    /**
     * Like runTaskAsynchronously, this ignores the plugin, whereas Bukkit rejects a null or
     * disabled one; the delay here is ticks times 50 ms of wall-clock time, not a count of server
     * ticks.
     */
    public synchronized void runTaskLater(JavaPlugin plugin, Runnable task, long ticks) {
        later.add(new Later(System.currentTimeMillis() + ticks * 50, scheduled++, task));
        notifyAll();
    }

    /** Runs on the calling (server) thread until no task, nor any task those schedule, is left. */
    public void runPending() throws InterruptedException {
        while (true) {
            Later next;
            synchronized (this) {
                next = later.peek();
                if (next == null && running == 0) return;
                long wait = next == null ? 0 : next.due - System.currentTimeMillis();
                if (next == null || wait > 0) {
                    wait(wait);
                    continue;
                }
                later.poll();
            }
            run(next.task);
        }
    }

    private static void run(Runnable task) {
        try {
            task.run();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
