/*
 * Speaks the current time of day by playing a chain of raw audio clips one after another.
 * voicePlay splits the hour and minute into decimal digits held in static fields, then starts the
 * chain: an opening clip, the hour tens and units, a separator clip, the minute tens and units,
 * and a closing clip. Each step runs on a new thread, builds a fresh player through
 * createAndPreparePlayer, which releases the one before it, and starts the next step from its
 * completion listener. The digit fields and the single player are static, so a second chain
 * started before the first ends reads and replaces the same state.
 */
package com.torvatro.voicetime;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.Calendar;

public class VoiceTimePlay {
	/**
	 * Tens and units digits of the hour and minute, written by voicePlay and read by every step of
	 * the chain.
	 */
	static int hour1;
	static int hour2;
	static int minute1;
	static int minute2;
	/**
	 * The one player shared by all steps; each step replaces it, and the last step sets it back to
	 * null.
	 */
	static MediaPlayer mplayer=null;
	/**
	 * Clips for a tens digit, indexed 0 to 5; index 0 holds the empty clip, so a leading zero
	 * stays silent.
	 */
	static int[] bitH={R.raw.empty,R.raw.t10,R.raw.t20,R.raw.t30,R.raw.t40,R.raw.t50};
	/**
	 * Clips for a units digit, indexed 0 to 9.
	 */
	static int[] bitL={R.raw.t00,R.raw.t01,R.raw.t02,R.raw.t03,R.raw.t04,R.raw.t05,R.raw.t06,R.raw.t07,R.raw.t08,R.raw.t09}; 
	/**
	 * Raw resources sit inside the package file, so the player is given the descriptor together
	 * with the clip's start offset and length rather than a whole file. The descriptor is closed
	 * once the source is set, and when none is returned the player gets no source.
	 */
	private static void setDataSourceFromResource(Resources resources,MediaPlayer player, int res)
			  throws IOException {

			  AssetFileDescriptor afd = resources.openRawResourceFd(res);
			  if (afd != null) {
			    player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength() );
			    afd.close();
			  }
			}
	/**
	 * Releases any earlier player first, then builds a new one at full volume on the alarm stream
	 * and prepares it synchronously. The stream type is set before prepare, which the player
	 * requires. Load and prepare errors are only printed, so the caller always finds a new player
	 * in mplayer.
	 */
	static void createAndPreparePlayer(Resources resources,int res){
		if(mplayer !=null){
			mplayer.reset();
    		mplayer.release();
    		mplayer=null;
		}
		 mplayer = new MediaPlayer();
		 mplayer.setVolume(1, 1);
		 try {
			setDataSourceFromResource(resources, mplayer, res);
		} catch (IOException e) {
			e.printStackTrace();
		}
		 mplayer.setAudioStreamType(AudioManager.STREAM_ALARM);
		 try {
			mplayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * First link of the chain: plays the opening clip and hands over to the hour tens digit when
	 * it finishes.
	 */
	private static void voicePlayNow(final Context context){
		new Thread(new Runnable(){ 
		    public void run(){ 
		    	createAndPreparePlayer(context.getResources(),R.raw.now);
		    	mplayer.start();
		    	VoiceTimeUtil.writeLog(VoiceTimeUtil.getHour()+":"+VoiceTimeUtil.getMin()+":"+VoiceTimeUtil.getSec()+"in voicePlay function,play now");
		    	mplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer arg0) {
						voicePlayH1(context);
					}
		    	});
		    } 
		   }).start();
	}
	static void voicePlayH1(final Context context){
		new Thread(new Runnable(){ 
		    public void run(){ 
		    	// Both branches give the empty clip for a zero, since bitH[0] is empty as well.
		    	if (hour1==0){
		    		createAndPreparePlayer(context.getResources(),R.raw.empty);
		    	}
		    	else{
		    		createAndPreparePlayer(context.getResources(),bitH[hour1]);
		    	}
		    	VoiceTimeUtil.writeLog(VoiceTimeUtil.getHour()+":"+VoiceTimeUtil.getMin()+":"+VoiceTimeUtil.getSec()+"in voicePlay function,play Hour1");
		    	mplayer.start();
		    	mplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer arg0) {
						voicePlayH2(context);
					}
		    	});
		    } 
		   }).start();
	}
	static void voicePlayH2(final Context context){
		new Thread(new Runnable(){ 
		    public void run(){ 
		    	// Examples: hour 00 plays t00 here after a silent tens clip; 20 plays the tens
		    	// clip followed by empty; 02 uses the separate t2 clip rather than bitL[2]; 17
		    	// plays bitL[7].
		    	if(hour2==0){
		    		if(hour1 ==0){
		    			createAndPreparePlayer(context.getResources(),R.raw.t00);
		    		}
		    		else{
		    			createAndPreparePlayer(context.getResources(),R.raw.empty);
		    		}
		    		
		    	}
		    	else{
		    		if((hour1 ==0)&&(hour2==2)){
		    			createAndPreparePlayer(context.getResources(),R.raw.t2);
		    		}
		    		else{
		    			createAndPreparePlayer(context.getResources(),bitL[hour2]);
		    		}
		    		
		    	}
		    	VoiceTimeUtil.writeLog(VoiceTimeUtil.getHour()+":"+VoiceTimeUtil.getMin()+":"+VoiceTimeUtil.getSec()+"in voicePlay function,play Hour2");
		    	mplayer.start();
		    	mplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer arg0) {
						voicePlayPoint(context);
					}
		    	});
		    } 
		   }).start();
	}
	static void voicePlayPoint(final Context context){
		new Thread(new Runnable(){ 
		    public void run(){ 
		    	createAndPreparePlayer(context.getResources(),R.raw.point);
		    	mplayer.start();
		    	VoiceTimeUtil.writeLog(VoiceTimeUtil.getHour()+":"+VoiceTimeUtil.getMin()+":"+VoiceTimeUtil.getSec()+"in voicePlay function,play point");
		    	mplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer arg0) {
						voicePlayM1(context);
					}
		    	});
		    } 
		   }).start();
	}
	static void voicePlayM1(final Context context){
		new Thread(new Runnable(){ 
		    public void run(){ 
		    	// Examples: minute 45 plays bitH[4]; 00 plays the zheng clip and the chain stops;
		    	// 05 plays bitL[0] here and then bitL[5] in voicePlayM2.
		    	if (minute1>0){
		    		createAndPreparePlayer(context.getResources(),bitH[minute1]);
		    	}
		    	else{
		    		if ((minute1==0)&&(minute2==0)){
		    			createAndPreparePlayer(context.getResources(),R.raw.zheng);
		    		}
		    		else{
		    			createAndPreparePlayer(context.getResources(),bitL[minute1]);
		    		}
    				
		    	}
		    	VoiceTimeUtil.writeLog(VoiceTimeUtil.getHour()+":"+VoiceTimeUtil.getMin()+":"+VoiceTimeUtil.getSec()+"in voicePlay function,play min1");
		    	mplayer.start();
		    	mplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer arg0) {
						// on the full hour nothing follows the "zheng" clip, so the player is released here
						if ((minute1==0)&&(minute2==0)){
							mplayer.reset();
				    		mplayer.release();
				    		mplayer=null;
						}
						else{
							voicePlayM2(context);
						}
					}
		    	});
		    } 
		   }).start();
	}
	static void voicePlayM2(final Context context){
		new Thread(new Runnable(){ 
		    public void run(){ 
		    	// A zero units digit after a nonzero tens digit plays the empty clip, so minute 30
		    	// gives bitH[3], empty, then the closing clip.
		    	if(minute2==0){
    				createAndPreparePlayer(context.getResources(),R.raw.empty);
		    	}
		    	else{
		    		createAndPreparePlayer(context.getResources(),bitL[minute2]);
		    	}
		    	mplayer.start();
		    	VoiceTimeUtil.writeLog(VoiceTimeUtil.getHour()+":"+VoiceTimeUtil.getMin()+":"+VoiceTimeUtil.getSec()+"in voicePlay function,play min2");
		    	mplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					public void onCompletion(MediaPlayer arg0) {
						voicePlayMinute(context);
					}
		    	});
		    } 
		   }).start();
	}
	/**
	 * Last link: plays the closing clip, then releases the shared player and clears the field so
	 * the next chain starts from null.
	 */
	static void voicePlayMinute(final Context context){
		new Thread(new Runnable(){ 
		    public void run(){ 
		    	createAndPreparePlayer(context.getResources(),R.raw.min);
		    	mplayer.start();
		    	VoiceTimeUtil.writeLog(VoiceTimeUtil.getHour()+":"+VoiceTimeUtil.getMin()+":"+VoiceTimeUtil.getSec()+"in voicePlay function,play min");
		    	mplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer arg0) {
						if(mplayer != null){
							mplayer.reset();
				    		mplayer.release();
				    		mplayer=null;
						}
				    	VoiceTimeUtil.writeLog(VoiceTimeUtil.getHour()+":"+VoiceTimeUtil.getMin()+":"+VoiceTimeUtil.getSec()+"in voicePlay function,play over \n\n");
					}
		    	});
		    } 
		   }).start();
	}
	/**
	 * Entry point: reads the clock once and splits it into digits before the chain starts, e.g.
	 * 14:37 gives hour1 1, hour2 4, minute1 3, minute2 7. The digits are not reread during
	 * playback, so the spoken time is the time of this call.
	 */
	public static void voicePlay(Context context){
		Calendar now=Calendar.getInstance();
		int hour=now.get(Calendar.HOUR_OF_DAY);
		int minute=now.get(Calendar.MINUTE);
		hour1=(hour/10);
		hour2=(hour%10);
		minute1=(minute/10);
		minute2=(minute%10);
		voicePlayNow(context);
	}
	
}
