/*
 * Formats the time between two dates as text in hours, minutes and seconds, with milliseconds.
 */
package org.belnolia.common;

import java.util.Date;

public class FormatDate {
    public FormatDate() {

    }
    /**
     * Larger units appear only when needed. For 3725042 ms, second=3725 and ms=42, then minute=62
     * and second=5, then hour=1 and minute=2, giving "1 h 2 mn 5.042 s". For 1500 ms the result is
     * "1.500 s".
     */
    public static String ComputeDuration(Date dateStart, Date dateEnd) {
        long millisecond = dateEnd.getTime() - dateStart.getTime() ;
        int second  = (int)(millisecond / 1000L);	
        millisecond = millisecond - (second * 1000);
        int minute  = 0;
        int hour    = 0;
        String duration = String.valueOf(second)+ "."+String.format("%03d", millisecond) +" s";
        if (second >= 60) {
            minute = second / 60;
            second = second - (minute * 60);
            duration = String.valueOf(minute)+ " mn " + String.valueOf(second)+ "."+String.format("%03d", millisecond) +" s";
            if (minute >= 60) {
                hour = minute / 60;		
                minute = minute - (hour * 60);
                duration = String.valueOf(hour)+ " h " + String.valueOf(minute)+ " mn " + String.valueOf(second)+ "."+String.format("%03d", millisecond) +" s";
            }	
        }
        return duration;
    }
}
