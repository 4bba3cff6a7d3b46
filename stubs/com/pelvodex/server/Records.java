/*
 * The stand-in pay centre's the records and recommended games routes: see PayCenterServer.
 */
package com.pelvodex.server;

public class Records {
	public Records(PayCenterServer server) {
	}
}
