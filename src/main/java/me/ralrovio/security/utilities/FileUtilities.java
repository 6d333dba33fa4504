/*
 * Appends single formatted lines to plain text logs under the plugin's data folder: a per-player
 * file named by UUID, one of eight shared action logs, or a console log. Every write method
 * follows the same steps: create any missing folders and the file, open it in append mode, replace
 * placeholders in the given line, then write it followed by a line separator. Time and date
 * placeholders are formatted with patterns read from configuration.yml through a new FileManager
 * on each lookup.
 */
package me.ralrovio.security.utilities;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.ralrovio.security.Main;
import me.ralrovio.security.managers.FileManager;

import org.bukkit.entity.Player;

public class FileUtilities {

    public void newUserEntry(String line, Player player) {
        // This resolves to <data folder>/logs/users/<uuid>.txt, so a player keeps one file across
        // name changes.
        File file = new File(Main.pl.getDataFolder() + File.separator + "logs" +
                File.separator + "users", player.getUniqueId() + ".txt");
        try {
            if (!file.exists()) {
                // mkdirs creates both logs and users when absent; without it createNewFile would
                // throw for a missing folder.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            // Both writers are closed when the block ends, even when a placeholder or the write
            // throws. Closing the buffered writer flushes the line and closes the file writer, so
            // the second close does nothing more.
            try (FileWriter fileWriter = new FileWriter(file, true);
                 BufferedWriter bufferedWriter = new BufferedWriter(fileWriter)) {
                // Each replace swaps every occurrence of its token. Coordinates are block
                // positions, the floor of the exact location: a player at x = -0.5, y = 64.9
                // yields {player-x} -1 and {player-y} 64. Any token not listed stays as literal
                // text.
                bufferedWriter.write(line
                        .replace("{time}", getTime())
                        .replace("{date}", getDate())
                        .replace("{player-name}", player.getName())
                        .replace("{player-ip}", player.getAddress().getAddress().getHostAddress())
                        .replace("{player-uuid}", player.getUniqueId().toString())
                        .replace("{player-world}", player.getWorld().getName())
                        .replace("{player-mode}", player.getGameMode().toString())
                        .replace("{player-x}", String.valueOf(player.getLocation().getBlockX()))
                        .replace("{player-y}", String.valueOf(player.getLocation().getBlockY()))
                        .replace("{player-z}", String.valueOf(player.getLocation().getBlockZ()))
                );
                // Ends each entry with the platform's line separator.
                bufferedWriter.newLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void newGlobalEntry(String line, int type, Player player) {
        // The type selects which global log file the entry goes to
        File file = null;
        if (type == 1) {
            file = new File(Main.pl.getDataFolder() + File.separator + "logs", "place.txt");
        } else if (type == 2) {
            file = new File(Main.pl.getDataFolder() + File.separator + "logs", "break.txt");
        } else if (type == 3) {
            file = new File(Main.pl.getDataFolder() + File.separator + "logs", "sign.txt");
        } else if (type == 4) {
            file = new File(Main.pl.getDataFolder() + File.separator + "logs", "drop.txt");
        } else if (type == 5) {
            file = new File(Main.pl.getDataFolder() + File.separator + "logs", "join.txt");
        } else if (type == 6) {
            file = new File(Main.pl.getDataFolder() + File.separator + "logs", "quit.txt");
        } else if (type == 7) {
            file = new File(Main.pl.getDataFolder() + File.separator + "logs", "chat.txt");
        } else if (type == 8) {
            file = new File(Main.pl.getDataFolder() + File.separator + "logs", "command.txt");
        }
        try {
            // Callers must pass a type from 1 to 8; any other value leaves file null. With
            // assertions disabled, the exists call below then throws a NullPointerException, which
            // the IOException handler does not catch.
            assert file != null;
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            try (FileWriter fileWriter = new FileWriter(file, true);
                 BufferedWriter bufferedWriter = new BufferedWriter(fileWriter)) {
                bufferedWriter.write(line
                        .replace("{time}", getTime())
                        .replace("{date}", getDate())
                        .replace("{player-name}", player.getName())
                        .replace("{player-ip}", player.getAddress().getAddress().getHostAddress())
                        .replace("{player-uuid}", player.getUniqueId().toString())
                        .replace("{player-world}", player.getWorld().getName())
                        .replace("{player-mode}", player.getGameMode().toString())
                        .replace("{player-x}", String.valueOf(player.getLocation().getBlockX()))
                        .replace("{player-y}", String.valueOf(player.getLocation().getBlockY()))
                        .replace("{player-z}", String.valueOf(player.getLocation().getBlockZ()))
                );
                bufferedWriter.newLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void newConsoleEntry(String line) {
        File file = new File(Main.pl.getDataFolder() + File.separator + "logs", "console.txt");
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            try (FileWriter fileWriter = new FileWriter(file, true);
                 BufferedWriter bufferedWriter = new BufferedWriter(fileWriter)) {
                // Only time and date are filled in here, since no player is involved; player
                // tokens in the line are written unchanged.
                bufferedWriter.write(line
                        .replace("{time}", getTime())
                        .replace("{date}", getDate())
                );
                bufferedWriter.newLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String getTime() {
        // Each call builds a new FileManager, whose constructor restores any missing yml file and
        // rereads it from disk, so an edited pattern applies from the next entry. Because both
        // replace arguments are evaluated even when the line lacks the tokens, every entry builds
        // two. With a pattern such as HH:mm:ss, a write at 14:05:09 yields "14:05:09".
        SimpleDateFormat formatter = new SimpleDateFormat(
                new FileManager().getConfigurationString("options.format.time"));
        Date date = new Date();
        return formatter.format(date);
    }

    private String getDate() {
        // Same steps as getTime but with options.format.date; a pattern such as dd/MM/yyyy gives
        // day, month and four-digit year.
        SimpleDateFormat formatter = new SimpleDateFormat(
                new FileManager().getConfigurationString("options.format.date"));
        Date date = new Date();
        return formatter.format(date);
    }

}
