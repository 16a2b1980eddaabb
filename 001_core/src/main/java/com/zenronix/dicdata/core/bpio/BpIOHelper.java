/*
 * Drives one resumable copy from a source URL to a target URL, with a BreakPoint holding the
 * progress. The constructor maps each URL's upper-cased protocol to a Stream class through
 * BpioStreamMap. goOn, or build for a fresh start, opens both streams at the saved offset. trans
 * then copies chunk by chunk, saves the breakpoint after each chunk, and commits the target once
 * the whole source has been copied. The two open streams are shared state that close releases, and
 * a shutdown hook also calls close.
 */
package com.zenronix.dicdata.core.bpio;

import com.zenronix.dicdata.core.bpio.stream.Stream;
import com.zenronix.dicdata.core.util.format.NumberFormat;
import com.zenronix.dicdata.core.util.sequence.SequenceUtil;

import java.lang.reflect.Constructor;
import java.net.URL;

public class BpIOHelper {
	private BreakPoint breakPoint = null;
	private URL srcResource = null;
	private Class<Stream> srcStreamClass = null;
	private Stream srcStream = null;
	private URL targetResource = null;
	private Class<Stream> targetStreamClass = null;
	private Stream targetStream = null;
	private BpioStreamMap streamMap = null;
	private boolean build = false;
	
	public BpIOHelper(BreakPoint breakPoint) throws Exception{
		this.breakPoint = breakPoint;
		if(null==this.streamMap){
			this.streamMap = new BpioStreamMap();
		}
		this.srcResource = new URL(this.breakPoint.getSrc());
		if(null==this.srcStreamClass){
			String srcProtocol = this.srcResource.getProtocol().toUpperCase();
			System.out.println("数据源-协议:"+srcProtocol);
			// A protocol with no registered Stream leaves the class null here; the error is only
			// raised later, in goOn.
			this.srcStreamClass = streamMap.get(srcProtocol);
		}
		this.targetResource = new URL(this.breakPoint.getTarget());
		if(null==this.targetStreamClass){
			String targetProtocol = this.targetResource.getProtocol().toUpperCase();
			System.out.println("数据目的-协议:"+targetProtocol);
			this.targetStreamClass = streamMap.get(targetProtocol);
		}
	}
	
	public String getSrc(){
		return this.breakPoint.getSrc();
	}
	
	public String getTarget(){
		return this.breakPoint.getTarget();
	}
	
	public void goOn() throws Exception{
		if(null==this.srcStreamClass){
			throw new Exception("未识别数据源数据流...");
		}
		// Stream classes must offer a public (Integer, URL, Boolean) constructor; build tells the
		// stream whether to start over or resume.
		Constructor<Stream> srcConstructor = this.srcStreamClass.getConstructor(Integer.class, URL.class, Boolean.class);
		this.srcStream = srcConstructor.newInstance(Stream.STREAM_TYPE_SRC, this.srcResource, this.build);
		this.srcStream.init();
		// The source skips as many bytes as the target already holds, so the next chunk read
		// matches the next byte to be written.
		this.srcStream.seek(this.breakPoint.getTargetSeek());
		if(null==this.targetStreamClass){
			throw new Exception("未识别数据目的数据流...");
		}
		Constructor<Stream> targetConstructor = this.targetStreamClass.getConstructor(Integer.class, URL.class, Boolean.class);
		this.targetStream  = targetConstructor.newInstance(Stream.STREAM_TYPE_TARGET, this.targetResource, this.build);
		// A null or empty tmp lets the target stream choose its own temporary path.
		if(null!=this.breakPoint.getTmp() && !this.breakPoint.getTmp().equals("")){
			this.targetStream.setTmp(this.breakPoint.getTmp());
		}
		this.targetStream.init();
		this.targetStream.seek(this.breakPoint.getTargetSeek());
		// Each call registers a new hook, so the streams are closed even if the JVM exits
		// mid-transfer.
		Runtime.getRuntime().addShutdownHook(new Thread(){
			@Override
			public void run() {
				BpIOHelper.this.close();//关闭
			}
		});
	}
	
	public String build() throws Exception{
		this.build = true;
		goOn();
		// The id is set only after both streams have opened; if goOn throws, no id is assigned.
		this.breakPoint.setId(SequenceUtil.generateUUIDSequenceNo());
		return this.breakPoint.getId();
	}
	
	public void close(){
		if(null!=this.targetStream){
			// Close errors are swallowed, so a failing target close still lets the source be
			// closed.
			try {
				this.targetStream.close();
				this.targetStream = null;
			} catch (Exception e) {
			}
		}
		if(null!=this.srcStream){
			try {
				this.srcStream.close();
				this.srcStream = null;
			} catch (Exception e) {
			}
		}
	}
	
	public void trans() throws Exception{
		if(null==this.srcStream){
			throw new Exception("初始化数据源IO流失败...");
		}
		if(null==this.targetStream){
			throw new Exception("初始化数据目的IO流失败...");
		}
		byte[] bytes = null;
		// On resume, the saved length and modification time must match the live source; a build
		// skips this because nothing has been saved yet.
		if(!this.build && (this.breakPoint.getSrcLength()!=this.srcStream.srcLength() || this.breakPoint.getSrcLastModified()!=this.srcStream.srcLastModified())){
			throw new Exception("数据源已变更,建议重新传输...");
		}
		// Records the current source state and temp path, so the first saved breakpoint is already
		// valid for a later resume.
		this.breakPoint.srcLength(this.srcStream.srcLength()).srcLastModified(this.srcStream.srcLastModified()).tmp(this.targetStream.getTmp());
		displayProgress();
		while(null!=(bytes=this.srcStream.read())){
			// Data is written before the offset advances and the breakpoint is saved, so after a
			// crash the temp file holds at most extra bytes past the saved offset, and seek trims
			// them on resume.
			this.targetStream.write(bytes);
			this.breakPoint.seek(bytes.length);
			this.targetStream.writeBreakPoint(this.breakPoint);
			displayProgress();
		}
		displayProgress();
		// Commits only when the offset has reached the source length, e.g. 2048 of 2048 bytes;
		// otherwise the temp file and breakpoint stay for a later resume.
		if(this.breakPoint.getTargetSeek()>=this.srcStream.srcLength()){
			this.targetStream.submit();
		}
		this.close();
	}
	
	private void displayProgress(){
		System.out.println("数据传输：" + NumberFormat.format("0.00", this.breakPoint.getProgress()) + "%");
	}
}
