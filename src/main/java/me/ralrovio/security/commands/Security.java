/*
 * Handles the security command inside an asynchronous scheduler task. The task checks the
 * configured command permission, then sends help lines, reloads files, or shows usage information,
 * depending on the first argument. It fills the {p}, {c} and {v} placeholders with the prefix, the
 * label and the plugin version.
 */
package me.ralrovio.security.commands;

import me.ralrovio.security.Main;
import me.ralrovio.security.managers.FileManager;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Security implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
        // onCommand returns before this task runs, so the permission refusal and every reply come
        // from the async thread, not from the returned value.
        Main.pl.bs.runTaskAsynchronously(Main.pl, new Runnable() {
            @Override
            public void run() {
                String prefix = Main.pl.getPrefix();
                if(!sender.hasPermission(new FileManager().getPermission("command"))) {
                    sender.sendMessage(new FileManager().getLanguage("no-permission",true).replace("{p}",prefix));
                    return;
                }
                if(args.length == 0) {
                    sender.sendMessage(new FileManager().getLanguage("information",true).replace("{p}",prefix).replace("{c}",label));
                    return;
                }

                // Subcommands ignore case, so "HELP" and "Reload" both match; any other first
                // argument gets the same information message as no arguments.
                if(args[0].equalsIgnoreCase("help")) {
                    for(String s : new FileManager().getLanguageStringList("help")) {
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&',s.replace("{p}",prefix).replace("{v}",Main.pl.getVersion()).replace("{c}",label)));
                    }
                }else if(args[0].equalsIgnoreCase("reload")) {
                    new FileManager().reload();
                    sender.sendMessage(new FileManager().getLanguage("reloaded",true).replace("{p}",prefix));
                }else {
                    sender.sendMessage(new FileManager().getLanguage("information",true).replace("{p}",prefix).replace("{c}",label));
                }
            }
        });
        return true;
    }
}
