/*
 * Checks the file helpers on real files in a temporary folder. It covers object and byte round
 * trips, copying, creating files and folders, size and last-modified totals, moving and deleting,
 * ByteHelper serialisation and array copies, and reading and writing properties. Most writes
 * target paths whose parent folders do not exist yet, so the helpers are expected to create them.
 */
package com.zenronix.dicdata.core.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IOHelperTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void objectsBytesAndCopies() throws Exception {
		File objectFile = new File(folder.getRoot(), "o/obj.bin");
		IOHelper.writeObject(objectFile, "value");
		assertEquals("value", IOHelper.readObject(objectFile.getPath()));
		// readObject on a missing file returns null, and readBytes on a missing file returns an
		// empty array, rather than throwing.
		assertNull(IOHelper.readObject(new File(folder.getRoot(), "none")));

		File bytesFile = new File(folder.getRoot(), "b/bytes.bin");
		IOHelper.writeBytes(bytesFile, new byte[] { 1, 2, 3 });
		assertArrayEquals(new byte[] { 1, 2, 3 }, IOHelper.readBytes(bytesFile));
		assertEquals(0, IOHelper.readBytes("none").length);
		File copy = new File(folder.getRoot(), "c/d/copy.bin");
		IOHelper.copyFile(bytesFile, copy);
		assertArrayEquals(new byte[] { 1, 2, 3 }, IOHelper.readBytes(copy));

		File created = new File(folder.getRoot(), "e/f/new.txt");
		FileCreator.fileCreator(created);
		assertTrue(created.isFile());
		FileCreator.dirCreator(new File(folder.getRoot(), "g/h"));
		assertTrue(new File(folder.getRoot(), "g/h").isDirectory());
	}

	@Test
	public void sizesMovesAndDeletes() throws Exception {
		File dir = folder.newFolder("dir");
		IOHelper.writeBytes(new File(dir, "a.bin"), new byte[10]);
		IOHelper.writeBytes(new File(dir, "sub/b.bin"), new byte[20]);
		new File(dir, "a.bin").setLastModified(1000000000000L);
		new File(dir, "sub/b.bin").setLastModified(1500000000000L);
		// getPathSize gives the file count and the total bytes: two files of 10 and 20 bytes make
		// {2, 30}, and the sub folder itself is not counted.
		assertArrayEquals(new long[] { 2, 30 }, IOHelper.getPathSize(dir));
		// A folder's last-modified time is the latest among its files, here b.bin's; a missing
		// path gives -1.
		assertEquals(1500000000000L, IOHelper.getLastModified(dir));
		assertEquals(-1, IOHelper.getLastModified(new File(folder.getRoot(), "none")));

		File moved = new File(folder.getRoot(), "moved");
		IOHelper.moveFile(dir, moved);
		assertFalse(dir.exists());
		assertEquals(20, new File(moved, "sub/b.bin").length());
		IOHelper.moveFile(new File(moved, "a.bin"), new File(moved, "c.bin"));
		assertEquals(10, new File(moved, "c.bin").length());
		assertFalse(new File(moved, "a.bin").exists());
		IOHelper.moveFile(new File(moved, "c.bin"), new File(moved, "new/d.bin"));
		assertEquals(10, new File(moved, "new/d.bin").length());
		// a move that cannot rename keeps its source: t/d.bin is a folder that holds a file
		IOHelper.writeBytes(new File(moved, "t/d.bin/x.bin"), new byte[1]);
		// The assertion below shows that the failed move throws nothing and leaves new/d.bin with
		// its 10 bytes.
		IOHelper.moveFile(new File(moved, "new"), new File(moved, "t"));
		assertEquals(10, new File(moved, "new/d.bin").length());
		IOHelper.deleteFile(moved);
		assertFalse(moved.exists());
	}

	@Test
	public void byteHelperAndProps() throws Exception {
		assertEquals("value", ByteHelper.toObject(ByteHelper.toBytes("value")));
		// A plain Object is not serialisable, so toBytes yields an empty array instead of
		// throwing, and bytes that are not a serialised stream give null from toObject.
		assertEquals(0, ByteHelper.toBytes(new Object()).length);
		assertNull(ByteHelper.toObject(new byte[] { 1, 2 }));
		byte[] target = new byte[6];
		// copyByteArray returns the offset after the last byte written. Here 4 + 2 = 6, because
		// only two bytes fit in the six-byte target; the next call gives 0 + 4 = 4, and a null
		// source gives -1.
		assertEquals(6, ByteHelper.copyByteArray(new byte[] { 1, 2, 3, 4 }, target, 4));
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 1, 2 }, target);
		assertEquals(4, ByteHelper.copyByteArray(new byte[] { 5, 6, 7, 8 }, target));
		assertEquals(-1, ByteHelper.copyByteArray(null, target));

		File file = new File(folder.getRoot(), "p/app.properties");
		Properties props = new Properties();
		// A non-ASCII value checks that writing and reading keep the characters intact.
		props.setProperty("key", "值");
		PropsIO.writeProps(props, file);
		assertEquals("值", PropsIO.getProperty(file, "key"));
		// A missing key reads as an empty string with the two-argument getProperty, but as the
		// given default with the three-argument one.
		assertEquals("", PropsIO.getProperty(file, "none"));
		assertEquals("d", PropsIO.getProperty(file, "none", "d"));
		assertTrue(PropsIO.readProps(new File(folder.getRoot(), "none")).isEmpty());
		// A bare relative name has a null parent file, so this checks that writeProps copes
		// without a folder to create; the finally removes the file from the working directory.
		File bare = new File("IOHelperTest.properties");
		try {
			PropsIO.writeProps(props, bare);
			assertEquals("值", PropsIO.getProperty(bare, "key"));
		} finally {
			bare.delete();
		}
	}
}
