/*
 * A read-only view of a payment order, except that its order number can also be set.
 */
package com.pelvodex;

public interface PayOrder {
	public String getOrderNo();

	public void setOrderNo(String orderNo);

	public String getTitle();

	public int getStatus();

	public int getRetryCount();

	public String getMessage();
}
