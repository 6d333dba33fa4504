/*
 * Checks game mode rules read from the configuration: creative, disabled everywhere, is refused
 * with a message; spectator in world_nether is refused and replaced by adventure; and an op keeps
 * the mode chosen.
 */
package me.ralrovio.security.listeners;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import me.ralrovio.security.ServerTestCase;

import org.junit.Before;
import org.junit.Test;

public class GameModeTest extends ServerTestCase {

    @Before
    public void setUp() throws Exception {
        start();
        // Spectator is barred only in the listed world, with adventure named as the mode given
        // instead.
        write("configuration.yml", "options:\n  gamemodes:\n    creative:\n      disabled: true\n"
                + "    spectator:\n      disabled-worlds: [world_nether]\n      disabled-gamemode: adventure\n");
        run("@alice join 127.0.0.2");
    }

    @Test
    public void modeDisabledEverywhereIsUndone() throws Exception {
        assertEquals(Arrays.asList("[alice] \u00a7cThat game mode is disabled on this server."),
                run("@alice gamemode creative"));
    }

    @Test
    public void modeDisabledInTheWorldIsUndoneThereOnly() throws Exception {
        assertEquals(Arrays.asList("alice is now in SPECTATOR"), run("@alice gamemode spectator"));
        // In world the change goes through; in world_nether the refusal comes first, then the
        // switch to adventure prints.
        assertEquals(Arrays.asList("alice is now in SURVIVAL",
                "[alice] \u00a7cThat game mode is disabled in this world.", "alice is now in ADVENTURE"),
                run("@alice gamemode survival", "@alice move world_nether 0 64 0", "@alice gamemode spectator"));
    }

    @Test
    public void bypassPermissionKeepsTheMode() throws Exception {
        assertEquals(Arrays.asList("alice is now in CREATIVE"), run("@alice op", "@alice gamemode creative"));
    }
}
