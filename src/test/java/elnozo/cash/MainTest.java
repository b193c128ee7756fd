/*
 * Runs the Cash plug-in end to end: each test builds a Server on the compiled classes and a
 * temporary plugins folder, then feeds it typed lines. Replies are checked against messages.yml
 * entries with their placeholders filled in, and balances are checked against the saved
 * players.yml text. restart reloads the plug-in over the same folder, so files survive while ops
 * and players start over.
 */
package elnozo.cash;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test starts Main from the built classes in the stand-in server, with Bob as an op and
 * Ana as a plain player, and reads what they are sent and players.yml on disk.
 */
class MainTest {

	/**
	 * JUnit gives each test a fresh empty folder, so no saved balance or edited config leaks
	 * between tests.
	 */
	@TempDir
	File plugins;
	Server server;

	@BeforeEach
	void start() throws Exception {
		restart();
	}

	/**
	 * Ops live only in memory, so each reload must re-op Bob and rejoin both players.
	 */
	void restart() throws Exception {
		server = new Server(new File("target/classes"), plugins);
		server.handle("op Bob");
		server.handle("join Bob");
		server.handle("join Ana");
	}

	/**
	 * The named player's messages are cleared first, so the returned live list holds only this
	 * command's replies.
	 */
	List<String> type(String line) throws Exception {
		List<String> sent = server.players.get(line.split(" ")[0]).messages;
		sent.clear();
		server.handle(line);
		return sent;
	}

	/**
	 * Reads the bundled copy, not the data-folder one, and turns & into the § that the replies
	 * carry.
	 */
	String message(String key) {
		return YamlConfiguration.loadConfiguration(new File("target/classes/messages.yml")).getString(key).replace("&", "§");
	}

	String players() throws Exception {
		return Files.readString(new File(plugins, "Cash/players.yml").toPath());
	}

	@Test
	void enableWritesTheFilesAndKeepsEditedMessages() throws Exception {
		Path messages = new File(plugins, "Cash/messages.yml").toPath();
		assertTrue(Files.exists(messages) && new File(plugins, "Cash/config.yml").exists());
		// The \\$ keeps $cash literal, since replaceAll would reject $c as a group reference.
		Files.writeString(messages, Files.readString(messages).replaceAll("cashatual: .*", "cashatual: 'Saldo \\$cash'"));
		restart();
		assertEquals("Saldo 0", type("Ana /cash").get(0));
	}

	@Test
	void joinRegistersWithZeroOnceAndKeepsTheBalance() throws Exception {
		assertTrue(players().contains("Ana: 0"));
		type("Bob /addcash Ana 7");
		// Rejoining must keep the 7, not reset it to 0.
		server.handle("join Ana");
		assertTrue(players().contains("Ana: 7"));
	}

	@Test
	void cashShowsOwnAndOthersBalance() throws Exception {
		type("Bob /addcash Ana 12");
		assertEquals(message("cashatual").replace("$cash", "12"), type("Ana /cash").get(0));
		assertEquals(message("cashplayer").replace("$player", "Ana").replace("$cash", "12"), type("Bob /cash Ana").get(0));
		assertEquals(message("erroplayer"), type("Bob /cash Zed").get(0));
	}

	@Test
	void addcashAddsAndSaves() throws Exception {
		type("Bob /addcash Ana 30");
		// 30 plus 20 saves 50, while the reply names only the 20 just added.
		assertEquals(List.of(message("cashadicionado").replace("$cash", "20").replace("$player", "Ana")), type("Bob /addcash Ana 20"));
		assertTrue(players().contains("Ana: 50"));
	}

	@Test
	void addcashMistakes() throws Exception {
		assertEquals(message("permission"), type("Ana /addcash Ana 5").get(0));
		String usage = message("errocomando").replace("$comando", "addcash <player> <cash>");
		assertEquals(usage, type("Bob /addcash Ana").get(0));
		assertEquals(usage, type("Bob /addcash Ana cinco").get(0));
		// An eleven-digit amount, past int range, gets errocaracter rather than the usage line.
		assertEquals(message("errocaracter"), type("Bob /addcash Ana 12345678901").get(0));
		assertEquals(message("erroplayer"), type("Bob /addcash Zed 5").get(0));
		// With no player name this is a console command, and the 0 below shows nothing was added.
		server.handle("/addcash Ana 5");
		assertEquals(List.of("§cOnly players can use this command."), Bukkit.getConsoleSender().messages);
		assertTrue(players().contains("Ana: 0"));
	}

