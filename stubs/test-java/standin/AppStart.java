/*
 * The start: launches the app from SplashScreen on the stand-in host and web service (sample data)
 * and prints each screen it reaches, until HomeScreen shows its category icons.
 * Run it with the README's start command.
 */
package standin;

import android.app.Activity;

import com.valrarix.st1.snepi.activities.HomeScreen;
import com.valrarix.st1.snepi.activities.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		System.out.println("web service stand-in: " + AppHost.server().baseUrl());
		Activity screen = AppHost.launch(SplashScreen.class, null);
		while (screen != null) {
			System.out.println(AppHost.describe(screen));
			if (screen instanceof HomeScreen) {
				return;
			}
			AppHost.wait(Duration.ofSeconds(8));
			screen = AppHost.next(screen);
		}
	}
}
