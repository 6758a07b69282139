package com.valrarix.st1.snepi.activities;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void splash() {
		SplashScreen s = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertNotNull(s.findViewById(android.R.id.content));
	}
}
