/*
 * Downloads a file to external storage unless it already exists there. A per-instance busy flag
 * lets one GetData start at most one download at a time. downfile checks that storage is mounted
 * and asks FileUtils whether path plus fileName exists. Otherwise it hands a callback to
 * DoWorking.singleRunOk, which runs request.doFilePost: the stream form of onSuccess writes the
 * body to that file, and onError only logs the message.
 */
package com.jd.exam.http.business;

import android.os.Environment;

import com.jd.exam.common.MyApplication;
import com.jd.exam.http.HttpRequest;
import com.jd.exam.listener.HttpCallBack;
import com.jd.exam.utils.DoWorking;
import com.jd.exam.utils.FileUtils;
import com.jd.exam.utils.MyLogUtils;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class GetData {

	/**
	 * Busy flag handed to DoWorking.singleRunOk; while it is true, further calls on this instance
	 * skip their download.
	 */
	protected AtomicBoolean isWorking = new AtomicBoolean(false);
	final HttpRequest request = MyApplication.getHttpRequestInstance();
	FileUtils fileUtils = new FileUtils();

	public GetData() {

	}
	
	/**
	 * Returns 1 on every path (storage unmounted, file present, download started or skipped), so
	 * the result carries no outcome.
	 */
	public int downfile(final String urlStr, final String path, final String fileName) throws Exception {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // path and fileName are joined directly, so the directory part needs its own
                    // trailing slash, as the "test/" that callers pass has.
                    if (fileUtils.isFileExist(path + fileName)) {
                        return 1;
                    }
                    else {
                        DoWorking.singleRunOk(isWorking, new DoWorking.doWorkingCallBack() {
                            @Override
                            public void run(DoWorking doWorking) throws Exception {
								request.doFilePost(doWorking, urlStr, new HttpCallBack() {
									@Override
									public void onSuccess(String result) throws Exception {
									}

									@Override
									public void onSuccess(InputStream inputStream) throws Exception {
										fileUtils.write2SDFromInput(path, fileName, inputStream);
									}

									@Override
									public void onError(String exception) {
										MyLogUtils.e(exception);
									}
								});
                            }
                        });
                    }
                } 
		return 1;
	}
}
