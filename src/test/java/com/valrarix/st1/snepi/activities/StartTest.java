package com.valrarix.st1.snepi.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.widget.EditText;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrarix.st1.snepi.data.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.AppHost;

/**
 * Start, push registration, push message and login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Parses the sample, sets islogin on customer YOUR_CUSTOMER_ID to the given flag and returns
	 * the edited text, which islogin.php then answers with.
	 */
	private static String withLogin(String flag) throws Exception {
		JsonObject data = JsonParser.parseString(Steps.sample()).getAsJsonObject();
		data.getAsJsonObject("customers").getAsJsonObject("YOUR_CUSTOMER_ID").addProperty("islogin", flag);
		return data.toString();
	}

	@Test
	public void startOpensHomeScreenWithIcons() throws Exception {
		// Steps.home fails unless the splash lands on HomeScreen, and find only matches shown
		// views, so the "Online Exam" icon must be visible.
		HomeScreen home = Steps.home(Steps.sample());
		assertNotNull(Steps.find(home.getWindow().getDecorView(), "Online Exam"));
	}

	@Test
	public void startOpensLoginScreenWhenTheCustomerAsksForLogin() throws Exception {
		// With islogin "1" the splash must open LoginScreen rather than HomeScreen.
		assertTrue(Steps.start(withLogin("1")) instanceof LoginScreen);
	}

	@Test
	public void startWithoutNetworkShowsToastAndAsksNothing() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A null active network makes the app's connectivity check see no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// A marker value stored first lets the later assertion prove that the app never wrote the
		// login flag.
		new AppData().setIsLogin("unchanged");
		AppHost.server().load(withLogin("1"));
		SplashScreen splash = AppHost.launch(SplashScreen.class, null);
		// Ten seconds of the shadow clock is longer than the eight seconds Steps.start waits, so
		// any delayed step of the splash has fallen due.
		AppHost.wait(Duration.ofSeconds(10));
		assertEquals("Network not available,try again later", ShadowToast.getTextOfLatestToast());
		assertEquals("unchanged", new AppData().getIsLogin());
		assertNull(shadowOf(splash).getNextStartedActivity());
		// The devices store must stay empty, so no push registration reached pushregister.php.
		assertEquals(0, AppHost.server().data().getAsJsonArray("devices").size());
	}

	@Test
	public void firstStartRegistersTheDeviceForPush() throws Exception {
		// Starting lets AppHost.settle run the registration service that the stub registrar
		// starts, and its id ends up in the server's devices store.
		Steps.start(Steps.sample());
		JsonArray devices = AppHost.server().data().getAsJsonArray("devices");
		assertEquals(1, devices.size());
		JsonObject device = devices.get(0).getAsJsonObject();
		// The stored regid must match the one the stub registrar kept, and must not be blank,
		// because getRegistrationId gives "" before any registration.
		assertEquals(GCMRegistrar.getRegistrationId(RuntimeEnvironment.getApplication()), device.get("regid").getAsString());
		assertTrue(device.get("regid").getAsString().length() > 0);
		// "device-0001" is the ANDROID_ID that AppHost.launch sets when none exists.
		assertEquals("device-0001", device.get("deviceid").getAsString());
		assertEquals("android", device.get("devicetype").getAsString());
		assertEquals("YOUR_CUSTOMER_ID", device.get("customerid").getAsString());
		assertEquals("YOUR_PRODUCT_ID", device.get("productid").getAsString());
	}

	@Test
	public void pushMessageShowsNotification() throws Exception {
		Steps.start(Steps.sample());
		Application app = RuntimeEnvironment.getApplication();
		// Imitates a GCM delivery: the base service routes the RECEIVE action to the app's
		// onMessage, which reads the "message" extra.
		app.startService(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.setClassName(app, GCMIntentService.class.getName()).putExtra("message", "Yoga moves to room 4"));
		// The started service only runs when settle drains the started-service queue.
		AppHost.settle();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).size());
		// "android.text" is the key of the notification's main text in its extras.
		assertEquals("Yoga moves to room 4", shadowOf(manager).getAllNotifications().get(0).extras.getString("android.text"));
		// The latest wake lock is taken as the one that message handling acquired, and it must
		// still be held right after delivery.
		PowerManager.WakeLock screen = ShadowPowerManager.getLatestWakeLock();
		assertTrue(screen.isHeld());
		// After a minute of shadow time the lock must have been released.
		AppHost.wait(Duration.ofMinutes(1));
		assertFalse("the screen wake lock is let go", screen.isHeld());
	}

	@Test
	public void loginChecksThePasswordAndOpensHomeScreen() throws Exception {
		LoginScreen login = (LoginScreen) Steps.start(withLogin("1"));
		EditText username = (EditText) login.findViewById(R.id.loginusername);
		EditText password = (EditText) login.findViewById(R.id.loginpassword);
		username.setText("alice");
		password.setText("wrong");
		// The sample's users map does not accept "wrong" for alice, so the server's refusal is
		// shown as a toast and no screen opens.
		Steps.click(login, "Login");
		assertEquals("Invalid username or password.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());

		// Marking the user as guest first lets the check after a successful login prove that the
		// flag is cleared.
		new AppData().setIsGuest(true);
		password.setText("secret");
		Steps.click(login, "Login");
		assertEquals("Login Successfully.", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.next(login) instanceof HomeScreen);
		assertFalse(new AppData().isGuest());
	}

	@Test
	public void blankLoginFieldGetsItsErrorAndNoRequest() throws Exception {
		LoginScreen login = (LoginScreen) Steps.start(withLogin("1"));
		((EditText) login.findViewById(R.id.loginusername)).setText("alice");
		Steps.click(login, "Login");
		// Only the blank field gets an error, and since neither a service nor an activity was
		// started, no request was sent.
		assertEquals("Password Required.", ((EditText) login.findViewById(R.id.loginpassword)).getError());
		assertNull(((EditText) login.findViewById(R.id.loginusername)).getError());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void guestOpensHomeScreenAsGuest() throws Exception {
		Activity login = Steps.start(withLogin("1"));
		// The Guest button opens HomeScreen without any password check and leaves the guest flag
		// set.
		Steps.click(login, "Guest");
		assertTrue(AppHost.next(login) instanceof HomeScreen);
		assertTrue(new AppData().isGuest());
	}
}
