/*
 * Serializable record of one transfer: source and target URLs, the source length and modification
 * time used to detect a changed source, the temp file URL, and the bytes already written. The
 * fluent setters return this, so calls can be chained.
 */
package com.zenronix.dicdata.core.bpio;

import java.io.Serializable;

public class BreakPoint implements Serializable {
	private static final long serialVersionUID = -3652824678409641246L;
	/**
	 * Stays empty until build assigns a generated sequence number.
	 */
	private String id = "";
	private String src = "";
	private long srcLastModified = 0L;//源文件修改时间
	private long srcLength = 0L;//源文件大小
	private String target = "";
	private String tmp = "";//目的-临时文件路径
	/**
	 * Absolute byte offset, which is also the number of source bytes to skip on resume.
	 */
	private long targetSeek = 0L;//目的-位移

	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}
	
	public BreakPoint src(String src){
		this.setSrc(src);
		return this;
	}

	public long getSrcLastModified() {
		return srcLastModified;
	}

	public void setSrcLastModified(long srcLastModified) {
		this.srcLastModified = srcLastModified;
	}

	public BreakPoint srcLastModified(long srcLastModified){
		this.setSrcLastModified(srcLastModified);
		return this;
	}
	
	public long getSrcLength() {
		return srcLength;
	}

	public void setSrcLength(long srcLength) {
		this.srcLength = srcLength;
	}

	public BreakPoint srcLength(long srcLength){
		this.setSrcLength(srcLength);
		return this;
	}
	
	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}
	
	public BreakPoint target(String target){
		this.setTarget(target);
		return this;
	}

	public String getTmp() {
		return tmp;
	}

	public void setTmp(String tmp) {
		this.tmp = tmp;
	}

	public BreakPoint tmp(String tmp){
		this.setTmp(tmp);
		return this;
	}
	
	public long getTargetSeek() {
		return targetSeek;
	}

	public void setTargetSeek(long targetSeek) {
		this.targetSeek = targetSeek;
	}

	public BreakPoint targetSeek(long targetSeek){
		this.setTargetSeek(targetSeek);
		return this;
	}

	/**
	 * Adds a delta to the offset, unlike targetSeek, which sets it outright; e.g. 1024 plus a
	 * 452-byte chunk gives 1476.
	 */
	public BreakPoint seek(long targetSeek){
		this.setTargetSeek(this.getTargetSeek() + targetSeek);
		return this;
	}
	
	public double getProgress(){
		// Guards against division by zero before a source length has been recorded.
		if(0 >= this.srcLength){
			return 0D;
		}
		// E.g. 512 of 2048 bytes gives 25.0.
		return (this.targetSeek * 100D)/this.srcLength;
	}
}
