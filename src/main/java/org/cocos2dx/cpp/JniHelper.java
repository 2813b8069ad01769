/*
 * Keeps a static handle to the running activity and a static context that other code sets through
 * setCurrentContent. SystemPopu builds its alert dialog on that stored context, so
 * setCurrentContent must be called first. The dialog's title is "标题" (Title) and its button is
 * "确定" (OK). getObj logs at error level and returns the activity stored in onCreate.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class JniHelper extends Activity  {
	
	private static final int ID_USER = 60;
	private static final int DELAY_MS = 50;
	
	private static JniHelper instance = null;
    private static Context context = null;
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        // The field holds the activity the system created and is running.
        instance = this;
    }
    
	public static Object getObj(){
		Log.e("TAG", "instance");
		return instance;
	}
	public static Context getCurrentContent()
    {
    	return context;
    }
	
	/**
	 * The static context field holds ctx.
	 */
	public static void setCurrentContent(Context ctx)
    {
    	context = ctx;
    }
	
	public  static void  SystemPopu(final String msg)
	{
		new AlertDialog.Builder(context).setTitle("标题") .setMessage(msg)  .setPositiveButton("确定", null) .show();

		Log.e("TAG", msg);
	}
}
