/*
 * Checks the login blacklists and their order: an IP match is reported before a UUID match, which
 * comes before a name match, and refused players never reach the join log.
 */
package me.ralrovio.security.listeners;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import me.ralrovio.security.ServerTestCase;

import org.bukkit.entity.Player;
import org.junit.Test;

public class LoginBlacklistTest extends ServerTestCase {

    @Test
    public void listedLoginsAreRefusedIpBeforeUuidBeforeName() throws Exception {
        start();
        write("configuration.yml", "options:\n  users:\n    blacklisted-ips: [127.0.0.9]\n"
                + "    blacklisted-uuids: ['" + Player.offlineUniqueId("carol") + "']\n"
                + "    blacklisted-usernames: [carol, dave]\n");
        // carol is on all three lists: from the listed IP she gets the IP message, from another IP
        // the account message, and the name message in neither case.
        assertEquals(Arrays.asList(
                "mallory was refused: \u00a7cYour IP address is blacklisted from this server.",
                "carol was refused: \u00a7cYour IP address is blacklisted from this server.",
                "carol was refused: \u00a7cYour account is blacklisted from this server.",
                "dave was refused: \u00a7cYour username is blacklisted from this server."),
                run("@mallory join 127.0.0.9", "@carol join 127.0.0.9", "@carol join 127.0.0.2", "@dave join 127.0.0.2",
                        "@erin join 127.0.0.2"));
        // Only erin's login went through.
        assertEquals(1, log("join.txt").size());
        assertEquals("erin", log("join.txt").get(0).substring(0, 4));
    }
}
