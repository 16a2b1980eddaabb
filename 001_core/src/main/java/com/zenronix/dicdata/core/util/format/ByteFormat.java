/*
 * Converts between primitive values and little-endian byte arrays, with the least significant byte
 * at index and higher bytes after it, and also reads bytes as chars, copies arrays and left-pads
 * strings. Values written by shortToByte or intToByte read back through byteToShort or byteToInt
 * at the same offset.
 */
package com.zenronix.dicdata.core.util.format;

import com.zenronix.dicdata.core.lang.TwoTuples;

public class ByteFormat {

	public ByteFormat() {
	}

	public static void shortToByte(byte b[], short s, int index) {
		b[index + 1] = (byte) (s >> 8);
		b[index + 0] = (byte) (s >> 0);
	}

	public static final short byteToShort(byte b[], int index) throws Exception {
		// The high byte is left unmasked because the cast to short drops any sign bits above bit
		// 15, so bytes {0x34, 0x12} give 0x1234.
		return (short) ((b[index + 1] << 8) | ((b[index + 0] & 0xff) << 0));
	}

	public static void intToByte(byte b[], int i, int index) {
		b[index + 3] = (byte) (i >> 24);
		b[index + 2] = (byte) (i >> 16);
		b[index + 1] = (byte) (i >> 8);
		b[index + 0] = (byte) (i >> 0);
	}

	public static final int byteToInt(byte b[], int index) throws Exception {
		return ((b[index + 3] & 0xff) << 24) | ((b[index + 2] & 0xff) << 16)
				| ((b[index + 1] & 0xff) << 8) | ((b[index + 0] & 0xff) << 0);
	}

	public static final long byteToLong(byte b[], int index) throws Exception {
		long firstByte = 0L;
		firstByte |= (((long) b[index+7] & 0xffL) << 56)
				| (((long) b[index+6] & 0xffL) << 48)
				| (((long) b[index+5] & 0xffL) << 40)
				| (((long) b[index+4] & 0xffL) << 32);
		return firstByte | ((((long) b[index+3] & 0xffL) << 24)
				| (((long) b[index+2] & 0xffL) << 16)
				| (((long) b[index+1] & 0xffL) << 8) | ((long) b[index+0] & 0xffL) << 0);
	}

	public static final double byteToDouble(byte b[], int index) throws Exception {
		return Double.longBitsToDouble(byteToLong(b, index));
	}

	public static final TwoTuples<Integer, String> byteToString(byte b[], int index,
			int size) throws Exception {
		StringBuffer strbuff = new StringBuffer();

		// Size is clamped to the bytes left after index, and the tuple carries the count actually
		// read: length 10, index 8 and size 5 read 2.
		if (size + index > b.length) {
			size = b.length - index;
		}
		for (int i = 0; i < size; i++) {
			// Each byte is cast to a char on its own, with no charset decoding.
			strbuff.append((char) b[index++]);
		}

		return new TwoTuples<Integer, String>(size, strbuff.toString());
	}

	public static final void copyBytes(byte source[], byte dest[], int from) {
		// Reads every element of the array named dest into source from position from onward, so
		// source needs from + dest.length slots.
		for (int i = 0; i < dest.length; ++i)
			source[from + i] = dest[i];

	}
	
	/**
	 * A string that is too long keeps its last size characters: "12345" with 3 gives "345". A
	 * short one is left-padded: "7" with 3 and '0' gives "007".
	 */
	public static final String leftSupply(String str,int size,char sup){
		if(str.length()>size){
			return str.substring(str.length()-size);
		}
		StringBuffer buffer = new StringBuffer(str);
		while(size>buffer.length()){
			buffer.insert(0, sup);
		}

		return buffer.toString();
	}
	
	/**
	 * Pads like leftSupply, but a string longer than size comes back whole.
	 */
	public static final String leftSupplyNotCut(String str,int size,char sup){
		if(str.length()>size){
			return str;
		}
		StringBuffer buffer = new StringBuffer(str);
		while(size>buffer.length()){
			buffer.insert(0, sup);
		}

		return buffer.toString();
	}

}
