package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher activity. JniHelper.onCreate sets the shared instance; this starts the reminder service.
 */
public class AppActivity extends JniHelper {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs first: JniHelper.onCreate sets the shared instance the native side reads.
		super.onCreate(savedInstanceState);
		startService(new Intent(this, PushService.class));
	}
}
