package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: AppDelegate shows the loading screen; its steps load what the game needs and open the
 * login screen when no account is stored. Also the README's start command, which prints the
 * running screen.
 */
public class StartTest extends AppTest {
	@Test
	public void launchShowsTheLoadingScreenAndItsStepsOpenTheLoginScreen() {
		ShadowLog.stream = System.out;
		frames(3);
		LoadingScene loading = (LoadingScene) GameController.currentScreen;
		System.out.println("running screen: " + loading.getClass().getSimpleName() + " " + labels(loading));
		assertSame(loading, loading.background.getParent());
		assertTrue(loading.logo.getVisible());
		assertEquals(0, loading.progressBar.getPercentage(), 0);
		assertEquals(Strings.loadingText, loading.percentLabel.getString());
		assertTrue(AppDelegate.splashView.getVisibility() != android.view.View.VISIBLE);
		ShadowLog.stream = null;

		for (int step = 0; step <= 50; step += 10) {
			loading.timeHandle(0.2f);
		}
		assertEquals(100, loading.progressBar.getPercentage(), 0);
		assertEquals("0", GameController.installCode);
		waitFor(() -> GameController.currentScreen instanceof LoginPanel && !GameController.currentScreen.closing);
	}
}
