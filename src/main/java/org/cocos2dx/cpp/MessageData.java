/*
 * Holds a title, a message text and a context, all starting null.
 */
package org.cocos2dx.cpp;

import android.content.Context;

public class MessageData {
	public String title=null;
	public String msg=null;
	public Context context=null;
}
