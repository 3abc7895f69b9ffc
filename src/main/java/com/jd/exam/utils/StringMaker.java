/*
 * Formats a Date as Chinese-style date text and as zero-padded time text, and strips whitespace
 * from strings. The date parts come from the Date getters, which use the default time zone.
 */
package com.jd.exam.utils;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringMaker {
	/*
	 * 根据时间生成"yyyy年M月d日"字符串
	 */
	public static String makeDateString(Date date) {
		if (date != null) {
			String DatesStr = new String();
			// getYear is offset from 1900 and getMonth counts from 0, so month 0 prints as 1;
			// month and day get no padding.
			DatesStr = DatesStr + String.valueOf(date.getYear() + 1900);
			DatesStr = DatesStr + "年";
			DatesStr = DatesStr + (date.getMonth() + 1);
			DatesStr = DatesStr + "月";
			DatesStr = DatesStr + String.valueOf(date.getDate());
			DatesStr = DatesStr + "日";
			return DatesStr;
		}
		return null;
	}

	/*
	 * 根据时间生成"HH:mm:ss"字符串
	 */
	public static String makeTimeString(Date date) {
		// date must not be null here, unlike in makeDateString.
		String TimesStr = new String();
		// Values below 10 get a leading zero, so 7 hours becomes "07".
		if (date.getHours() > 9) {
			TimesStr = String.valueOf(date.getHours());
		} else {
			TimesStr = "0" + String.valueOf(date.getHours());
		}
		TimesStr = TimesStr + ":";
		if (date.getMinutes() > 9) {
			TimesStr = TimesStr + String.valueOf(date.getMinutes());
		} else {
			TimesStr = TimesStr + "0" + String.valueOf(date.getMinutes());
		}
		TimesStr = TimesStr + ":";
		if (date.getSeconds() > 9) {
			TimesStr = TimesStr + String.valueOf(date.getSeconds());
		} else {
			TimesStr = TimesStr + "0" + String.valueOf(date.getSeconds());
		}
		return TimesStr;
	}
	
	public   static String replaceBlank(String str) {  
        String dest = "";  
        if (str!=null) {  
            // The first alternative also matches the empty string, which replaceAll replaces with
            // nothing. The result is str with all whitespace removed, and null input gives "".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n|");  
            Matcher m = p.matcher(str);  
            dest = m.replaceAll("");  
        }  
        return dest;  
    } 
}
