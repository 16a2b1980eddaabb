/*
 * Checks that LogBuilder.instanceDailyRolling sends log4j output to a file in a temporary folder
 * at INFO level. The file must hold the level, the class and method of the caller, and non-ASCII
 * text read back as UTF-8, but no DEBUG lines.
 */
package com.zenronix.dicdata.core.util.log;

import static org.junit.Assert.assertTrue;

import com.zenronix.dicdata.core.io.IOHelper;

import java.io.File;

import org.apache.log4j.Logger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogBuilderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void dailyRollingFileGetsLines() throws Exception {
		LogBuilder.instanceDailyRolling(folder.getRoot().getPath(), "app.log");
		try {
			Logger.getLogger(LogBuilderTest.class).info("日志 line");
			Logger.getLogger(LogBuilderTest.class).debug("hidden");
			String text = new String(IOHelper.readBytes(new File(folder.getRoot(), "app.log")), "UTF-8");
			// The expected text needs the level padded to five characters and then the fully
			// qualified class and method of the caller.
			assertTrue(text, text.contains("INFO  (com.zenronix.dicdata.core.util.log.LogBuilderTest.dailyRollingFileGetsLines"));
			assertTrue(text.contains("日志 line"));
			assertTrue(!text.contains("hidden"));
		} finally {
			// Clearing the root appenders keeps later tests from writing into this folder, which
			// the rule deletes after the test.
			Logger.getRootLogger().removeAllAppenders();
		}
	}
}
