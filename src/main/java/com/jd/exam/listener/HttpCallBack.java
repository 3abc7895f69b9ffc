/*
 * Receives the outcome of an HTTP request: a string result, a stream result, or an error message.
 */
package com.jd.exam.listener;

import java.io.InputStream;

public interface HttpCallBack {
	
	public void onSuccess(String result) throws Exception;
	
	public void onSuccess(InputStream inputStream) throws Exception;
	
	public void onError(String exception);
	
}
