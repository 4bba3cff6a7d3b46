/*
 * The stand-in pay centre's the checkout's routes (pay types, orders, status queries, give-up reason): see PayCenterServer.
 */
package com.pelvodex.server;

public class Checkout {
	public Checkout(PayCenterServer server) {
	}
}
