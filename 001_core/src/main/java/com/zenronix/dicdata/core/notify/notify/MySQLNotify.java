/*
 * Writes queued metadata into the MySQL table TB_NOTIFY. connect must run first so that the table
 * exists; sendNotify then drains the inherited queue, writing one row per hostname and key.
 */
package com.zenronix.dicdata.core.notify.notify;

import com.zenronix.dicdata.core.db.RdbmConnection;
import com.zenronix.dicdata.core.model.Meta;
import com.zenronix.dicdata.core.notify.Notify;

/**
 * Keeps one row per host name and key in TB_NOTIFY, through RdbmConnection (the jdbc.* settings).
 */
public class MySQLNotify extends Notify{

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS TB_NOTIFY (HOSTNAME VARCHAR(191) NOT NULL, META_KEY VARCHAR(191) NOT NULL, META_TEXT VARCHAR(255), META_VALUE TEXT, PRIMARY KEY (HOSTNAME, META_KEY))";
	
	/**
	 * REPLACE deletes any row with the same HOSTNAME and META_KEY primary key before inserting, so
	 * the latest value for a key wins.
	 */
	public static final String REPLACE_ROW = "REPLACE INTO TB_NOTIFY (HOSTNAME, META_KEY, META_TEXT, META_VALUE) VALUES (?, ?, ?, ?)";
	
	public MySQLNotify() throws Exception{
	}
	
	@Override
	public void connect() throws Exception {
		RdbmConnection.executeUpdate(CREATE_TABLE, null);
	}

	@Override
	protected synchronized void sendNotify() throws Exception {
		Meta meta = null;
		while(null != (meta = queue.poll())){
			// Entries without a key are polled and discarded, since META_KEY is NOT NULL.
			if(null == meta.getKey()){
				continue;
			}
			RdbmConnection.executeUpdate(REPLACE_ROW, new Object[]{hostname, meta.getKey(), meta.getText(), meta.getValue()});
		}
	}

}
