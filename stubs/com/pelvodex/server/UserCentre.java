/*
 * The stand-in pay centre's the user centre's routes (user info, password, binding, help, feedback): see PayCenterServer.
 */
package com.pelvodex.server;

public class UserCentre {
	public UserCentre(PayCenterServer server) {
	}
}
