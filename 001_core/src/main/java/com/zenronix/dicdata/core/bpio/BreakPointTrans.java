/*
 * Entry point for a transfer, either a new one from source and target URLs or one resumed from a
 * saved breakpoint file. build, goOn and start forward to BpIOHelper, and start needs build or
 * goOn to have run first.
 */
package com.zenronix.dicdata.core.bpio;

import com.zenronix.dicdata.core.bpio.stream.Stream;

import java.net.URL;

public class BreakPointTrans {
	private BpIOHelper bpIOHelper = null;
	public BreakPointTrans(String src, String target) throws Exception{
		this.bpIOHelper = new BpIOHelper(new BreakPoint().src(src).target(target));
	}
	
	public BreakPointTrans(String bpPath) throws Exception{
		BpioStreamMap streamMap = new BpioStreamMap();
		URL breakPointResource = new URL(bpPath);
		String srcProtocol = breakPointResource.getProtocol().toUpperCase();
		Class<Stream> breakPointResourceStreamClass = streamMap.get(srcProtocol);
		if(null==breakPointResourceStreamClass){
			throw new Exception("未识别断点数据流...");
		}
		// This no-argument instance has no type and is never initialized; it serves only to
		// deserialize the breakpoint.
		Stream breakPointResourceStream = breakPointResourceStreamClass.newInstance();
		BreakPoint breakPoint = breakPointResourceStream.readBreakPoint(bpPath);
		if(null==breakPoint){
			throw new Exception("断点数据丢失,建议重新传输...");
		}
		this.bpIOHelper = new BpIOHelper(breakPoint);
	}
	
	public String build() throws Exception{
		return this.bpIOHelper.build();
	}
	
	public void goOn() throws Exception{
		this.bpIOHelper.goOn();
	}
	
	public void start() throws Exception{
		this.bpIOHelper.trans();
	}
}
