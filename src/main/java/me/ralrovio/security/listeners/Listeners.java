/*
 * Listens for block, sign, item, join, quit, chat and command events. For each kind enabled under
 * options.log, it builds a line from the matching options.format template and passes it to
 * FileUtilities twice: once as a per-player entry and once as a global entry tagged with a number
 * from 1 to 8. Console commands get a single console entry instead. Logging runs in asynchronous
 * scheduler tasks, so config lookups and writes happen off the event's thread. The same class also
 * applies configured game-mode restrictions and login blacklists, which act directly on the event
 * rather than in a task.
 */
package me.ralrovio.security.listeners;

import me.ralrovio.security.Main;
import me.ralrovio.security.managers.FileManager;
import me.ralrovio.security.utilities.FileUtilities;

import org.bukkit.GameMode;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerCommandEvent;

public class Listeners implements Listener {

    @EventHandler(ignoreCancelled = true)
    public void onBlockPlace(final BlockPlaceEvent event){
        // Only the block type is read before scheduling; the coordinates and player are read from
        // the event inside the task, after this handler has returned.
        final String blockType = event.getBlock().getType().toString();
        Main.pl.bs.runTaskAsynchronously(Main.pl, new Runnable() {
            @Override
            public void run() {
                // The enable flag is checked inside the task, so each event schedules a task even
                // when logging for that kind is off.
                if(!new FileManager().getConfigurationBoolean("options.log.place")) return;
                new FileUtilities().newUserEntry(new FileManager().getConfigurationString("options.format.place")
                        .replace("{block-type}", blockType)
                        .replace("{block-x}", String.valueOf(event.getBlock().getX()))
                        .replace("{block-y}", String.valueOf(event.getBlock().getY()))
                        .replace("{block-z}", String.valueOf(event.getBlock().getZ())),
                        event.getPlayer());
                // Same text as the user entry, tagged 1 for placement; break uses 2, sign 3, drop
                // 4, join 5, quit 6, chat 7 and command 8.
                new FileUtilities().newGlobalEntry(new FileManager().getConfigurationString("options.format.place")
                                .replace("{block-type}", blockType)
                                .replace("{block-x}", String.valueOf(event.getBlock().getX()))
                                .replace("{block-y}", String.valueOf(event.getBlock().getY()))
                                .replace("{block-z}", String.valueOf(event.getBlock().getZ())), 1,
                        event.getPlayer());
            }
        });
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(final BlockBreakEvent event){
        final String blockType = event.getBlock().getType().toString();
        Main.pl.bs.runTaskAsynchronously(Main.pl, new Runnable() {
            @Override
            public void run() {
                if(!new FileManager().getConfigurationBoolean("options.log.break")) return;
                new FileUtilities().newUserEntry(new FileManager().getConfigurationString("options.format.break")
                        .replace("{block-type}", blockType)
                        .replace("{block-x}", String.valueOf(event.getBlock().getX()))
                        .replace("{block-y}", String.valueOf(event.getBlock().getY()))
                        .replace("{block-z}", String.valueOf(event.getBlock().getZ())),
                        event.getPlayer());
                new FileUtilities().newGlobalEntry(new FileManager().getConfigurationString("options.format.break")
                                .replace("{block-type}", blockType)
                                .replace("{block-x}", String.valueOf(event.getBlock().getX()))
                                .replace("{block-y}", String.valueOf(event.getBlock().getY()))
                                .replace("{block-z}", String.valueOf(event.getBlock().getZ())), 2,
                        event.getPlayer());
            }
        });
    }

    @EventHandler(ignoreCancelled = true)
    public void onSignChange(final SignChangeEvent event){
        Main.pl.bs.runTaskAsynchronously(Main.pl, new Runnable() {
            @Override
            public void run() {
                if(!new FileManager().getConfigurationBoolean("options.log.sign")) return;
                new FileUtilities().newUserEntry(new FileManager().getConfigurationString("options.format.sign")
                        .replace("{block-x}", String.valueOf(event.getBlock().getX()))
                        .replace("{block-y}", String.valueOf(event.getBlock().getY()))
                        .replace("{block-z}", String.valueOf(event.getBlock().getZ()))
                        .replace("{line-1}", event.getLine(0))
                        .replace("{line-2}", event.getLine(1))
                        .replace("{line-3}", event.getLine(2))
                        .replace("{line-4}", event.getLine(3)),
                        event.getPlayer());
                new FileUtilities().newGlobalEntry(new FileManager().getConfigurationString("options.format.sign")
                        .replace("{block-x}", String.valueOf(event.getBlock().getX()))
                        .replace("{block-y}", String.valueOf(event.getBlock().getY()))
                        .replace("{block-z}", String.valueOf(event.getBlock().getZ()))
                        .replace("{line-1}", event.getLine(0))
                        .replace("{line-2}", event.getLine(1))
                        .replace("{line-3}", event.getLine(2))
                        .replace("{line-4}", event.getLine(3)), 3, event.getPlayer());
            }
        });

    }

    @EventHandler(ignoreCancelled = true)
    public void onItemDrop(final PlayerDropItemEvent event){
        Main.pl.bs.runTaskAsynchronously(Main.pl, new Runnable() {
            @Override
            public void run() {
                if(!new FileManager().getConfigurationBoolean("options.log.drop")) return;
                // Type and amount come from the dropped item entity's stack, so dropping 16 stone
                // puts "16" in {item-amount}.
                new FileUtilities().newUserEntry(new FileManager().getConfigurationString("options.format.drop")
                                .replace("{item-type}",event.getItemDrop().getItemStack().getType().toString())
                                .replace("{item-amount}", String.valueOf(event.getItemDrop().getItemStack().getAmount())),
                        event.getPlayer());
                new FileUtilities().newGlobalEntry(new FileManager().getConfigurationString("options.format.drop")
                                .replace("{item-type}",event.getItemDrop().getItemStack().getType().toString())
                                .replace("{item-amount}", String.valueOf(event.getItemDrop().getItemStack().getAmount())),
                        4, event.getPlayer());
            }
        });
    }

    @EventHandler(ignoreCancelled = true)
    public void onJoin(final PlayerJoinEvent event){
        Main.pl.bs.runTaskAsynchronously(Main.pl, new Runnable() {
            @Override
            public void run() {
                if(!new FileManager().getConfigurationBoolean("options.log.join")) return;
                // Join and quit templates are logged as stored, with no placeholders replaced.
                new FileUtilities().newUserEntry(new FileManager().getConfigurationString("options.format.join"),
                        event.getPlayer());
                new FileUtilities().newGlobalEntry(new FileManager().getConfigurationString("options.format.join"),
                        5, event.getPlayer());
            }
        });

    }

    @EventHandler(ignoreCancelled = true)
    public void onQuit(final PlayerQuitEvent event){
        Main.pl.bs.runTaskAsynchronously(Main.pl, new Runnable() {
            @Override
            public void run() {
                if(!new FileManager().getConfigurationBoolean("options.log.quit")) return;
                new FileUtilities().newUserEntry(new FileManager().getConfigurationString("options.format.quit"),
                        event.getPlayer());
                new FileUtilities().newGlobalEntry(new FileManager().getConfigurationString("options.format.quit"),
                        6,
                        event.getPlayer());
            }
        });

    }

    @EventHandler(ignoreCancelled = true)
    public void onChat(final AsyncPlayerChatEvent event){
        Main.pl.bs.runTaskAsynchronously(Main.pl, new Runnable() {
            @Override
            public void run() {
                if(!new FileManager().getConfigurationBoolean("options.log.chat")) return;
                // {message} receives the chat text as the event holds it when the task runs; any
                // other placeholder in the template stays literal.
                new FileUtilities().newUserEntry(new FileManager().getConfigurationString("options.format.chat")
                                .replace("{message}", event.getMessage()),
                        event.getPlayer());
                new FileUtilities().newGlobalEntry(new FileManager().getConfigurationString("options.format.chat")
                                .replace("{message}", event.getMessage()),
                        7, event.getPlayer());
            }
        });

    }

    @EventHandler(ignoreCancelled = true)
    public void onCommand(final PlayerCommandPreprocessEvent event){
        Main.pl.bs.runTaskAsynchronously(Main.pl, new Runnable() {
            @Override
            public void run() {
                if(!new FileManager().getConfigurationBoolean("options.log.command")) return;
                // A player command message includes its leading slash, e.g. "/spawn home"; the
                // console handler adds the slash itself so both kinds of entry look alike.
                new FileUtilities().newUserEntry(new FileManager().getConfigurationString("options.format.command")
                                .replace("{command}", event.getMessage()),
                        event.getPlayer());
                new FileUtilities().newGlobalEntry(new FileManager().getConfigurationString("options.format.command")
                                .replace("{command}", event.getMessage()),
                        8, event.getPlayer());
            }
        });
    }

    @EventHandler(ignoreCancelled = true)
    public void onConsoleCommand(final ServerCommandEvent event) {
        Main.pl.bs.runTaskAsynchronously(Main.pl, new Runnable() {
            @Override
            public void run() {
                if(!new FileManager().getConfigurationBoolean("options.log.console")) return;
                // Console commands produce only this console entry, with no per-player or global
                // entry; typing "stop" logs "/stop".
                new FileUtilities().newConsoleEntry(new FileManager().getConfigurationString("options.format.console")
                        .replace("{command}","/" + event.getCommand()));
            }
        });

    }

    @EventHandler(ignoreCancelled = true)
    public void onGameModeChange(final PlayerGameModeChangeEvent event){
        // Holders of the bypass permission skip every check below, so they can switch to any mode
        // in any world.
        if (event.getPlayer().hasPermission(new FileManager().getPermission("bypass-disabled-gamemode")))
            return;
        // The key uses the new mode's lower-cased enum name, e.g. CREATIVE reads
        // options.gamemodes.creative.disabled. A mode disabled everywhere takes precedence, and
        // the per-world list is read only when that flag is false.
        if (new FileManager().getConfigurationBoolean("options.gamemodes." + event.getNewGameMode().toString().toLowerCase() + ".disabled")) {
            cancelSwap(event);
            // The message is sent right after cancelling, before the fallback mode is applied on
            // the next tick.
            event.getPlayer().sendMessage(new FileManager().getLanguage("disabled-gamemode", true));
        } else {
            // The player's current world name must match a list entry exactly, e.g. listing
            // "world_nether" blocks the mode only in that world.
            if (new FileManager().getConfigurationStringList("options.gamemodes." + event.getNewGameMode().toString().toLowerCase() + ".disabled-worlds").contains(event.getPlayer().getWorld().getName())) {
                cancelSwap(event);
                event.getPlayer().sendMessage(new FileManager().getLanguage("disabled-gamemode-world", true));
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPreLogin(AsyncPlayerPreLoginEvent event){
        // Checks run in the order IP, UUID, username and stop at the first match, so a player on
        // several lists gets the IP message. List.contains is exact and case-sensitive, so "Steve"
        // does not match a listed "steve".
        if(new FileManager().getConfigurationStringList("options.users.blacklisted-ips").contains(event.getAddress().getHostAddress())) {
            event.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, new FileManager().getLanguage("blacklisted-ip",true));
        }else if(new FileManager().getConfigurationStringList("options.users.blacklisted-uuids").contains(event.getUniqueId().toString())) {
            event.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, new FileManager().getLanguage("blacklisted-uuid",true));
        }else if(new FileManager().getConfigurationStringList("options.users.blacklisted-usernames").contains(event.getName())) {
            event.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, new FileManager().getLanguage("blacklisted-username",true));
        }
    }

    // Cancels the switch, and one tick later sets the player to the configured fallback game mode
    private void cancelSwap(final PlayerGameModeChangeEvent event){
        // The task below reads event.getNewGameMode() again, so the fallback it looks up belongs
        // to the mode that was refused.
        event.setCancelled(true);
        Main.pl.bs.runTaskLater(Main.pl, new Runnable() {
            @Override
            public void run() {
                // The configured name is upper-cased for GameMode.valueOf, so "survival" becomes
                // SURVIVAL. A name that is not a GameMode constant makes valueOf throw
                // IllegalArgumentException, and the player keeps their current mode. setGameMode
                // fires a new change event, which passes through onGameModeChange with the
                // fallback mode's own settings.
                event.getPlayer().setGameMode(GameMode.valueOf(new FileManager().getConfigurationString("options.gamemodes." + event.getNewGameMode().toString().toLowerCase() + ".disabled-gamemode").toUpperCase()));
                event.getPlayer().updateInventory();
            }
        },1);
    }
}
