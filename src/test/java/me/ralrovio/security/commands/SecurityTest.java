/*
 * Drives the security command from the console and as a player, checking replies for the language
 * prefix, translated colour codes and the permission check. Each test starts a fresh server, so
 * replies come from the bundled language file.
 */
package me.ralrovio.security.commands;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import me.ralrovio.security.ServerTestCase;

import org.junit.Before;
import org.junit.Test;

public class SecurityTest extends ServerTestCase {

    private static final String INFORMATION =
            "[Security] \u00a77Logs activity and guards game modes and logins. Type \u00a7f/security help\u00a77 for commands.";

    @Before
    public void setUp() throws Exception {
        start();
    }

    @Test
    public void noOrUnknownArgumentShowsInformation() throws Exception {
        // A bare command and an unknown argument both give the information line.
        assertEquals(Arrays.asList(INFORMATION, INFORMATION), run("security", "security foo"));
    }

    @Test
    public void helpFillsPlaceholdersAndTranslatesColours() throws Exception {
        List<String> help = run("security help");
        assertEquals(3, help.size());
        assertEquals("\u00a78---- \u00a7f[Security] \u00a77version 1.0 \u00a78----", help.get(0));
        assertEquals("\u00a7f/security help \u00a77- shows this list.", help.get(1));
    }

    @Test
    public void reloadAnswersWithTheEditedLanguage() throws Exception {
        assertEquals(Arrays.asList("[Security] \u00a7aThe files were reloaded."), run("security reload"));
        // Overwrites the prefix and the reload message; &e must come back as a section-sign colour
        // code.
        write("language.yml", "language:\n  prefix: 'S'\n  reloaded: '{p} &eDone.'\n");
        assertEquals(Arrays.asList("S \u00a7eDone."), run("security reload"));
        assertEquals("S", run("security").get(0).substring(0, 1));
    }

    @Test
    public void playerWithoutThePermissionIsRefused() throws Exception {
        String refused = "[bob] [Security] \u00a7cYou do not have permission to do that.";
        // The join prints nothing, so the three lines are the three refused commands.
        assertEquals(Arrays.asList(refused, refused, refused),
                run("@bob join 127.0.0.2", "@bob /security", "@bob /security help", "@bob /security reload"));
        // Making the player op is enough to get the information line.
        assertEquals(Arrays.asList("[bob] " + INFORMATION), run("@bob op", "@bob /security"));
    }
}
