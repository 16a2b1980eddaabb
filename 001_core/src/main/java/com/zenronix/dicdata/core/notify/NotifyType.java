/*
 * Maps each notify kind to a numeric code, the lowercase config text and the Notify class to load,
 * with UNKOWN as the fallback carrying no class.
 */
package com.zenronix.dicdata.core.notify;

/**
 * Description:通知类型枚举值
 */
public enum NotifyType {

    ZK(0, "zk", "com.zenronix.dicdata.core.notify.notify.ZkNotify"),

    MySQL(1, "mysql", "com.zenronix.dicdata.core.notify.notify.MySQLNotify"),
    
    UNKOWN(404, "UNKOWN", null);

    private int code = -1;

    private String description = null;
    
    private String className = null;

    private NotifyType(Integer code, String description, String className) {
	this.code = code;
	this.description = description;
	this.className = className;
    }

    public int getBusiCode() {
	return this.code;
    }

    public String getDescription() {
	return this.description;
    }
    
    public String getClassName(){
	return this.className;
    }

    /**
     * A code of -1 or one not listed yields UNKOWN; a null code throws NullPointerException when
     * unboxed for the first comparison.
     */
    public static NotifyType getByCodeE(Integer code) {
	if (-1 != code) {
	    NotifyType[] busiCodeEArray = NotifyType.values();
	    for (NotifyType busiCodeE : busiCodeEArray) {
		if (busiCodeE.code == code) {
		    return busiCodeE;
		}
	    }
	}
	return NotifyType.UNKOWN;
    }
    
    /**
     * Matching is exact and case-sensitive, so zk gives ZK but Zk gives UNKOWN.
     */
    public static NotifyType getByDesc(String desc) {
	if (null != desc) {
	    NotifyType[] busiCodeEArray = NotifyType.values();
	    for (NotifyType busiCodeE : busiCodeEArray) {
		if (busiCodeE.description.equals(desc)) {
		    return busiCodeE;
		}
	    }
	}
	return NotifyType.UNKOWN;
    }
}
