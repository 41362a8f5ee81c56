/*
 * Background service that drives the spoken clock once a minute. onCreate registers a receiver for
 * a private tick action and schedules a repeating wall-clock alarm that broadcasts that action
 * every 60 seconds; onDestroy undoes both. On each tick the receiver reads the settings from
 * shared preferences and decides whether to call VoiceTimePlay.voicePlay.
 */
package com.torvatro.voicetime;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.util.Calendar;

public class VoiceTimeService extends Service {
	private PlayActionReceiver playaction = new PlayActionReceiver();
	private TimeTickReceiver timetick = new TimeTickReceiver();
	private static final String SHARED_FILE_NAME="com.torvatro.voicetime_preferences";
	private static final String KEY_VOICETIME_FREQUENCY = "voicetime_frequency";
	private static final String KEY_VOICETIME_SWITCH="voicetime_switch";
	/**
	 * Kept so onDestroy can cancel the same alarm that onCreate scheduled.
	 */
	private static AlarmManager aManager; //闹钟管理
	private static PendingIntent pi;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		
		IntentFilter timetickFilter = new IntentFilter("com.torvatro.voicetime.TIME_TICK");
		timetickFilter.setPriority(Integer.MAX_VALUE); 
		this.registerReceiver(timetick, timetickFilter);
		aManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		//定义一个PendingIntent并交给AlarmManager管理，每分钟发送一次广播
		Intent intent = new Intent("com.torvatro.voicetime.TIME_TICK");
		pi =PendingIntent.getBroadcast(this, 0, intent, 0);
		// A trigger time of 0 lies in the past, so the first tick fires at once; after that it
		// repeats every 60 000 ms and can wake the device.
		aManager.setRepeating(AlarmManager.RTC_WAKEUP, 0,1000*60, pi);
		
	   }
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering and cancelling here stops ticks from reaching the receiver after the
		// service is gone.
		this.unregisterReceiver(timetick);
		aManager.cancel(pi);
	}
	private class PlayActionReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			VoiceTimeUtil.writeLog(VoiceTimeUtil.getHour()+":"+VoiceTimeUtil.getMin()+":"+VoiceTimeUtil.getSec()+"Receive play action message");
			VoiceTimePlay.voicePlay(context);
		}
	}
	private class TimeTickReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Order of checks: the switch must be on; an exact timing match plays even inside the
			// quiet window; otherwise a time inside the from/to window suppresses playback;
			// otherwise the frequency rule decides.
			if( intent.getAction().equals("com.torvatro.voicetime.TIME_TICK")){
				//1 get VoiceTime Switch
				//2 get VoiceTime Timing
				VoiceTimeUtil.writeLog(VoiceTimeUtil.getHour()+":"+VoiceTimeUtil.getMin()+":"+VoiceTimeUtil.getSec()+"Receive timetick message");
				SharedPreferences sp = context.getSharedPreferences(SHARED_FILE_NAME,MODE_PRIVATE);
				boolean switcher=sp.getBoolean(KEY_VOICETIME_SWITCH,false);
				if (switcher){
					// Missing values default to -1, which never equals a clock hour or minute, so
					// an unset timing never fires.
					int timingH=sp.getInt("timingH",-1);
					int timingM=sp.getInt("timingM",-1);
					if (VoiceTimeUtil.isEqual(timingH, timingM)){
						VoiceTimeUtil.writeLog(VoiceTimeUtil.getHour()+":"+VoiceTimeUtil.getMin()+":"+VoiceTimeUtil.getSec()+"Receive timetick message,time to timing,send play action");
						VoiceTimePlay.voicePlay(context);
					}
					else{
						Calendar now=Calendar.getInstance();
						int fromH=sp.getInt("fromH",-1);
						int fromM=sp.getInt("fromM", -1);
						int toH=sp.getInt("toH", -1);
						int toM=sp.getInt("toM", -1);
						if (VoiceTimeUtil.isBetween(fromH,fromM, toH, toM, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE))){
							VoiceTimeUtil.writeLog(VoiceTimeUtil.getHour()+":"+VoiceTimeUtil.getMin()+":"+VoiceTimeUtil.getSec()+"Receive timetick message,it is sleeping time!!!!");
						}
						else
						{
							// Frequency is stored as a string; the default "-1" means every
							// minute. If parsing fails, intfrequency stays -1, and any minute
							// modulo -1 is 0, so it also plays every minute.
							String strfrequency=sp.getString(KEY_VOICETIME_FREQUENCY,"-1");
							int intfrequency=-1;   
							if (strfrequency.equals("-1")){
								intfrequency=1;
							}
							else{
								try {   
					                intfrequency = Integer.parseInt(strfrequency);   
					            } catch (NumberFormatException e) {   
					                e.printStackTrace();   
					            }
							}
							VoiceTimeUtil.writeLog(VoiceTimeUtil.getHour()+":"+VoiceTimeUtil.getMin()+":"+VoiceTimeUtil.getSec()+"Receive timetick message,intfrequency = "+intfrequency);
							int afromH=sp.getInt("AfromH",-1);
							int afromM=sp.getInt("AfromM", -1);
							int atoH=sp.getInt("AtoH", -1);
							int atoM=sp.getInt("AtoM", -1);
							// Plays when the minute is a multiple of the frequency and either the
							// time is inside the A window or any A bound is unset; e.g. frequency
							// 15 plays at :00, :15, :30 and :45. The && applies to the whole
							// parenthesised OR group.
							if (VoiceTimeUtil.isDivided(intfrequency)&&(VoiceTimeUtil.isBetween(afromH,afromM, atoH, atoM, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE))||(afromH==-1)||(afromM==-1)||(atoH==-1)||(atoM==-1))){
								VoiceTimeUtil.writeLog(VoiceTimeUtil.getHour()+":"+VoiceTimeUtil.getMin()+":"+VoiceTimeUtil.getSec()+"Receive timetick message,it is auto play,result = "+VoiceTimeUtil.getMin()%intfrequency);
								VoiceTimePlay.voicePlay(context);
							}
						}
					}
				}
				else 
				{
					VoiceTimeUtil.writeLog(VoiceTimeUtil.getHour()+":"+VoiceTimeUtil.getMin()+":"+VoiceTimeUtil.getSec()+"Receive timetick message,switcher is close!!!!!");
					return;
				}
			}
		}
		
	}
}
