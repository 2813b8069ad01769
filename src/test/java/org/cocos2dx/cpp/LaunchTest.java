/*
 * Verifies that launching the activity through setup() queues a start request for PushService and
 * leaves JniHelper's shared object non-null.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchStartsPushServiceAndSetsTheSharedInstance() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

		// getNextStartedService takes the oldest start request still queued, and onCreate is what
		// queues it.
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
		assertNotNull(JniHelper.getObj());
	}
}
