/*
 * Checks that PathUtil and ThirdPathUtil build their directories under the APP_HOME environment
 * variable, which must be set or the first line throws. It also checks that ConfigLoader returns a
 * value that TestSettings wrote, null for an unknown key, and the given default for an unknown
 * key.
 */
package com.zenronix.dicdata.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenronix.dicdata.core.TestSettings;
import com.zenronix.dicdata.core.util.config.ConfigLoader;

import java.io.File;

import org.junit.Test;

public class PathUtilTest {

	@Test
	public void pathsAndSettingsUnderAppHome() throws Exception {
		File appHome = new File(System.getenv("APP_HOME")).getCanonicalFile();
		assertEquals(appHome, PathUtil.getAppDir());
		assertEquals(new File(appHome, "config"), PathUtil.getConfDir());
		assertEquals(new File(appHome, "log").getAbsolutePath(), PathUtil.getLogPath());
		assertEquals(new File(appHome, "portal-lib"), PathUtil.getPortalLibDir());
		// Only when SYS_HOME is unset is the system directory expected to equal the app home, and
		// HBASE_HOME is handled the same way in the next check.
		if (null == System.getenv("SYS_HOME")) {
			assertEquals(appHome, PathUtil.getSysDir());
		}
		if (null == System.getenv("HBASE_HOME")) {
			assertEquals(new File(PathUtil.getSysDir(), "hbase"), ThirdPathUtil.getHbaseDir());
		}
		assertEquals(new File(ThirdPathUtil.getHbaseDir(), "lib/*").getAbsolutePath() + File.pathSeparator, ThirdPathUtil.getHbaseLibPath());

		TestSettings.write("app.name", "dicdata");
		assertEquals("dicdata", ConfigLoader.getProperty("app.name"));
		assertNull(ConfigLoader.getProperty("app.none"));
		assertEquals("d", ConfigLoader.getProperty("app.none", "d"));
	}
}
