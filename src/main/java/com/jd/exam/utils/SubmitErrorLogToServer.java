/*
 * Packs an exception's text and its stack trace, one frame per line, into a log request from
 * RequestUtils and queues it with HttpRequest.offer. Any failure while doing so is only logged
 * through MyLogUtils, so callers never see it.
 */
package com.jd.exam.utils;

import com.jd.exam.bean.request.log.AddLogToService;
import com.jd.exam.common.MyApplication;
import com.jd.exam.http.HttpRequest;
import com.jd.exam.http.RequestUtils;

public class SubmitErrorLogToServer {
	public static void submitLog(Exception e) {
		try {
			AddLogToService ats = RequestUtils.getLogObj(MyApplication.getContextObject());
			ats.setMessage(e.toString());
			StringBuilder sb = new StringBuilder();
			StackTraceElement[] ste = e.getStackTrace();
			for(StackTraceElement aSte : ste){
				sb.append(aSte.toString()).append("\n");
			}
			ats.setThrowable(sb.toString());
			HttpRequest.offer(ats);
		} catch (Exception ex) {
			MyLogUtils.e(ex);
		}
	}
}
