/*
 * The stand-in pay centre's the pay methods' routes (cards, coins, coupons, codes, mo9, card plugins): see PayCenterServer.
 */
package com.pelvodex.server;

public class PayMethods {
	public PayMethods(PayCenterServer server) {
	}
}
