/*
 * Maps numeric RPC result codes to named constants; getByCodeE scans every constant and returns
 * NONE (-1) when no code matches.
 */
package com.zenronix.dicdata.core.rpc.thrift;

public enum RpcCode {

	SUCCESS(1,"SUCCESS"),FAILED(2,"FAILED"),NONE(-1,"");
	
	private int code;
	private String name;
	
	private RpcCode(Integer code,String name){
		this.code = code;
		this.name = name;
	}
	
	public String getName(){
		return name;
	}
	
	public int getBusiCode(){
		return code;
	}
	
	public static RpcCode getByCodeE(Integer code){
		RpcCode[] es = RpcCode.values();
		for(RpcCode e : es){
			// A null code throws NullPointerException here.
			if(e.code == code.intValue()){
				return e;
			}
		}
		return NONE;
	}
}
