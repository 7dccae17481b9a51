package com.dorralio.keychain;

import static org.junit.Assert.*;

import com.dorralio.keychain.activities.MainScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startOpensMainScreen() {
		App app = App.start();
		assertTrue(app.screen.get() instanceof MainScreenActivity);
	}
}
