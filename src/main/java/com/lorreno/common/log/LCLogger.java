/*
 * Static entry points to a native logger: one method per severity, plus calls that set the level,
 * the extended level and the log file. Class initialization sets the level to logLevelAll before
 * any log call can run, so everything up to level 5 is enabled until setLogLevel is called again.
 */
package com.lorreno.common.log;

public class LCLogger
{

	// log等级
	public final static int Verbose = 6;

	public final static int logLevelFatal = 0;

	public final static int logLevelErr = 1;

	public final static int logLevelWarning = 2;

	public final static int logLevelInfo = 3;

	public final static int logLevelDebug = 4;

	public final static int logLevelAll = 5;

	public final static int LogFileModeNewFile  = 0;
	public final static int LogFileModeRollFile  = 1;

	/**
	 * Runs once, when the class is first used, so this default applies before the first d, e, f, i
	 * or w call.
	 */
	static
	{
		setLogLevel(logLevelAll, "");
	}

	public native static void d(String tag, String message);

	public native static void e(String tag, String message);

	public native static void f(String tag, String message);

	public native static void i(String tag, String message);

	public native static void w(String tag, String message);

	public native static void setLogLevel(int logLevel, String filePath);
	
	public native static void setExtendLogLevel(int logLevel);
	
	public native static void setLogFile(String logFilePath, int logFileMode, int logFileNum);
}
