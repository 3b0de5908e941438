/*
 * Static Android logging helpers that prefix each message with the calling thread's name and, when
 * given, a class's simple name, then write it under the single tag TAG. Each short overload
 * delegates to the full one with null for the missing class or extra argument. d appends an extra
 * object's string form, while e, i and w hand a Throwable to Log so its stack trace is printed.
 */
package com.alibaba.ailabs.geniesdk.util;

import android.util.Log;

public class LogUtils {
	public static final boolean DEBUG_ON = true;
	public static final String TAG = "geniesdk";

	public static void d(String msg,Class<?> demandCls) {
		d(msg,demandCls,null);
	}

	/**
	 * Builds, e.g., "[main]:[Foo]:loaded, obj is 3" for thread main, class Foo, msg "loaded" and
	 * object 3; the class and object parts are skipped when null.
	 */
	public static void d(String msg,Class<?> demandCls,Object object) {
		final StringBuilder logBd = new StringBuilder();
		logBd.append("[" + Thread.currentThread().getName() + "]:");
		if (demandCls != null) {
			logBd.append("[");
			logBd.append(demandCls.getSimpleName());
			logBd.append("]:");
		}
		logBd.append(msg);
		if(object!=null){
			logBd.append(", obj is ");
			logBd.append(object);
		}

		// The message is built before this check, so switching DEBUG_ON off only suppresses
		// output.
		if (DEBUG_ON) {
			Log.d(TAG,logBd.toString());
		}
	}
	
	public static void e(String msg,Class<?> demandCls) {
		e(msg,demandCls,null);
	}

	public static void e(String msg,Class<?> demandCls,Throwable throwable) {
		final StringBuilder logBd = new StringBuilder();
		logBd.append("[" + Thread.currentThread().getName() + "]:");
		if (demandCls != null) {
			logBd.append("[");
			logBd.append(demandCls.getSimpleName());
			logBd.append("]:");
		}
		logBd.append(msg);

		if (DEBUG_ON) {
			Log.e(TAG,logBd.toString(), throwable);
		}
	}

	public static void i(String msg,Class<?> demandCls) {
		i(msg,demandCls,null);
	}

	public static void i(String msg,Class<?> demandCls,Throwable throwable) {
		final StringBuilder logBd = new StringBuilder();
		logBd.append("[" + Thread.currentThread().getName() + "]:");
		if (demandCls != null) {
			logBd.append("[");
			logBd.append(demandCls.getSimpleName());
			logBd.append("]:");
		}
		logBd.append(msg);

		if (DEBUG_ON) {
			Log.i(TAG,logBd.toString(),throwable);
		}
	}

	public static void w(String msg,Class<?> demandCls) {
		w(msg,demandCls,null);
	}

	public static void w(String msg,Class<?> demandCls,Throwable throwable) {
		final StringBuilder logBd = new StringBuilder();
		logBd.append("[" + Thread.currentThread().getName() + "]:");
		if (demandCls != null) {
			logBd.append("[");
			logBd.append(demandCls.getSimpleName());
			logBd.append("]:");
		}
		logBd.append(msg);

		if (DEBUG_ON) {
			Log.w(TAG,logBd.toString(),throwable);
		}
	}

	public static void e(String msg) {
		e(msg,null,null);
	}

	public static void i(String msg) {
		i(msg,null,null);
	}

	public static void w(String msg) {
		w(msg,null,null);
	}

	public static void d(String msg) {
		d(msg,null,null);
	}
}
