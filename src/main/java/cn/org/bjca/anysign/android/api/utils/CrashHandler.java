/*
 * Uncaught-exception handler that turns a crash into a text report of the message, the frames and
 * the direct cause. It writes the report to the Android log, appends it to log.txt, calls the
 * listener if one is set, and then passes the crash on to the handler that was the default when
 * this one was built.
 */
package cn.org.bjca.anysign.android.api.utils;

import android.os.Environment;

/**
 * 崩溃回调，用此类的实例设置Thread的UncaughtExceptionHandler，
 * 将运行的崩溃错误报告输出到日志并写入log.txt中。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Both paths are fixed when the class loads, from the external storage directory at that
     * moment.
     */
    public final static String logPath = Environment.getExternalStorageDirectory() + "/AnySign/log.txt";
    public final static String lastCrashPath = Environment.getExternalStorageDirectory() + "/AnySign/lastCrash.txt";

    public interface CrashListener{
	void onCrash();
    }
    
    private CrashListener listener;
    // the handler installed before this one (on Android, the one that ends the process)
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread,
	    Throwable ex) {
	String report = "";
	report += ex.getMessage();
	StackTraceElement frames[] = ex.getStackTrace();

	for (StackTraceElement s : frames) {
	    report += "at:" + s.getClassName() + "." + s.getMethodName()
		    + "(" + s.getFileName() + ":" + s.getLineNumber() + ")\n";
	}
	report += "Caused by:";
	if (ex.getCause() != null) {
	    report += ex.getCause().getMessage() + "\n";
	    StackTraceElement causeFrames[] = ex.getCause().getStackTrace();
	    for (StackTraceElement s : causeFrames) {
		report += "at:" + s.getClassName() + "." + s.getMethodName()
			+ "(" + s.getFileName() + ":" + s.getLineNumber()
			+ ")\n";
	    }
	} else {
	    report += "null pointer exception\n";
	}

	AppLogger.logError(report);
	// The crash report is added after the timestamped log entries.
	FileUtils.appendString(report, logPath, true);

	if (listener != null) {
	    listener.onCrash();
	}
	// previous was read when this object was built, so building it before calling
	// setDefaultUncaughtExceptionHandler keeps the earlier handler in the chain.
	if (previous != null) {
	    previous.uncaughtException(thread, ex);
	}
    }
}
