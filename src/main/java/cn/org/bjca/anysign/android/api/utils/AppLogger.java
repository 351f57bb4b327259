/*
 * Logging helpers that write to the Android log under one tag and append text, through FileUtils,
 * to the files named by CrashHandler's paths. writeTimestampedLog prefixes each entry with a GMT
 * time and the caller found by getCallerLocation; logException and warn add stack frames to the
 * text.
 */
package cn.org.bjca.anysign.android.api.utils;

import android.util.Log;

import java.util.Date;

/**
 * 日志工具
 */
public class AppLogger {

	/**
	 * Returns the class and line of the first frame after the logger's own frames, formatted like
	 * "com.example.Foo:42", or null when there is none.
	 */
	public static final String getCallerLocation() {
		String location = null;
		StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
		int i = 0;
		// The first loop skips frames before the logger's first frame, such as
		// Thread.getStackTrace; the second loop then skips the logger's own frames, so
		// writeTimestampedLog and getCallerLocation themselves stay out of the result.
		while (i < stacks.length && !AppLogger.class.getName().equals(stacks[i].getClassName())) {
			i++;
		}
		while (i < stacks.length && AppLogger.class.getName().equals(stacks[i].getClassName())) {
			i++;
		}
		if (i < stacks.length) {
			location = String.format("%s:%d", stacks[i].getClassName(),
					stacks[i].getLineNumber());
		}

		return location;
	}

	public final static void logError(String msg) {
		Log.e("AnySignLogger", msg);
	}

	public final static void logToFile(String msg, boolean log) {
		writeTimestampedLog(msg, log);
	}

	public final static void logException(Throwable e, boolean fileLog) {
		String errorlog = "";
		// A null message becomes the text null. The frames then follow as
		// at:Class.method(File:line) lines, and only the direct cause is added.
		errorlog += e.getMessage();
		StackTraceElement frames[] = e.getStackTrace();
		Throwable cause = e.getCause();

		for (StackTraceElement s : frames) {
			errorlog += "at:" + s.getClassName() + "." + s.getMethodName()
					+ "(" + s.getFileName() + ":" + s.getLineNumber() + ")\n";
		}
		errorlog += "Caused by:";
		if (cause != null) {
			errorlog += e.getCause().getMessage() + "\n";
			StackTraceElement causeFrames[] = cause.getStackTrace();
			for (StackTraceElement s : causeFrames) {
				errorlog += "at:" + s.getClassName() + "." + s.getMethodName()
						+ "(" + s.getFileName() + ":" + s.getLineNumber()
						+ ")\n";
			}
		} else {
			// This fixed text is written whenever there is no cause, whatever the exception's
			// type.
			errorlog += "null pointer exception\n";
		}
		logError(errorlog);
		// fileLog is passed as FileUtils' append flag, so false overwrites lastCrash.txt instead
		// of adding to it.
		FileUtils.appendString(errorlog, CrashHandler.lastCrashPath, fileLog);
	}

	public final static void logWarning(String msg) {
		Log.w("AnySignLogger", msg);
	}

	/**
	 * The location is right-aligned in a 30-character field, so short names get leading spaces; a
	 * null location is left out of the line. Each entry ends with a line break.
	 */
	public final static void writeTimestampedLog(String logMessage,
			boolean fileLog) {
		Date date = new Date();
		String location = getCallerLocation();
		if (location != null) {
			location = String.format(":%30s", location);
		}

		// toGMTString renders the time in GMT, not in the device's time zone.
		String fullLog = date.toGMTString()
				+ (null == location ? "" : location) + "\t:\t"
				+ logMessage + "\n";
		FileUtils.appendString(fullLog, CrashHandler.logPath, fileLog);
	}

	public final static void warn(String msg) {
		// Unlike logWarning, appends the current thread's stack, which also lists getStackTrace,
		// formatStackTrace and warn.
		Log.w("AnySignLogger", formatStackTrace(msg));
	}

	private final static String formatStackTrace(String msg) {
		StringBuilder traceMsg = new StringBuilder(msg).append("\n");
		for (StackTraceElement stack : Thread.currentThread()
				.getStackTrace()) {
			if (null == stack) {
				continue;
			}

			traceMsg.append("at:")
					.append(stack.getClassName())
					.append(".")
					.append(stack.getMethodName())
					.append("(")
					.append(stack.getFileName())
					.append(":")
					.append(stack.getLineNumber())
					.append(")\n");
		}

		return traceMsg.toString();
	}

}
