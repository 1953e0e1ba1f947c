package com.dralatix.quickstart.configuration;

/**
 * Addresses of the conference server.
 */
public class QMSnapBase {

	/**
	 * The configured JSON-RPC address with the method name appended.
	 */
	public static String getOptRpcUrl(String method, int methodType) {
		return Globals.SETTINGS.RPC_URL + method;
	}
}
