package com.valrarix.st1.snepi.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import standin.AppHost;

/**
 * What a user does to reach a screen: start the app on given data and open a category from HomeScreen.
 */
final class Steps {

	private Steps() {
	}

	/** The sample data, as text to edit or to load again. */
	static String sample() throws IOException {
		return new String(Files.readAllBytes(Paths.get(AppHost.SAMPLE_DATA)), StandardCharsets.UTF_8);
	}

	/** Starts the app from SplashScreen on this data and returns the screen it opens. */
	static Activity start(String data) throws IOException {
		AppHost.server().load(data);
		SplashScreen splash = AppHost.launch(SplashScreen.class, null);
		AppHost.wait(Duration.ofSeconds(8));
		Activity next = AppHost.next(splash);
		assertNotNull("the splash opens a screen", next);
		return next;
	}

	static HomeScreen home(String data) throws IOException {
		Activity next = start(data);
		assertTrue("HomeScreen opens, not " + next, next instanceof HomeScreen);
		return (HomeScreen) next;
	}

	/** Taps the HomeScreen icon named so, lets its services run and returns the screen opened. */
	static Activity open(HomeScreen home, String category) throws IOException {
		click(home, category);
		return AppHost.next(home);
	}

	/** Clicks the shown view whose text is this, or whose parent holds such a text. */
	static void click(Activity screen, String text) {
		View view = find(screen.getWindow().getDecorView(), text);
		assertNotNull("'" + text + "' is shown on " + AppHost.describe(screen), view);
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		AppHost.settle();
	}

	static View find(View view, String text) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
