/*
 * Checks that each logged player action lands both in a file for its kind and in the player's own
 * file, named by offline UUID. Both players join before every test, so each player file opens with
 * a join line that the checks skip or count. Console commands, per-kind toggles and custom formats
 * are covered too.
 */
package me.ralrovio.security.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import me.ralrovio.security.ServerTestCase;

import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

public class ActivityLogTest extends ServerTestCase {

    private static final String ALICE = "users/" + Player.offlineUniqueId("alice") + ".txt";

    @Before
    public void setUp() throws Exception {
        start();
        run("@alice join 127.0.0.2", "@bob join 127.0.0.3");
    }

    @Test
    public void blockPlaceAndBreakAppendToUserAndGlobalLogs() throws Exception {
        // Lowercase material names come back as upper-case constants, and break.txt keeps both
        // players' lines in the order they ran.
        run("@alice place stone 1 2 3", "@bob break dirt -4 5 6", "@alice break tnt 7 8 9");
        assertEquals(Arrays.asList("alice placed STONE at 1 2 3 in world"), log("place.txt"));
        assertEquals(Arrays.asList("bob broke DIRT at -4 5 6 in world", "alice broke TNT at 7 8 9 in world"), log("break.txt"));
        List<String> alice = log(ALICE);
        // Entry zero is her join line.
        assertEquals(Arrays.asList("alice placed STONE at 1 2 3 in world", "alice broke TNT at 7 8 9 in world"),
                alice.subList(1, alice.size()));
    }

    @Test
    public void signLogsItsFourLines() throws Exception {
        run("@alice sign 1 64 2 Keep|out||here");
        // The pipes split the text into four sign lines, written back joined by " | ", so the
        // empty third line leaves two spaces between bars.
        assertEquals(Arrays.asList("alice wrote a sign at 1 64 2: Keep | out |  | here"), log("sign.txt"));
        assertEquals("alice wrote a sign at 1 64 2: Keep | out |  | here", log(ALICE).get(1));
    }

    @Test
    public void dropLogsTypeAndAmount() throws Exception {
        run("@alice drop diamond 3");
        // Players join at 0 64 0 in world, and the drop is logged at the player's position.
        assertEquals(Arrays.asList("alice dropped 3 DIAMOND at 0 64 0"), log("drop.txt"));
        assertEquals("alice dropped 3 DIAMOND at 0 64 0", log(ALICE).get(1));
    }

    @Test
    public void joinAndQuitFillThePlayerPlaceholders() throws Exception {
        run("@alice quit");
        assertEquals(Arrays.asList("alice (" + Player.offlineUniqueId("alice") + ") joined from 127.0.0.2 in world at 0 64 0, SURVIVAL",
                "bob (" + Player.offlineUniqueId("bob") + ") joined from 127.0.0.3 in world at 0 64 0, SURVIVAL"), log("join.txt"));
        assertEquals(Arrays.asList("alice quit in world at 0 64 0"), log("quit.txt"));
        // Her file holds her join and her quit line.
        assertEquals(2, log(ALICE).size());
    }

    @Test
    public void chatAndPlayerCommandsLogTheirMessage() throws Exception {
        run("@alice chat hello there", "@bob /security help");
        assertEquals(Arrays.asList("alice: hello there"), log("chat.txt"));
        assertEquals(Arrays.asList("bob ran /security help"), log("command.txt"));
        assertEquals("alice: hello there", log(ALICE).get(1));
    }

    @Test
    public void consoleCommandsGoToTheConsoleLogAlone() throws Exception {
        run("security reload");
        assertEquals(Arrays.asList("The console ran /security reload"), log("console.txt"));
        // This console command leaves command.txt unwritten.
        assertFalse(dataFile("logs/command.txt").exists());
    }

    @Test
    public void aToggleOffStopsBothLogs() throws Exception {
        write("configuration.yml", "options:\n  log:\n    chat: false\n");
        // Only the chat toggle is off; the drop still reaches drop.txt and her file, which then
        // holds join and drop alone.
        run("@alice chat secret", "@alice drop stone 1");
        assertFalse(dataFile("logs/chat.txt").exists());
        assertEquals(Arrays.asList("alice dropped 1 STONE at 0 64 0"), log("drop.txt"));
        assertEquals(2, log(ALICE).size());
    }

    @Test
    public void timeDateAndFlooredCoordinatesAreFilled() throws Exception {
        // The patterns yyyy and ss give a four-digit year and two-digit seconds.
        write("configuration.yml", "options:\n  format:\n    date: 'yyyy'\n    time: 'ss'\n    chat: '{date}|{time}|{player-x} {player-y} {player-z}'\n");
        // Block coordinates floor rather than truncate: 12.7 gives 12 and -0.5 gives -1, while 70
        // stays 70.
        run("@alice move world_nether 12.7 70 -0.5", "@alice chat x");
        String line = log("chat.txt").get(0);
        assertTrue(line, line.matches("\\d{4}\\|\\d\\d\\|12 70 -1"));
    }
}
