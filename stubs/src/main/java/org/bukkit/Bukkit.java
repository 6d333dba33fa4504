// Stand-in for the Bukkit API: the running server's scheduler and plug-in manager.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static BukkitScheduler scheduler;
    private static PluginManager pluginManager;

    /**
     * Each call replaces both; Bukkit refuses to set its server twice.
     */
    public static void setServer(BukkitScheduler scheduler, PluginManager pluginManager) {
        Bukkit.scheduler = scheduler;
        Bukkit.pluginManager = pluginManager;
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }
}
