/*
 * A Notify whose constructor, send, connect, sendNotify and run are all empty, so any Meta passed
 * to send is ignored.
 */
package com.zenronix.dicdata.core.notify.notify;

import com.zenronix.dicdata.core.model.Meta;
import com.zenronix.dicdata.core.notify.Notify;

public class DisableNotify extends Notify{

	public DisableNotify() throws Exception{
	}
	
	@Override
	public void send(Meta meta) {
		
	}
	
	@Override
	public void connect() {
		
	}

	@Override
	protected void sendNotify() throws Exception {
		
	}

	@Override
	public void run() {
		
	}
}
