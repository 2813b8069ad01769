/*
 * Checks under Robolectric that JniHelper's statics report the launched activity as both the
 * current content and the shared object, that they keep it when it is set a second time, and that
 * SystemPopu shows a dialog with the given message and also logs that message.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Plays the game's native code, which calls these statics over JNI after the launch. */
@RunWith(RobolectricTestRunner.class)
public class JniHelperTest {

	@Test
	public void nativeCallsReachTheActivityHandedIn() {
		// setup() drives the activity through create, start and resume, so onCreate has already
		// run before the context is set by hand.
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

		JniHelper.setCurrentContent(activity);
		assertSame(activity, JniHelper.getCurrentContent());
		assertSame(activity, JniHelper.getObj());

		// The game may set the context again.
		JniHelper.setCurrentContent(activity);
		assertSame(activity, JniHelper.getCurrentContent());

		JniHelper.SystemPopu("from native");
		// getLatestDialog returns the most recently shown dialog, which here is the one SystemPopu
		// just opened.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("from native", shadowOf(dialog).getMessage().toString());
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Only the newest entry under the tag is checked, since it is the one this call wrote.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TAG");
		assertEquals("from native", logs.get(logs.size() - 1).msg);
	}
}
