/*
 * Holds file-system helpers: serialized objects and raw bytes read from and written to files,
 * copy, recursive delete and move, and recursive size and last-modified queries. The String
 * overloads wrap the path in a File and delegate.
 */
package com.zenronix.dicdata.core.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class IOHelper {
	/**
	 * Returns null when the file is missing or is not a regular file; read and deserialization
	 * errors are rethrown.
	 */
	public final static Object readObject(File file) throws Exception {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		Object obj = null;
		try {
			if (null != file && file.exists() && file.isFile()) {
				fis = new FileInputStream(file);
				ois = new ObjectInputStream(fis);
				obj = ois.readObject();
			}
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				if (null != fis) {
					fis.close();
				}
				if (null != ois) {
					ois.close();
				}
			} catch (Exception e) {
			}
		}
		return obj;
	}

	public final static Object readObject(String path) throws Exception {
		return IOHelper.readObject(new File(path));
	}

	/**
	 * Replaces any existing file and creates parent directories.
	 */
	public final static void writeObject(File file, Object obj) throws Exception {
		OutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// The absolute form ensures a bare relative name still has a parent directory to
			// check.
			if (!file.getAbsoluteFile().getParentFile().exists()) {
				file.getAbsoluteFile().getParentFile().mkdirs();
			}
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(obj);
			oos.flush();
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				if (null != fos) {
					fos.close();
				}
				if (null != oos) {
					oos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final static void writeObject(String path, Object obj) throws Exception {
		IOHelper.writeObject(new File(path), obj);
	}

	/**
	 * Reads the whole file into an array sized from its length. Returns an empty array when the
	 * file is missing or cannot be read; errors are swallowed.
	 */
	public final static byte[] readBytes(File file) {
		byte[] buffer = new byte[0];
		if (null != file && file.exists() && file.isFile()) {
			InputStream in = null;
			try {
				int len = (int) file.length();
				buffer = new byte[len];
				in = new FileInputStream(file);
				in.read(buffer);
			} catch (Exception e) {
				buffer = new byte[0];
			} finally {
				if (null != in) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return buffer;
	}

	public final static byte[] readBytes(String path) {
		return IOHelper.readBytes(new File(path));
	}

	/**
	 * Does nothing if either argument is null. Otherwise it deletes an existing file, lets
	 * FileCreator create parents and an empty file, then writes; write errors are printed, not
	 * thrown.
	 */
	public final static void writeBytes(File file, byte[] buffer) {
		if (null != file && null != buffer) {
			if (file.exists() && file.isFile()) {
				file.delete();
			}
			FileCreator.fileCreator(file);
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				out.write(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != out) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	public final static void writeBytes(String path, byte[] buffer) {
		IOHelper.writeBytes(new File(path), buffer);
	}

	/**
	 * Copies in 1024-byte chunks, replacing any existing target. Nothing is copied when the source
	 * is not a regular file or the target has no parent path, and copy errors are ignored.
	 */
	public final static void copyFile(File srcFile, File targetFile) {
		if (null != srcFile && srcFile.exists() && srcFile.isFile()) {
			File dir = targetFile.getParentFile();
			if (null != dir) {
				if (!(dir.exists() && dir.isDirectory())) {
					dir.mkdirs();
				}
				if (targetFile.exists() && targetFile.isFile()) {
					targetFile.delete();
				}
				byte[] bt = new byte[1024];
				FileInputStream fis = null;
				FileOutputStream fos = null;
				try {
					fis = new FileInputStream(srcFile);
					fos = new FileOutputStream(targetFile);
					int len;
					while (-1 != (len = fis.read(bt))) {
						fos.write(bt, 0, len);
					}
				} catch (Exception e) {
				} finally {
					try {
						if (null != fos) {
							fos.close();
						}
						if (null != fis) {
							fis.close();
						}
					} catch (Exception e2) {
					}
				}
			}
		}
	}

	/**
	 * Deletes depth-first so each directory is already empty when its own delete runs.
	 */
	public final static void deleteFile(File targetFile) {
		if (null != targetFile && targetFile.exists()) {
			if (targetFile.isDirectory()) {
				for (File file : targetFile.listFiles()) {
					IOHelper.deleteFile(file);
				}
			}
			targetFile.delete();
		}
	}

	/**
	 * Directories are rebuilt under the target and filled child by child before the emptied source
	 * directory is deleted. A file is moved by rename, and on failure it stays in place.
	 */
	public final static void moveFile(File srcFile, File targetFile) {
		if (null != srcFile && srcFile.exists()) {
			if (srcFile.isDirectory()) {
				if (!targetFile.exists() && !targetFile.isDirectory()) {
					targetFile.mkdirs();
				}
				for (File file : srcFile.listFiles()) {
					IOHelper.moveFile(file, new File(targetFile, file.getName()));
				}
			} else {
				targetFile.getAbsoluteFile().getParentFile().mkdirs();
				if (!srcFile.renameTo(targetFile)) {
					return;
				}
			}
			srcFile.delete();
		}
	}

	/**
	 * Returns {file count, total bytes}. A directory holding files of 10 and 20 bytes plus an
	 * empty subdirectory gives {2, 30}, and a missing path gives {0, 0}.
	 */
	public final static long[] getPathSize(File path) {
		if (path != null && path.exists()) {
			if (path.isFile()) {
				return new long[] { 1, path.length() };
			}
			long[] length = new long[] { 0, 0 };
			File[] files = path.listFiles();
			for (File file : files) {
				long[] result = getPathSize(file);
				length[0] += result[0];
				length[1] += result[1];
			}
			return length;
		}
		return new long[] { 0, 0 };
	}

	/**
	 * Returns the newest modification time of any file beneath the path. The result is -1 for a
	 * missing path or a directory tree with no files, since directories' own times are not
	 * counted.
	 */
	public final static long getLastModified(File targetFile) {
		if (targetFile.exists()) {
			if (targetFile.isFile()) {
				return targetFile.lastModified();
			} else {
				long lastModified = -1;
				for (File file : targetFile.listFiles()) {
					long temp = getLastModified(file);
					if (lastModified < temp) {
						lastModified = temp;
					}
				}
				return lastModified;
			}
		}
		return -1;
	}

	public static void main(String[] args) throws Exception {
		IOHelper.writeObject(new File("C:/TEST"), new String());
	}
}
