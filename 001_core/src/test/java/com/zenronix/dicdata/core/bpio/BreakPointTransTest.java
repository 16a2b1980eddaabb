/*
 * Exercises resumable copying between file URIs: a fresh copy into missing folders, resuming from
 * a saved breakpoint file, and each error case. Each test writes a seeded random source into a
 * temporary folder. It then checks that the finished target matches the source byte for byte, and
 * that the .tmp and .lastUpdate side files are removed after success or kept when the final step
 * fails.
 */
package com.zenronix.dicdata.core.bpio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenronix.dicdata.core.bpio.stream.FileStream;
import com.zenronix.dicdata.core.io.IOHelper;

import java.io.File;
import java.util.Arrays;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BreakPointTransTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File source(int size) throws Exception {
		byte[] bytes = new byte[size];
		// A fixed seed gives the same source bytes on every run, so a failure can be reproduced.
		new Random(7).nextBytes(bytes);
		File src = folder.newFile("src.bin");
		IOHelper.writeBytes(src, bytes);
		return src;
	}

	@Test
	public void streamMapFindsFileStream() {
		assertEquals(FileStream.class, new BpioStreamMap().get("FILE"));
	}

	@Test
	public void copiesIntoNewFolder() throws Exception {
		File src = source(5000);
		File target = new File(folder.getRoot(), "out/deep/target.bin");
		BreakPointTrans trans = new BreakPointTrans(src.toURI().toString(), target.toURI().toString());
		// build returns a 32-character string; only its length is checked before the copy starts.
		assertEquals(32, trans.build().length());
		trans.start();
		assertArrayEquals(IOHelper.readBytes(src), IOHelper.readBytes(target));
		assertFalse(new File(target.getPath() + ".tmp").exists());
		assertFalse(new File(target.getPath() + ".lastUpdate").exists());
		// the source is no longer held open
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertNotEquals(src.getCanonicalFile(), fd.getCanonicalFile());
		}
	}

	@Test
	public void resumesFromBreakPointFile() throws Exception {
		File src = source(5000);
		byte[] bytes = IOHelper.readBytes(src);
		File target = new File(folder.getRoot(), "out/target.bin");
		File tmp = new File(target.getPath() + ".tmp");
		// the copy stopped after writing a third chunk but before keeping its breakpoint
		IOHelper.writeBytes(tmp, Arrays.copyOfRange(bytes, 0, 3072));
		BreakPoint breakPoint = new BreakPoint().src(src.toURI().toString()).target(target.toURI().toString())
				.srcLength(src.length()).srcLastModified(src.lastModified()).tmp(tmp.toURI().toString()).targetSeek(2048);
		File bpFile = new File(target.getPath() + ".lastUpdate");
		IOHelper.writeObject(bpFile, breakPoint);

		BreakPointTrans trans = new BreakPointTrans(bpFile.toURI().toString());
		trans.goOn();
		trans.start();
		assertArrayEquals(bytes, IOHelper.readBytes(target));
		assertFalse(tmp.exists());
		assertFalse(bpFile.exists());
	}

	@Test
	public void failsOnMissingSourceOrBreakPoint() throws Exception {
		File out = new File(folder.getRoot(), "out/target.bin");
		try {
			new BreakPointTrans(new File(folder.getRoot(), "none.bin").toURI().toString(), out.toURI().toString()).build();
			fail();
		} catch (Exception e) {
			assertEquals("数据源不存在...", e.getMessage());
		}
		File bpFile = folder.newFile("target.bin.lastUpdate");
		// The file holds a String, not a BreakPoint, so constructing from it must fail with the
		// lost-breakpoint message.
		IOHelper.writeObject(bpFile, "no breakpoint");
		try {
			new BreakPointTrans(bpFile.toURI().toString());
			fail();
		} catch (Exception e) {
			assertEquals("断点数据丢失,建议重新传输...", e.getMessage());
		}

		File src = source(100);
		File bp = new File(out.getPath() + ".lastUpdate");
		IOHelper.writeObject(bp, new BreakPoint().src(src.toURI().toString()).target(out.toURI().toString()).srcLength(100)
				.srcLastModified(src.lastModified() - 5000).tmp(new File(out.getPath() + ".tmp").toURI().toString()).targetSeek(50));
		BreakPointTrans changed = new BreakPointTrans(bp.toURI().toString());
		changed.goOn();
		try {
			changed.start();
			fail();
		} catch (Exception e) {
			assertEquals("数据源已变更,建议重新传输...", e.getMessage());
		}
		assertFalse(out.exists());

		// the target name is taken by a folder
		File busy = new File(folder.getRoot(), "busy");
		// The transfer is set up before the folder exists, so build succeeds and only the final
		// commit onto the folder's name fails.
		BreakPointTrans onFolder = new BreakPointTrans(src.toURI().toString(), busy.toURI().toString());
		busy.mkdir();
		onFolder.build();
		try {
			onFolder.start();
			fail();
		} catch (Exception e) {
			assertEquals("数据提交失败...", e.getMessage());
		}
		// After a failed commit the breakpoint file is kept, so the copy can still be resumed
		// later.
		assertTrue(new File(busy.getPath() + ".lastUpdate").exists());
	}
}
