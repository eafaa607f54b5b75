/*
 * An immutable record of one store purchase: sku, purchase state, order id, token and purchase
 * time. All are set once by the package-private constructor, so only code in this billing package
 * creates instances, and SkuDetails.addPurchase files each one under getSku.
 */
package com.evverel.android.english.classic.czech.billing;

public final class Purchase
{
	private final String sku;
	private final int state;
	private final String orderId;
	private final String token;
	private final long time;
	
	/**
	 * Package-private, so code outside the billing package can read purchases but never build
	 * them.
	 */
	Purchase(String sku, int state, String orderId, String token, long time) {
		this.sku = sku;
		this.state = state;
		this.orderId = orderId;
		this.token = token;
		this.time = time;
	}
	
	public final String getSku() {
		return sku;
	}
	
	/** The store's purchase state: 0 is purchased. */
	public final int getPurchaseState() {
		return state;
	}
	
	public final String getOrderId() {
		return orderId;
	}
	
	public final String getToken() {
		return token;
	}
	
	public final long getPurchaseTime() {
		return time;
	}
}
