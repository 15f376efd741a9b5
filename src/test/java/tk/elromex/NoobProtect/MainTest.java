package tk.elromex.NoobProtect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Each test starts the stand-in server, which loads the plugin from plugin.yml, and types lines at it
public class MainTest {
	/**
	 * A fresh empty folder for each test, so plugins/NoobProtect does not exist until the plugin
	 * writes it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// What a server on the test's folder prints for these lines
	String run(String... lines) throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		new Server(folder.getRoot(), new PrintStream(printed, true, "UTF-8"))
				.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		return printed.toString("UTF-8");
	}

	// A first install, whose config.yml holds no first logins yet
	@Test
	public void joinGreetsAndStoresFirstLogin() throws Exception {
		// The second join comes after /np off, to check the greeting for a player who is already
		// stored.
		String printed = run("join Steve", "Steve /np off", "join Steve");
		assertTrue(printed.contains("[Steve] \u00a79[PvP Protection]\u00a7d Welcome! You have PvP Protection!"));
		assertTrue(printed.contains("Welcome back Steve"));
		Path config = folder.getRoot().toPath().resolve("plugins/NoobProtect/config.yml");
		// \W+ spans the colon, line break and indent that YAML puts between nested keys; the value
		// must be a 13-digit number, the size of a current time in milliseconds.
		assertTrue(Files.readString(config).matches("(?s).*firstlogin:\\W+Steve: \\d{13}\\W.*"));
	}

	@Test
	public void statusShowsTimeLeftUntilOff() throws Exception {
		String printed = run("join Steve", "Steve /np status", "Steve /np off", "Steve /np status");
		// One hour less the few seconds the run takes: 59 minutes and 50 to 59 seconds, or 60
		// minutes and 0 if no full second has passed yet.
		assertTrue(printed.matches("(?s).* You have (59 minutes and 5\\d|60 minutes and 0) seconds of protection left.*"));
		assertTrue(printed.contains("[PvP Protection]\u00a7d has been disabled!"));
		assertTrue(printed.contains("[PvP Protection]\u00a7d is disabled!"));
		// Fails if a message still holds its placeholder unreplaced.
		assertFalse(printed.contains("<milliseconds>"));
	}

	@Test
	public void giveIsForOperators() throws Exception {
		// 3000000000 is above Integer.MAX_VALUE (2147483647), so the amount only works if it is
		// read as a long; Bob is no operator, and Bob as a target has never joined.
		String printed = run("join Steve", "Steve /np off", "op Alex", "Alex /np give Steve 3000000000", "Steve /np status",
				"Bob /np give Steve 60000", "Alex /np give Bob 60000");
		assertTrue(printed.contains("[Alex] You gave Steve 3000000000 milliseconds"));
		// 3000000000 ms / 60000 = 50000 minutes, shown as 50000 and 0 or, once a second passes,
		// 49999 and 5x.
		assertTrue(printed.matches("(?s).* You have (49999 minutes and 5\\d|50000 minutes and 0) seconds of protection left.*"));
		assertTrue(printed.contains("[Alex] You gave Bob"));
		assertTrue(printed.contains("[Bob] You don't have enough permissions for this command!"));
	}

	@Test
	public void restartKeepsFirstLogins() throws Exception {
		run("join Steve");
		// A second server on the same folder, where Steve never joins, must still accept Steve as
		// a target.
		assertTrue(run("op Alex", "Alex /np give Steve 60000").contains("[Alex] You gave Steve"));
	}

	@Test
	public void mistakesGetTheirAnswers() throws Exception {
		// A line starting with "/" is typed by the console, which has no player to report on.
		String printed = run("join Steve", "Steve /np fly", "Steve /np", "/np status");
		assertTrue(printed.contains("Command not found! I don't understand \"fly\""));
		assertTrue(printed.contains("[Steve] \u00a79[PvP Protection]\u00a7d Options: /np off, /np status, /np give <player> <time>"));
		assertTrue(printed.contains("[CONSOLE] \u00a79[PvP Protection]\u00a7d This command can only be run from a player!"));
	}

	@Test
	public void damageIsCancelledWhileEitherSideIsProtected() throws Exception {
		// Only Steve keeps protection, so every pairing with Steve, either as attacker or target
		// and by hand or by arrow, is cancelled, while Alex against Bob goes through.
		String printed = run("join Steve", "join Alex", "Alex /np off", "join Bob", "Bob /np off", "hit Alex Steve",
				"hit Steve Alex", "shoot Alex Steve", "shoot Steve Alex", "hit Alex Bob", "shoot Alex Bob");
		for (String line : new String[] { "hit Alex Steve", "hit Steve Alex", "shoot Alex Steve", "shoot Steve Alex" })
			assertTrue(printed.contains(line + ": cancelled"));
		// The unprotected attacker is told the target is protected, and the protected attacker is
		// told he can't fight.
		assertTrue(printed.contains("[Alex] \u00a79[PvP Protection]\u00a7d Player Steve has PvP"));
		assertTrue(printed.contains("[Steve] \u00a79[PvP Protection]\u00a7d You can't PvP"));
		assertTrue(printed.contains("hit Alex Bob: not cancelled"));
		assertTrue(printed.contains("shoot Alex Bob: not cancelled"));
	}

	@Test
	public void splashIsCancelledWhenAProtectedPlayerIsAmongThoseHit() throws Exception {
		String printed = run("join Steve", "join Alex", "Alex /np off", "join Bob", "Bob /np off",
				"splash Alex Bob Steve", "splash Steve Bob", "splash Alex Bob");
		assertTrue(printed.contains("splash Alex Bob Steve: cancelled"));
		assertTrue(printed.contains("splash Steve Bob: cancelled"));
		assertTrue(printed.contains("splash Alex Bob: not cancelled"));
	}
}
