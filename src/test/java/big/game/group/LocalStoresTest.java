/*
 * Checks that GameController's local stores round-trip through their save and load methods: saved
 * accounts capped at the five newest, with a re-saved name keeping its slot; the user record and
 * its fallback to defaults; news capped at five; and the bet range at the top level. Each test
 * writes through the save methods and reads back through the load methods, so a change in either
 * side's layout shows up here.
 */
package big.game.group;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import bet.BetRange;
import big.net.handler.data.AccountEntry;
import big.net.handler.data.NewsEntry;

/**
 * GameController's local stores: saved accounts, the user record and the news; and its bet range.
 */
public class LocalStoresTest extends AppTest {
	private static AccountEntry entry(String name, int loginType) {
		AccountEntry e = new AccountEntry();
		e.account = name;
		e.password = "pw" + name;
		e.loginType = loginType;
		return e;
	}

	private static String[] names() {
		// Names in stored order, newest first; if nothing is stored, loadAccounts returns null and
		// the stream call throws.
		return Arrays.stream(GameController.loadAccounts()).map(e -> e.account).toArray(String[]::new);
	}

	@Test
	public void savedAccountsKeepTheNewestFiveAndReplaceTheirSlot() {
		assertNull(GameController.loadAccounts());
		// Six saves of one entry each: the oldest, a, drops out, and none has login type 1.
		for (String name : new String[] { "a", "b", "c", "d", "e", "f" }) {
			GameController.saveAccount(new AccountEntry[] { entry(name, 0) });
		}
		assertArrayEquals(new String[] { "f", "e", "d", "c", "b" }, names());
		assertFalse(GameController.checkAccountGmail());

		// Saving c again keeps its fourth place and id 3 and replaces the password; its login type
		// 1 makes checkAccountGmail true.
		AccountEntry again = entry("c", 1);
		again.password = "new";
		GameController.saveAccount(new AccountEntry[] { again });
		assertArrayEquals(new String[] { "f", "e", "d", "c", "b" }, names());
		assertEquals("new", GameController.loadAccounts()[3].password);
		assertEquals(3, GameController.loadAccounts()[3].id);
		assertTrue(GameController.checkAccountGmail());

		GameController.removeAccount("e");
		assertArrayEquals(new String[] { "f", "d", "c", "b" }, names());
		// Removing an unknown name leaves the list unchanged.
		GameController.removeAccount("unknown");
		assertArrayEquals(new String[] { "f", "d", "c", "b" }, names());

		GameController.saveAccount(new AccountEntry[] { entry("social1", 2) });
		// The second type-2 entry replaces the first instead of pushing out b, so only one such
		// entry is kept.
		GameController.saveAccount(new AccountEntry[] { entry("social2", 2) });
		assertArrayEquals(new String[] { "social2", "f", "d", "c", "b" }, names());

		GameController.clearAccounts();
		assertNull(GameController.loadAccounts());
	}

	@Test
	public void userRecordRoundTripsAndAMissingOneFallsBackToDefaults() {
		// News 7 is saved first so the last news id can be checked after the reload.
		GameController.saveNews(new NewsEntry[] { news(7) });
		GameController.userData.id = 42;
		GameController.userData.accountName = "kept";
		GameController.userData.password = "secret";
		GameController.userData.rememberPassword = true;
		GameController.userData.useSystemAccount = true;
		GameController.userData.sysId = "device";
		GameController.saveUserDataStore();
		// A fresh PlayerInfo clears memory, so every value checked next comes from storage.
		GameController.userData = new PlayerInfo();
		GameController.loadUserDataStore();
		assertEquals(42, GameController.userData.id);
		assertEquals("kept", GameController.userData.accountName);
		assertEquals("secret", GameController.userData.password);
		assertTrue(GameController.userData.useSystemAccount);
		assertEquals("device", GameController.userData.sysId);
		assertEquals(1, GameController.accountFlags & 1);
		assertEquals(7, GameController.getLastNewsId());
		// saved again at the next start, before any sign-in: the name and password stay
		GameController.saveUserDataStore();
		GameController.loadUserDataStore();
		assertEquals("secret", GameController.userData.password);

		// With rememberPassword false, the saved record drops the account name.
		GameController.userData.rememberPassword = false;
		GameController.saveUserDataStore();
		GameController.loadUserDataStore();
		assertEquals("", GameController.userData.accountName);

		// A four-byte record is written in place of the user record; loading then falls back to id
		// -1, bit 1 of accountFlags cleared and last news id 0.
		GameController.saveRMSData(new byte[] { 0, 0, 0, 9 }, "ICMiVA==", 1);
		GameController.loadUserDataStore();
		assertEquals(-1, GameController.userData.id);
		assertEquals(0, GameController.accountFlags & 1);
		assertEquals(0, GameController.getLastNewsId());
	}

	@Test
	public void newsKeepsTheNewestFive() {
		// Each newer batch goes in front and keeps its own order: 4, 5, 6, then 1 and 2, with 3
		// cut at five; the last news id is the first stored, 4.
		GameController.saveNews(new NewsEntry[] { news(1), news(2), news(3) });
		GameController.saveNews(new NewsEntry[] { news(4), news(5), news(6) });
		NewsEntry[] stored = GameController.loadNews();
		assertArrayEquals(new int[] { 4, 5, 6, 1, 2 }, Arrays.stream(stored).mapToInt(n -> n.id).toArray());
		assertEquals(4, GameController.getLastNewsId());
		// From a batch of six, only the first five are kept.
		GameController.saveNews(new NewsEntry[] { news(7), news(8), news(9), news(10), news(11), news(12) });
		assertArrayEquals(new int[] { 7, 8, 9, 10, 11 }, Arrays.stream(GameController.loadNews()).mapToInt(n -> n.id).toArray());
		GameController.clearNews();
		assertNull(GameController.loadNews());
	}

	@Test
	public void topBetLevelIsItsOwnRange() {
		// Level 0 runs from its own amount, 100, to the next level's amount, 500; at the top level
		// both ends are the top amount.
		GameController.betLevels = new BetRange[] { new BetRange(), new BetRange() };
		GameController.betLevels[0].amount = 100;
		GameController.betLevels[1].level = 1;
		GameController.betLevels[1].amount = 500;
		GameController.userData.betLevel = 0;
		assertArrayEquals(new int[] { 100, 500 }, GameController.getBetRange(0));
		GameController.userData.betLevel = 1;
		assertArrayEquals(new int[] { 500, 500 }, GameController.getBetRange(0));
	}

	private static NewsEntry news(int id) {
		NewsEntry n = new NewsEntry();
		n.id = id;
		n.title = "t" + id;
		n.content = "c" + id;
		return n;
	}
}
