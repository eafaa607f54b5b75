/*
 * Plain record of one stored purchase: the owning PurchaseStore, buy and expiry times that default
 * to 0, and a purchase token and order id that default to null.
 */
package com.evverel.android.english.classic.czech;

public final class PurchaseEntry {
	
	final PurchaseStore store;
	long buyTime;
	long expireTime;
	String token;
	String orderId;
	
	public PurchaseEntry(PurchaseStore s) {
		store = s;
		buyTime = 0;
		expireTime = 0;
	}
	
	public PurchaseEntry(PurchaseStore s, long bt, long et, String t, String o) {
		store = s;
		buyTime = bt;
		expireTime = et;
		token = t;
		orderId = o;
	}
}
