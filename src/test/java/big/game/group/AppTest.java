package big.game.group;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.GameServer;
import standin.WebServer;

/**
 * Launches AppDelegate under Robolectric against the stand-in servers on loopback. The ports come
 * from the test.game.port and test.web.port settings (23456, and a free port for the web server,
 * by default).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final int PORT = Integer.getInteger("test.game.port", GameServer.PORT);
	static final int WEB_PORT = Integer.getInteger("test.web.port", 0);
	protected static GameServer server;
	protected static WebServer web;
	private static int names;
	protected ActivityController<AppDelegate> controller;
	protected AppDelegate app;

	@Before
	public void launch() throws Exception {
		if (server == null) {
			server = new GameServer(PORT).start();
			web = new WebServer(WEB_PORT).start();
		}
		ServerFetcher.baseUrl = "http://127.0.0.1:" + web.getPort() + "/";
		resetSingletons();
		controller = Robolectric.buildActivity(AppDelegate.class).setup();
		app = controller.get();
		GameController.serverPort = (short) PORT;
	}

	@After
	public void close() {
		CCDirector.sharedDirector().replaceScene(CCScene.node());
		GameController.networkThread.setRunning(false);
		if (GameController.socketConnection != null) {
			GameController.socketConnection.stop();
			GameController.socketConnection = null;
		}
	}

	/**
	 * A new process starts with no singletons: every static "instance" of the app's classes goes
	 * back to null before the next launch.
	 */
	private static void resetSingletons() throws Exception {
		BaseLayer.eventItemData = null;
		// Robolectric's class loader gives the classes no code source: the root is found from a class file
		Path root = Paths.get(AppTest.class.getClassLoader().getResource("big/game/group/GameController.class").toURI())
				.getParent().getParent().getParent().getParent();
		List<Path> classes;
		try (Stream<Path> walk = Files.walk(root)) {
			classes = walk.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
		}
		for (Path file : classes) {
			String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
			for (Field field : Class.forName(name, false, AppTest.class.getClassLoader()).getDeclaredFields()) {
				if (field.getName().equals("instance") && Modifier.isStatic(field.getModifiers())
						&& !Modifier.isFinal(field.getModifiers())) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
	}

	/** A name no other test uses. */
	protected static String uniqueName(String prefix) {
		return prefix + (++names) + System.nanoTime() % 100000;
	}

	/** Runs the director's frames (and what the network posted) for the given seconds. */
	protected void frames(float seconds) {
		for (int i = 0; i < seconds * 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	/**
	 * Runs frames until the condition holds; fails after ten seconds of real time. The condition is
	 * read under the server's lock, so a request that it shows handled is also recorded.
	 */
	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!holds(condition)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
			}
		}
	}

	private static boolean holds(BooleanSupplier condition) {
		synchronized (server) {
			return condition.getAsBoolean();
		}
	}

	/** Waits until the server has received this many more requests and their replies are handled. */
	protected void waitForRequests(int before, int count) {
		waitFor(() -> server.received.size() >= before + count && GameController.messageQueue.isEmpty());
		frames(0.2f);
	}

	/** Registers an account with a new name on the stand-in server. */
	protected static GameServer.Account account(String prefix) {
		synchronized (server) {
			return server.register(uniqueName(prefix), "pw");
		}
	}

	/** The requests the server handled since the first ones, pings and player-free notes left out. */
	protected static List<Integer> since(int before) {
		synchronized (server) {
			List<Integer> types = new ArrayList<Integer>(server.received.subList(before, server.received.size()));
			types.removeIf(type -> type == ConnectionPool.PING || type == ConnectionPool.PLAYER_FREE);
			return types;
		}
	}

	/** Runs the handler, checks that these requests reached the server, and waits for the replies. */
	protected void ask(Runnable handler, Integer... types) {
		int before = server.received.size();
		handler.run();
		waitFor(() -> since(before).size() >= types.length && GameController.messageQueue.isEmpty()
				&& WaitingBox.getInstance().getParent() == null);
		assertEquals(Arrays.asList(types), since(before).subList(0, types.length));
		frames(0.2f);
	}

	/** The fields the last request of this type carried. */
	protected static DataInputStream sent(int type) {
		return new DataInputStream(new ByteArrayInputStream(server.lastData.get(type)));
	}

	/** A field of an object or of its superclasses, whatever its access. */
	protected static Object field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass();; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null) {
					throw e;
				}
			}
		}
	}

	/** Registers an account on the stand-in server and signs in with it, until the hub shows. */
	protected GameServer.Account signIn(String name, String password) {
		GameServer.Account account;
		synchronized (server) {
			account = server.accounts.containsKey(name) ? server.accounts.get(name) : server.register(name, password);
		}
		GameController.userData.accountName = name;
		GameController.userData.password = password;
		GameController.userData.loginType = 0;
		GameController.c_request(GameController.currentScreen, 1, true, null);
		waitFor(() -> GameController.currentScreen instanceof HubScreen && !GameController.currentScreen.closing);
		return account;
	}

	/** Signs in until the hub shows, and returns it with no transfer target held from a list. */
	protected HubScreen enterHub(String name) {
		signIn(name, "pw");
		clearTransferTargets();
		return (HubScreen) GameController.currentScreen;
	}

	/** Forgets the players chosen in the four lists that a transfer pays. */
	protected static void clearTransferTargets() {
		GameController.transferAgent = null;
		GameController.transferCaoThu = null;
		GameController.transferPhuHo = null;
		GameController.transferFriend = null;
	}

	/** The text of the newest notice on the main layer, or null; the notices are then closed. */
	protected static String notice() {
		String text = null;
		for (CCNode child : new ArrayList<CCNode>(GameController.mainLayer.getChildren())) {
			if (child instanceof NotifyPopup) {
				text = labels(child).get(0);
				child.removeFromParentAndCleanup(true);
			}
		}
		return text;
	}

	/** Waits for a notice to show, then returns its text as notice() does. */
	protected String waitForNotice() {
		waitFor(() -> GameController.mainLayer.getChildren().stream().anyMatch(c -> c instanceof NotifyPopup));
		return notice();
	}

	/** The texts of the visible labels under a node, in tree order. */
	protected static List<String> labels(CCNode node) {
		List<String> texts = new ArrayList<String>();
		collect(node, texts);
		return texts;
	}

	private static void collect(CCNode node, List<String> texts) {
		if (!node.getVisible()) {
			return;
		}
		if (node instanceof CCLabel) {
			texts.add(((CCLabel) node).getString());
		}
		for (CCNode child : node.getChildren()) {
			collect(child, texts);
		}
	}
}
