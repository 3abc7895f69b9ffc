/*
 * Runs a callback at most once at a time per shared AtomicBoolean and sends any exception it
 * throws to SubmitErrorLogToServer. A per-run counter lets the callback keep the flag set after it
 * returns. beginThreadTask increments the counter, and the matching endThreadTask clears the flag
 * once the counter falls to zero.
 */
package com.jd.exam.utils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class DoWorking {

	private AtomicInteger count = new AtomicInteger(0);
	private AtomicBoolean isWorking;

	public static void singleRunOk(AtomicBoolean isWorking, doWorkingCallBack callback) {
		DoWorking dwork = new DoWorking();
		dwork.isWorking = isWorking;
		// A null flag means no guard, and the callback runs unconditionally.
		if (isWorking == null) {
			try {
				callback.run(dwork);
			} catch (Exception e) {
				SubmitErrorLogToServer.submitLog(e);
			}
			return;
		}

		/*
		 * if isWorking is false, set isWorking to true for semaphore
		 */
		if (isWorking.compareAndSet(false, true)) {
			// Only the caller that flipped the flag from false to true gets here; the others
			// return without running. The count starts at 1 for this run.
			dwork.count.incrementAndGet();
			try {
				callback.run(dwork);
			} catch (Exception e) {
				if (dwork.count.decrementAndGet() == 0) {
					isWorking.set(false);
				}
				SubmitErrorLogToServer.submitLog(e);
			}
			// Releases this run's own count, which clears the flag unless a task started with
			// beginThreadTask is still open.
			if (dwork.count.decrementAndGet() == 0) {
				isWorking.set(false);
			}
		}
	}

	public static void safeRun(safeCallBack callback) {
		try {
			callback.run();
		} catch (Exception e) {
			SubmitErrorLogToServer.submitLog(e);
		}
	}

	public void beginThreadTask() {
		count.incrementAndGet();
	}

	public void endThreadTask() {
		if (count.decrementAndGet() == 0) {
			if (isWorking != null) {
				isWorking.set(false);
			}
		}
	}

	public interface doWorkingCallBack {
		public void run(DoWorking doWorking) throws Exception;
	}

	public interface safeCallBack {
		public void run() throws Exception;
	}
}
