package com.valrarix.st1.snepi.activities;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	@Test
	public void startOpensHomeScreenWithIcons() throws Exception {
		HomeScreen home = Steps.home(Steps.sample());
		assertNotNull(Steps.find(home.getWindow().getDecorView(), "Online Exam"));
	}
}