	@Test
	void remcashRemovesUpToTheBalance() throws Exception {
		type("Bob /addcash Ana 50");
		// 80 exceeds the 50 held and removes nothing; 50 - 20 leaves 30, and removing all 30 is
		// allowed.
		assertEquals(message("erroremover"), type("Bob /remcash Ana 80").get(0));
		assertEquals(message("cashremovido").replace("$player", "Ana").replace("$cash", "20"), type("Bob /remcash Ana 20").get(0));
		assertTrue(players().contains("Ana: 30"));
		type("Bob /remcash Ana 30");
		assertTrue(players().contains("Ana: 0"));
	}

	@Test
	void remcashMistakes() throws Exception {
		assertEquals(message("permission"), type("Ana /remcash Ana 1").get(0));
		String usage = message("errocomando").replace("$comando", "remcash <player> <cash>");
		assertEquals(usage, type("Bob /remcash Ana").get(0));
		// um fails as a number before Zed is looked up as a player, so the usage line wins.
		assertEquals(usage, type("Bob /remcash Zed um").get(0));
		assertEquals(message("erroplayer"), type("Bob /remcash Zed 1").get(0));
	}

	@Test
	void rstcashSetsZero() throws Exception {
		type("Bob /addcash Ana 40");
		assertEquals(message("cashresetado"), type("Bob /rstcash Ana").get(0));
		assertTrue(players().contains("Ana: 0"));
		assertEquals(message("permission"), type("Ana /rstcash Bob").get(0));
		assertEquals(message("errocomando").replace("$comando", "rstcash <player>"), type("Bob /rstcash").get(0));
		assertEquals(message("erroplayer"), type("Bob /rstcash Zed").get(0));
	}

	@Test
	void cashbuyGivesTheItemAndChargesItsCost() throws Exception {
		type("Bob /addcash Ana 220");
		assertEquals(message("itembuy").replace("$item", "espada").replace("$custo", "100"), type("Ana /cashbuy espada").get(0));
		// Type 276 with the name, lore and enchantments the plug-in set, as the stub's toString
		// prints them.
		String espada = "item 276 x1, name §bEspada de Cash, lore [§7Comprada com cash, §7Afiada, §7Inquebrável],"
				+ " enchantments {DURABILITY=3, DAMAGE_ALL=5}";
		assertEquals(espada, server.players.get("Ana").getInventory().items.get(0).toString());
		// The 35 gives fill the remaining slots, so the second espada is dropped at Ana's feet;
		// 220 - 2 x 100 leaves 20.
		for (int i = 1; i < 36; i++) {
			server.handle("give Ana 1");
		}
		type("Ana /cashbuy espada");
		assertEquals(espada, server.world.dropped.get(0).toString());
		assertTrue(players().contains("Ana: 20"));
	}

	@Test
	void cashbuyMistakes() throws Exception {
		type("Bob /addcash Ana 50");
		// espada costs 100, so 50 is short; picareta's cost of 50 then leaves exactly 0.
		assertEquals(message("cashinsu"), type("Ana /cashbuy espada").get(0));
		assertEquals(message("itemerro"), type("Ana /cashbuy arco").get(0));
		assertEquals(message("errocomando").replace("$comando", "cashbuy <item>"), type("Ana /cashbuy").get(0));
		assertEquals(message("itembuy").replace("$item", "picareta").replace("$custo", "50"), type("Ana /cashbuy picareta").get(0));
		assertTrue(players().contains("Ana: 0"));
		Path config = new File(plugins, "Cash/config.yml").toPath();
		Files.writeString(config, Files.readString(config).replace("gui: disabled", "gui: enabled"));
		// A fresh plug-in rereads config.yml, and with gui enabled cashbuy answers with the
		// configuration error.
		restart();
		assertEquals("§4§lConfiguration Error: gui: enabled is under development", type("Ana /cashbuy espada").get(0));
	}
}
