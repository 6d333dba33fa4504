/*
 * Plugin entry point: on enable it stores itself in a static field, writes default files through
 * FileManager, registers two permission nodes, binds the security command to Security and
 * registers the Listeners handler class. The command and listener code reach the shared instance
 * and its scheduler through Main.pl.
 */
package me.ralrovio.security;

import me.ralrovio.security.commands.Security;
import me.ralrovio.security.listeners.Listeners;
import me.ralrovio.security.managers.FileManager;

import org.bukkit.Bukkit;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Main extends JavaPlugin {

    /**
     * Set first in onEnable, before any command or listener is registered, so Security and
     * Listeners can use it; it is null until then.
     */
    public static Main pl;
    public BukkitScheduler bs = Bukkit.getScheduler();
    private PluginManager plm = Bukkit.getPluginManager();

    public String getPrefix() {
        return new FileManager().getLanguage("prefix",false);
    }

    public String getVersion() {
        return getDescription().getVersion();
    }

    @Override
    public void onEnable() {
        pl = this;
        registerFiles();
        registerPermissions();
        registerCommands();
        registerListeners();
    }

    private void registerFiles() {
        new FileManager().saveDefault();
    }

    private void registerPermissions() {
        plm.addPermission(new Permission(new FileManager().getPermission("bypass-disabled-gamemode")));
        plm.addPermission(new Permission(new FileManager().getPermission("command")));
    }

    private void registerCommands() {
        // getCommand returns null if no command named security is declared in the plugin
        // description, so that declaration must exist.
        getCommand("security").setExecutor(new Security());
    }

    private void registerListeners() {
        plm.registerEvents(new Listeners(),this);
    }
}
