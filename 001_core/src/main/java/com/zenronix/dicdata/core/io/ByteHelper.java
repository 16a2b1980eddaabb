/*
 * Converts objects to and from bytes using Java serialization, and copies one byte array into
 * another at an offset. The conversions print errors rather than throw them. toBytes gives an
 * empty array on failure and toObject gives null.
 */
package com.zenronix.dicdata.core.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ByteHelper {
	public final static byte[] toBytes(Object obj) {
		byte[] b = new byte[0];
		ByteArrayOutputStream out = null;
		ObjectOutputStream oout = null;
		try {
			out = new ByteArrayOutputStream();
			oout = new ObjectOutputStream(out);
			oout.writeObject(obj);
			b = out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != oout)
					oout.close();
				if (null != out)
					out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return b;
	}

	public final static Object toObject(byte[] b) {
		ByteArrayInputStream input = null;
		ObjectInputStream oinput = null;
		Object obj = null;
		try {
			input = new ByteArrayInputStream(b);
			oinput = new ObjectInputStream(input);
			obj = oinput.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != oinput)
					oinput.close();
				if (null != input)
					input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	/**
	 * Returns -1 when either array is null, otherwise the index just past the last byte written.
	 * Source 4 bytes into target 10 at begin 3 fills 3..6 and returns 7. At begin 8 only two bytes
	 * fit, at 8 and 9, and it returns 10.
	 */
	public static int copyByteArray(byte[] source, byte[] target, int begin) {
		if (source == null || target == null) {
			return -1;
		}
		if (source.length + begin > target.length) {
			for (int i = begin, j = 0; i < target.length; i++, j++) {
				target[i] = source[j];
			}
			return target.length;
		}
		for (int i = begin, j = 0; j < source.length; i++, j++) {
			target[i] = source[j];
		}
		return begin + source.length;
	}

	public static int copyByteArray(byte[] source, byte[] target) {
		return copyByteArray(source, target, 0);
	}
}
