package com.zenronix.dicdata.core.bpio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
		assertEquals(32, trans.build().length());
		trans.start();
		assertArrayEquals(IOHelper.readBytes(src), IOHelper.readBytes(target));
		assertFalse(new File(target.getPath() + ".tmp").exists());
		assertFalse(new File(target.getPath() + ".lastUpdate").exists());
	}

	@Test
	public void resumesFromBreakPointFile() throws Exception {
		File src = source(5000);
		byte[] bytes = IOHelper.readBytes(src);
		File target = new File(folder.getRoot(), "out/target.bin");
		File tmp = new File(target.getPath() + ".tmp");
		IOHelper.writeBytes(tmp, Arrays.copyOfRange(bytes, 0, 2048));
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
		IOHelper.writeObject(bpFile, "no breakpoint");
		try {
			new BreakPointTrans(bpFile.toURI().toString());
			fail();
		} catch (Exception e) {
			assertEquals("断点数据丢失,建议重新传输...", e.getMessage());
		}
	}
}
