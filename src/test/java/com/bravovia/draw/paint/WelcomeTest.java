/*
 * Robolectric tests that the launcher intent opens Welcome, that Welcome's buttons start the
 * drawing and help screens, and that the help pager holds three pages.
 */
package com.bravovia.draw.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	@Test
	public void launcherOpensWelcomeWhoseButtonsStartTheOtherScreens() {
		// Resolved from the app's manifest, as the system launcher would resolve it.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.bravovia.draw.paint");
		assertEquals(Welcome.class.getName(), launch.getComponent().getClassName());
		Welcome welcome = Robolectric.buildActivity(Welcome.class, launch).setup().get();
		// The interstitial's failed load reaches the listener, which shows the offer wall.
		ShadowLooper.idleMainLooper();

		welcome.findViewById(R.id.startbutton).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		welcome.findViewById(R.id.instruction).performClick();
		assertEquals(PagerActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		welcome.findViewById(R.id.moreapps).performClick();
		// More-apps starts no activity here.
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	@Test
	public void helpPagesThroughThreeImages() {
		PagerActivity help = Robolectric.buildActivity(PagerActivity.class).setup().get();
		ViewPager pager = (ViewPager) help.findViewById(R.id.awesomepager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2, false);
		ShadowLooper.idleMainLooper();
		assertEquals(2, pager.getCurrentItem());
		// ViewPager keeps one page on each side of the current one by default; on the last of
		// three pages only page 1 is a neighbour, so two children remain.
		assertEquals(2, pager.getChildCount());
	}
}
