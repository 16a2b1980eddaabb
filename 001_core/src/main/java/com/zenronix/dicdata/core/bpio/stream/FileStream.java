/*
 * Local-file Stream for the file protocol. As a source it reads the file in 1024-byte chunks. As a
 * target it writes to a temp file, by default a sibling .tmp file, and saves the breakpoint to a
 * sibling .lastUpdate file. On submit it renames the temp file over the target and deletes the
 * breakpoint file.
 */
package com.zenronix.dicdata.core.bpio.stream;

import com.zenronix.dicdata.core.bpio.BreakPoint;
import com.zenronix.dicdata.core.io.FileCreator;
import com.zenronix.dicdata.core.io.IOHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Arrays;

@BpioStreamMapping("file")
public class FileStream extends Stream {
	private File file = null;
	private File tmpFile = null;
	private File breakPointFile = null;
	
	public FileStream() {}
	
	public FileStream(Integer type, URL url, Boolean build) throws Exception {
		super(type, url, build);
		// The path part of the URL names the file; for a target this is the final file, which only
		// appears after submit.
		file  = new File(url.getFile());
		switch(type){
			case Stream.STREAM_TYPE_SRC:
				System.out.print("数据源：");
				break;
			case Stream.STREAM_TYPE_TARGET:
				System.out.print("数据目的：");
				break;
		}
		System.out.println(file.getAbsolutePath());
	}


	@Override
	protected void createInputStream() throws Exception {
		if(file.exists()){
			if(file.isDirectory()){
				throw new Exception("暂时不支持文件夹传输...");
			}
			this.input = new FileInputStream(file);
		}else{
			throw new Exception("数据源不存在...");
		}
	}

	@Override
	protected void createOutputStream() throws Exception {
		if(null==tmpFile){
			// Keeps a temp path already set by setTmp before init, so a resume writes to the same
			// file as before.
			this.tmpFile = new File(this.url.getFile() + Stream.FILE_TMP_SUFFIX);
		}
		breakPointFile = new File(this.url.getFile() + Stream.FILE_BP_SUFFIX);
		FileCreator.dirCreator(this.tmpFile.getParentFile());
		// Appends when resuming, so existing bytes stay; a build overwrites the file.
		this.output = new FileOutputStream(this.tmpFile, !this.build);
	}

	// 目的：截去断点之后未记入断点的数据
	@Override
	public void seek(long length) throws Exception {
		super.seek(length);
		// Only the target has output here; after truncating to the saved offset, append mode
		// continues writing at that new end.
		if (null != this.output) {
			((FileOutputStream) this.output).getChannel().truncate(length);
		}
	}

	@Override
	public byte[] read() throws Exception {
		if(null==this.input){
			return null;
		}
		byte[] bytes = new byte[1024];
		int length = this.input.read(bytes);
		if(-1 == length){
			return null;
		}
		// Trims the buffer to the bytes actually read; e.g. a 2500-byte file yields 1024, 1024 and
		// 452 bytes, then null.
		return Arrays.copyOfRange(bytes, 0, length);
	}

	@Override
	public long srcLength() throws Exception {
		// Only an opened source reports its size; a target returns -1.
		if(null!=this.input){
			return this.file.length();
		}
		return -1;
	}
	
	@Override
	public long srcLastModified() throws Exception {
		if(null!=this.input){
			return this.file.lastModified();
		}
		return -1;
	}
	
	@Override
	public BreakPoint readBreakPoint(String bpPath) throws Exception {
		Object obj = IOHelper.readObject(new URL(bpPath).getFile());
		if(null !=obj && obj instanceof BreakPoint){
			return (BreakPoint) obj;
		}
		return null;
	}

	@Override
	public void setTmp(String tmp) throws Exception {
		this.tmpFile = new File(new URL(tmp).getFile());
	}

	@Override
	public String getTmp() throws Exception {
		return this.tmpFile.toURI().toString();
	}
	
	@Override
	public void write(byte[] bytes) throws Exception {
		if(null!=this.output){
			this.output.write(bytes);
		}
	}
	
	@Override
	public void writeBreakPoint(BreakPoint breakPoint) throws Exception {
		if(null!=this.output){
			// Rewritten after every chunk, so the file holds the latest offset.
			IOHelper.writeObject(breakPointFile, breakPoint);
		}
	}
	
	@Override
	public void submit() throws Exception{
		this.close();
		// Closes first, so the temp file is flushed and released before the rename; if the rename
		// fails, the temp and breakpoint files stay in place.
		if(!this.tmpFile.renameTo(this.file)){
			throw new Exception("数据提交失败...");
		}
		IOHelper.deleteFile(breakPointFile);
	}

}
