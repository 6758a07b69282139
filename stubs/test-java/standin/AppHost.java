/*
 * Stand-in for the phone that hosts the app: under Robolectric it launches the app's screens, runs
 * the services they start as Android would, lets posted work and broadcasts run, and tells what a
 * screen shows. The start (AppStart) and the tests run the app through it.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Executor;

public final class AppHost {

	public static final String SAMPLE_DATA = "stubs/data/sample.json";

	private static WebServiceStandIn server;

	private AppHost() {
	}

	/**
	 * The stand-in web service, started once; the app's WebServices.HOST is pointed at it before
	 * the app's classes load.
	 */
	public static WebServiceStandIn server() throws IOException {
		if (server == null) {
			server = WebServiceStandIn.start(SAMPLE_DATA);
			System.setProperty("st1.host", server.baseUrl());
		}
		return server;
	}

	/**
	 * Opens a screen as the launcher or another screen would, and lets it settle. Background tasks
	 * run in turn as they are started, so each screen settles the same way every time.
	 */
	public static <T extends Activity> T launch(Class<T> screen, Intent intent) throws IOException {
		server();
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable task) {
				task.run();
			}
		});
		Application app = RuntimeEnvironment.getApplication();
		if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
			Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-0001");
		}
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	/**
	 * Runs posted work and every service started meanwhile, until nothing is left to do.
	 */
	@SuppressWarnings("unchecked")
	public static void settle() {
		Application app = RuntimeEnvironment.getApplication();
		for (int round = 0; round < 100; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent service = shadowOf(app).getNextStartedService();
			if (service == null) {
				return;
			}
			try {
				Class<? extends IntentService> type = (Class<? extends IntentService>) Class
						.forName(service.getComponent().getClassName());
				Robolectric.buildIntentService(type, service).create().handleIntent();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Lets time pass on the phone's clock, running what falls due. */
	public static void wait(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
		settle();
	}

	/**
	 * Opens the screen that the given one asked for, or returns null when it asked for none.
	 */
	public static Activity next(Activity from) throws IOException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		try {
			return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The screen's class and the texts it shows, one line. */
	public static String describe(Activity screen) {
		StringBuilder text = new StringBuilder(screen.getClass().getSimpleName()).append(":");
		if (screen.getTitle() != null) {
			text.append(" [").append(screen.getTitle()).append("]");
		}
		collect(screen.getWindow().getDecorView(), text);
		return text.toString();
	}

	private static void collect(View view, StringBuilder text) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
