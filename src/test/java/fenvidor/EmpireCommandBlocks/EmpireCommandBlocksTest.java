package fenvidor.EmpireCommandBlocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Plays each use of the plug-in on the stand-in server, which loads it through plugin.yml. */
public class EmpireCommandBlocksTest {
	/**
	 * Keys are the held item ids the tests arm with. Item 3 is op-only, which refuses bob even
	 * with ecb.use, and the error test expects items 4 and 5 to fail on a block click.
	 */
	private static final String ITEMS = "items:\n"
			+ "  1: {type: BLOCK, commands: ['say %player% on %blockid%', 'say again %player% %player%']}\n"
			+ "  2: {type: PLAYER, commands: ['say %player% hit %playerclicked%']}\n"
			+ "  3: {type: NONE, onlyop: true, commands: ['say %player%']}\n"
			+ "  4: {type: NONE, commands: ['say first', 'say %playerclicked%']}\n"
			+ "  5: {type: BLOCK, commands: ['say 100%']}\n";
	/**
	 * The plug-in cancels the first click, and the second goes ahead because that first click
	 * disarmed the player.
	 */
	private static final String DISARMED = "(the click was cancelled)\n(the click went ahead)\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * One buffer outlives every server a test starts, since each start wraps the same stream.
	 */
	private final ByteArrayOutputStream shown = new ByteArrayOutputStream();
	private Server server;

	private File configFile() {
		return new File(folder.getRoot(), "plugins/EmpireCommandBlocks/config.yml");
	}

	/** Starts the server in the temporary folder over the given config.yml, or none. */
	private void start(String config) throws Exception {
		if (config != null) {
			configFile().getParentFile().mkdirs();
			Files.write(configFile().toPath(), config.getBytes(StandardCharsets.UTF_8));
		}
		// Each call builds a new server over the same folder, so a second start reads whatever
		// config.yml now holds.
		server = new Server(folder.getRoot(), new PrintStream(shown, true));
	}

	/** Plays console lines and returns what they showed. */
	private String play(String... lines) {
		shown.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return shown.toString();
	}

	/** Arms the player holding the item, then clicks twice. */
	private String armedClick(String player, int item, String click) {
		return play("hold " + player + " " + item, "chat " + player + " /ecb", click, click);
	}

	@Test
	public void enableWritesTheDefaultsOnceAndKeepsAnEditedConfig() throws Exception {
		start(null);
		String written = new String(Files.readAllBytes(configFile().toPath()), StandardCharsets.UTF_8);
		// With no file written, enabling saves the packed defaults, recognised here by keys 35 and
		// 289.
		assertTrue(written, written.contains("35:") && written.contains("289:") && written.contains("- kill %player%"));

		start(ITEMS);
		String kept = new String(Files.readAllBytes(configFile().toPath()), StandardCharsets.UTF_8);
		assertTrue(kept, kept.contains("say %player% hit %playerclicked%"));
		assertFalse(kept, kept.contains("35:"));

		// A config that is not valid YAML loads as empty, yet must be left on disk byte for byte.
		String broken = ITEMS + "  6: {type: BLOCK\n";
		start(broken);
		assertEquals(broken, new String(Files.readAllBytes(configFile().toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void ecbArmsAndDisarmsPermittedPlayersOnly() throws Exception {
		start(ITEMS);
		assertEquals("[to bob] [ECB] EmpireCommandBlocks command executing with item has been activated.\n"
				+ "[to bob] [ECB] EmpireCommandBlocks command executing with item has been deactivated.\n"
				+ "(the click went ahead)\n",
				play("perm bob ecb.use", "hold bob 1", "chat bob /ecb", "chat bob /ecb", "click bob 1"));
		// Carol holds no ecb.use, so she gets the usage line and her click is not handled.
		assertEquals("[to carol] /ecb [reload]\n(the click went ahead)\n", play("chat carol /ecb", "click carol 1"));
		assertEquals("[to bob] [ECB] You should use valid arguments or no arguments.\n", play("chat bob /ecb anything"));
		assertTrue(play("ecb").startsWith("[console] [ECB] It seems that you are on the console."));
	}

	@Test
	public void reloadReadsAnItemAddedAfterTheStart() throws Exception {
		start(ITEMS);
		// The two-space indent makes the appended line a new entry under items:.
		Files.write(configFile().toPath(), "  9: {type: BLOCK, commands: ['say reloaded']}\n".getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.APPEND);
		play("op alice");
		// Item 9 is unknown until a reload, because the config was read at start.
		assertTrue(armedClick("alice", 9, "click alice 1").contains("Use a registered block!"));

		// Bob lacks ecb.reload here, and the refusal reads as a bad argument.
		assertEquals("[to bob] [ECB] You should use valid arguments or no arguments.\n", play("chat bob /ecb reload"));
		assertEquals("[to dave] [ECB] EmpireCommandBlocks' Config reloaded.\n", play("perm dave ecb.reload", "chat dave /ecb reload"));
		assertTrue(armedClick("alice", 9, "click alice 1").contains("<alice> say reloaded\n"));
	}

	@Test
	public void blockClickRunsTheItemsCommandsAsChat() throws Exception {
		start(ITEMS);
		// The block id 7 fills %blockid%, giving "say alice on 7".
		String out = play("op alice") + armedClick("alice", 1, "click alice 7");
		assertTrue(out, out.contains("<alice> say alice on 7\n"));
		assertTrue(out, out.contains("<alice> say again alice alice\n"));
		assertTrue(out, out.endsWith("[to alice] [ECB] All Commands have been executed.\n" + DISARMED));
	}

	@Test
	public void blockClickErrorsDisarm() throws Exception {
		start(ITEMS);
		play("op alice", "perm bob ecb.use");
		// Each row holds the player, held item, click line and expected message; item 8 is not
		// configured, and the last row clicks in the air.
		String[][] cases = {
				{ "alice", "8", "click alice 1", "Use a registered block!" },
				{ "alice", "2", "click alice 1", "Try to use it with players." },
				{ "bob", "3", "click bob 1", "You don't have enough permissions to use this block." },
				{ "bob", "1", "click bob 1", "You don't have enough permissions to use this block." },
				{ "alice", "4", "click alice 1", "Something went wrong" },
				{ "alice", "5", "click alice 1", "Something went wrong" },
				{ "alice", "1", "click alice", "Something went wrong" } };
		for (String[] c : cases) {
			String out = armedClick(c[0], Integer.parseInt(c[1]), c[2]);
			// No "<player>" line shows that none of the item's commands ran.
			assertTrue(out, out.contains(c[3]) && out.endsWith(DISARMED) && !out.contains("<" + c[0] + ">"));
		}
		// The per-item node lets non-op bob use item 1.
		play("perm bob ecb.use.item.1");
		assertTrue(armedClick("bob", 1, "click bob 1").contains("All Commands have been executed."));
	}

	@Test
	public void playerClickFillsInTheClickedPlayer() throws Exception {
		start(ITEMS);
		play("op alice");
		String out = armedClick("alice", 2, "clickplayer alice bob");
		assertTrue(out, out.contains("<alice> say alice hit bob\n[to alice] [ECB] All Commands have been executed.\n" + DISARMED));
		// Item 1 is a BLOCK item, so clicking a player is refused and still disarms.
		out = armedClick("alice", 1, "clickplayer alice bob");
		assertTrue(out, out.contains("Try to use it with blocks.") && out.endsWith(DISARMED));
	}
}
