package com.evverel.android.english.classic.czech.billing;

public final class SkuInfo
{
	private final String sku;
	private final String price;
	
	SkuInfo(String sku, String price) {
		this.sku = sku;
		this.price = price;
	}
	
	public final String getSku() {
		return sku;
	}
	
	/** Price as the store formats it, e.g. "$1.99". */
	public final String getPrice() {
		return price;
	}
}
