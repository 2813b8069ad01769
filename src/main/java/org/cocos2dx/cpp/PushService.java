/*
 * Runs a started background service that checks the clock once per second and posts a notification
 * when the clock reads 20:00:00. onStartCommand posts a runnable that reschedules itself on a
 * Handler, and onDestroy removes it. On a match, the runnable calls sendNotificatMessage. That
 * method picks a text from the days elapsed since a first-open date stored in shared preferences,
 * then hands it to showNotification.
 */
package org.cocos2dx.cpp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;

import com.pelroria.android_workwithme.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class PushService extends Service {
	
		
		/**
		 * The Handler is tied to the looper of the thread that creates the service, and the
		 * runnable runs on that looper.
		 */
		Handler handler = new Handler();
	 
		Runnable runnable = new Runnable() {
	   
		@Override
	   public void run() {
		   Calendar c = Calendar.getInstance();  
		   int hour = c.get(Calendar.HOUR_OF_DAY);  
		   int minute = c.get(Calendar.MINUTE); 
		   int sec = c.get(Calendar.SECOND); 
		   // Fields are not zero-padded, so 20:00:00 becomes "20:0:0" and 9:05:07 becomes "9:5:7";
		   // the literal below is written to match this form.
		   String time=String.valueOf(hour)+":"+String.valueOf(minute)+":"+String.valueOf(sec);
		   // The next run is queued before the time check, so the loop continues at one-second
		   // steps whether or not the time matched.
		   handler.postDelayed(this, 1000);// 隔1000毫秒（1秒）后再次执行
		   if(time.equals("20:0:0"))
		   {
			   sendNotificatMessage();
		   }
	   }

		};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The first tick comes one second after start; from then on the runnable reschedules
		// itself.
		handler.postDelayed(runnable, 1000);
		// START_STICKY asks the system to recreate the service after it is killed, which starts
		// the ticking again.
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		// Removing the pending tick stops the self-rescheduling chain once the service is
		// destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
			// The service is meant only to be started; any attempt to bind to it throws.
			throw new UnsupportedOperationException("Not yet implemented");
		}
	
	public void showNotification(String message)
	{
		NotificationManager nm =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		// Tapping the notification opens AppActivity.
		Intent intent = new Intent(this, AppActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
		AssetManager assetManager = getAssets();

		InputStream istr = null;
		
		try {
			// The large icon is read from the app's assets. If opening it throws an IOException,
			// the builder below is skipped and no notification is shown.
			istr = assetManager.open("ic_launcher.png");
		
		
		Bitmap bmp = BitmapFactory.decodeStream(istr);
		istr.close();
		Notification notification = new Notification.Builder(this)
		.setSmallIcon(R.mipmap.ic_launcher)//设置小图标
		.setLargeIcon(bmp)
		.setContentText(message)//设置详细内容
		.setContentIntent(contentIntent)//设置intent
		.setNumber(1)//设置badge
		.build();
				
		// With FLAG_AUTO_CANCEL, the notification is removed once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;//设置点击后消失
		// The id is always 1, so each new notification replaces the previous one instead of
		// stacking.
		nm.notify(1,notification);
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	
	
	public void sendNotificatMessage()
	 {
		 Calendar c = Calendar.getInstance();  
		 
		  int current_year = c.get(Calendar.YEAR); 
		  int current_mon = c.get(Calendar.MONTH); 
		  int current_day = c.get(Calendar.DAY_OF_MONTH);  
		  // The first-open date is read from the same preferences file as the names. A missing key
		  // falls back to year 2016, month 1, day 1.
		  int firstOpenTime_year=PushService.this.getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE).getInt("firstOpenTime_year", 2016);
		  int firstOpenTime_mon=PushService.this.getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE).getInt("firstOpenTime_mon", 1);
		  int firstOpenTime_day=PushService.this.getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE).getInt("firstOpenTime_day", 1);
		  // The gap uses 30-day months and 360-day years.
		  // Example: month 2, day 5 against month 1, day 3 gives 2+30=32.
		  int dff_year=current_year-firstOpenTime_year;
		  int dff_mon=current_mon-firstOpenTime_mon;
		  int dff_day=current_day-firstOpenTime_day;
		  int end_dff_day=dff_day+30*dff_mon+360*dff_year;
		  String text_before_name="Hearing from ";
		  String text_after_name=" ! Go and check it~";
		  String str="Where are you? I’m looking forward to meet you again!";
		  // The day gap is sorted into brackets: 0–2 gives the generic text, 3–4 a name message,
		  // 5–6 the promise text, 7–14 a waiting message and 15 or more the memories text. A
		  // negative gap keeps the initial text. Example: a gap of 4 with names A and B gives
		  // "Hearing from A B ! Go and check it~".
		  if(end_dff_day>=0&&end_dff_day<3)
		  {
			  str="Where are you? I’m looking forward to meet you again!";
		  }
		  else if(end_dff_day>=3&&end_dff_day<5)
		  {
			  // A missing name reads as an empty string, so only the separating space remains
			  // between the parts.
			  String name_first=PushService.this.getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE).getString("firstname", "");
			  String name_last=PushService.this.getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE).getString("lastname", "");
			  String name=name_first+" "+name_last;
			  
			  str=text_before_name+name+text_after_name;
		  }
		  else if(end_dff_day>=5&&end_dff_day<7)
		  {
			  str="Do you remember the promises we've made together？";
		  }
		  else if(end_dff_day>=7&&end_dff_day<15)
		  {
			  String name_first=PushService.this.getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE).getString("firstname", "");
			  String name_last=PushService.this.getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE).getString("lastname", "");
			  String name=name_first+" "+name_last;
			  String waiting_text=" is waiting to give you a surprise ~";
			  str=name+waiting_text;
		  }
		  else if(end_dff_day>=15)
		  {
			  str="I can’t forget the good things we’ve been through , let’s make more sweet memories!";
		  }
		showNotification(str);
	}
	
}
