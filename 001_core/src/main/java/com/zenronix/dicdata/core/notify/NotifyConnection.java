/*
 * Reads notify.enable and notify.type from configuration on each call, then either builds and
 * starts the matching Notify by reflection or returns a DisableNotify.
 */
package com.zenronix.dicdata.core.notify;

import com.zenronix.dicdata.core.notify.notify.DisableNotify;
import com.zenronix.dicdata.core.util.config.ConfigLoader;

import org.apache.log4j.Logger;

/**
 * Description:按配置创建并启动通知实例
 */
public class NotifyConnection {

    private static Logger logger = null;

    private static boolean enable = false;

    private static String notifyTypeDesc = "";

    /**
     * If reading the configuration throws, the error is logged and the static values from the
     * previous call stay in effect.
     */
    private static void reload() {
	if (null == logger) {
	    logger = Logger.getLogger(NotifyConnection.class);
	}
	try {
	    enable = Boolean.parseBoolean(ConfigLoader.getProperty("notify.enable",
		    "false"));
	    if (enable) {
		notifyTypeDesc = ConfigLoader.getProperty("notify.type", "zk");
		if (null != notifyTypeDesc) {
		    notifyTypeDesc = notifyTypeDesc.toLowerCase();
		}
	    }
	} catch (Exception e) {
	    logger.error("notify.enable set invalid:", e);
	} catch (Throwable e) {
	    logger.error("notify.enable set invalid:", e);
	}
    }

    public static Notify getNotify() throws Exception {
	reload();
	if (enable) {
	    NotifyType notifyType = NotifyType.getByDesc(notifyTypeDesc);
	    if (NotifyType.UNKOWN == notifyType) {
		throw new Exception("invalid notify.type=" + notifyTypeDesc);
	    }
	    // The class is loaded by name and needs an accessible no-argument constructor; for
	    // notify.type=MySQL the lowercased text mysql selects MySQLNotify.
	    String className = notifyType.getClassName();
	    Class<?> clazz = Class.forName(className);
	    Notify notify = (Notify) clazz.newInstance();
	    notify.start();
	    return notify;
	}
	logger.warn("disable notify...");
	return new DisableNotify();

    }

}
