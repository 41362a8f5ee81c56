/*
 * Clock helpers for the service: the current hour, minute and second, and checks of the current
 * time against a minute frequency, an exact time, or a from/to window that may wrap past midnight.
 */
package com.torvatro.voicetime;

import java.util.Calendar;

final public class VoiceTimeUtil {
	public static int getHour(){
		if ((Calendar.getInstance())!=null){
			return (Calendar.getInstance()).get(Calendar.HOUR_OF_DAY);
		}
		return -1;
	}
	public static int getMin(){
		if ((Calendar.getInstance())!=null){
			return (Calendar.getInstance()).get(Calendar.MINUTE);
		}
		return -1;
	}
	public static int getSec(){
		if ((Calendar.getInstance())!=null){
			return (Calendar.getInstance()).get(Calendar.SECOND);
		}
		return -1;
	}
	/**
	 * n must not be 0, since the modulo would throw.
	 */
	public static Boolean isDivided(int n){
		return ((getMin()%n)==0)?true:false;
	}
	public static Boolean isEqual(int h,int m){
		Calendar now=Calendar.getInstance();
		return((now.get(Calendar.HOUR_OF_DAY)==h)&&(now.get(Calendar.MINUTE)==m))?true:false;
	}
	/**
	 * True when H:M is before fromH:fromM.
	 */
	private static Boolean isEarly(int fromH,int fromM,int H,int M){
		return ((H>=fromH)&&((H!=fromH)||(M>=fromM)))?false:true;
	}
	/**
	 * True when H:M is after toH:toM.
	 */
	private static Boolean isLate(int toH,int toM,int H,int M){
		return((H<=toH)&&((H!=toH)||(M<=toM)))?false:true;
	}
	//Whether time is between from and to;
	public static Boolean isBetween(int fromH,int fromM,int toH,int toM,int H,int M){
		// Any unset bound (-1) means no window; both ends are otherwise inclusive.
		if ((fromH==-1)||(fromM==-1)||(toH==-1)||(toM==-1)){
			return false;
		}
		//time in the same day
		if((fromH<toH)||((fromH==toH)&&(fromM<=toM))){
			return ((isEarly(fromH, fromM, H, M)==false)&&(isLate(toH, toM, H, M)==false))?true:false;
		}
		//time cross 00:00
		else if((H>=0)&&(isLate(toH, toM, H, M)==false)){
			H+=24;
			return ((isEarly(fromH, fromM, H, M)==false)&&(isLate(toH+24, toM, H, M)==false))?true:false;
		}
		else if ((H>=fromH)&&(H<24)){
			return ((isEarly(fromH, fromM, H, M)==false)&&(isLate(toH+24, toM, H, M)==false))?true:false;
		}
		else{
			return ((isEarly(fromH, fromM, H, M)==false)&&(isLate(toH, toM, H, M)==false))?true:false;
		}
		
	}
	public static void writeLog(String text){
	}
}
