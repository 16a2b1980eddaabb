/*
 * Base class for protocol-specific streams. Each stream is built as either source or target, and
 * init opens the matching side. Subclasses supply the steps BpIOHelper calls: opening, chunked
 * read and write, saving and loading the breakpoint, the temp path, and the final commit.
 */
package com.zenronix.dicdata.core.bpio.stream;

import com.zenronix.dicdata.core.bpio.BreakPoint;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public abstract class Stream {
	/**
	 * Must be STREAM_TYPE_SRC or STREAM_TYPE_TARGET before init; the no-argument constructor
	 * leaves it at 0, which init rejects.
	 */
	protected int type = 0;
	public static final int STREAM_TYPE_SRC = 1;//数据源
	public static final int STREAM_TYPE_TARGET = 2;//数据目的
	public static final String FILE_TMP_SUFFIX = ".tmp";
	public static final String FILE_BP_SUFFIX = ".lastUpdate";
	protected InputStream input = null;
	protected OutputStream output = null;
	protected URL url = null;
	/**
	 * False when resuming; FileStream uses it to choose append over overwrite.
	 */
	protected boolean build = true;

	public Stream() {
	}

	public Stream(Integer type, URL url, Boolean build) throws Exception {
		this.type = type;
		this.url = url;
		this.build = build;
	}
	
	
	public void init() throws Exception{
		switch(this.type){
			case Stream.STREAM_TYPE_SRC:
				this.createInputStream();
				break;
			case Stream.STREAM_TYPE_TARGET:
				this.createOutputStream();
				break;
			default:
				throw new Exception("invalid stream(not src and target)!");
		}
	}
	
	public void close() throws Exception{
		// Each side is set to null after closing, so a second close does nothing.
		if(null!=this.input){
			this.input.close();
			this.input = null;
		}
		if(null!=this.output){
			this.output.close();
			this.output = null;
		}
	}

	// 创建数据流
	protected abstract void createInputStream() throws Exception;

	protected abstract void createOutputStream() throws Exception;

	// 断点位移
	public void seek(long length) throws Exception {
		// Only the input side moves here; FileStream adds truncation for the output side.
		if (null != this.input) {
			this.input.skip(length);
		}
	}

	// 读取字节流
	public abstract byte[] read() throws Exception;

	// 源长度
	public abstract long srcLength() throws Exception;
	
	// 源修改时间
	public abstract long srcLastModified() throws Exception;
	
	// 读取断点数据
	public abstract BreakPoint readBreakPoint(String bpPath) throws Exception;

	// 临时文件路径
	public abstract void setTmp(String tmp) throws Exception;

	// 临时文件路径
	public abstract String getTmp() throws Exception;

	// 写字节流
	public abstract void write(byte[] bytes) throws Exception;

	// 写断点数据
	public abstract void writeBreakPoint(BreakPoint breakPoint) throws Exception;

	// 数据提交
	public abstract void submit() throws Exception;

}
