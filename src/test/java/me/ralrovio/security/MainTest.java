/*
 * Checks a first enable over a data folder that already holds a language file: only the absent
 * configuration and permissions files are written, the user's file stays byte for byte, both
 * permission nodes are registered, and the bare command pairs the user's prefix with the bundled
 * information text.
 */
package me.ralrovio.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.junit.Test;

public class MainTest extends ServerTestCase {

    @Test
    public void enablingWritesMissingDefaultsKeepsUserFilesAndRegistersPermissions() throws Exception {
        // Written before start so that enabling finds it already in place.
        write("language.yml", "language:\n  prefix: '<Guard>'\n");
        start();

        assertTrue(dataFile("configuration.yml").isFile());
        assertTrue(dataFile("permissions.yml").isFile());
        assertEquals("language:\n  prefix: '<Guard>'\n", new String(Files.readAllBytes(dataFile("language.yml").toPath()), "UTF-8"));
        assertNotNull(Bukkit.getPluginManager().getPermission("security.command"));
        assertNotNull(Bukkit.getPluginManager().getPermission("security.bypass-disabled-gamemode"));
        // The kept file's prefix is used; the information message it lacks comes from the bundled default.
        assertEquals(Arrays.asList("<Guard> \u00a77Logs activity and guards game modes and logins. Type \u00a7f/security help\u00a77 for commands."),
                run("security"));
    }
}
