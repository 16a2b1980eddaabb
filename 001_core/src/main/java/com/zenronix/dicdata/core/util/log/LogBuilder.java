/*
 * Attaches a UTF-8 file appender that rolls daily to the log4j root logger and sets the root level
 * to INFO, so loggers without their own settings write to logDir/logFilename.
 */
package com.zenronix.dicdata.core.util.log;

import java.io.File;

import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class LogBuilder {

	public static void instanceDailyRolling(String logDir, String logFilename) throws Exception {
		try {
			File logFile = new File(logDir, logFilename);
			Logger rootLogger = Logger.getRootLogger();
			rootLogger.setLevel(Level.INFO);
			DailyRollingFileAppender appender = new DailyRollingFileAppender(new PatternLayout("%d %-5p (%C.%M:%L) %x - %m%n"), logFile.getAbsolutePath(), "'.'yyyy-MM-dd");
			appender.setAppend(true);
			appender.setEncoding("utf-8");
			// Each call adds one more appender, so calling this twice writes every line twice.
			rootLogger.addAppender(appender);
		} catch (Exception e) {
			throw e;
		} catch (Throwable e) {
			throw new Exception(e);
		}
	}

}
