/*
 * Holds the outcome of one inventory query as two maps, sku info and owned purchases, both keyed
 * by the sku each entry reports. Only package code fills the maps; callers just read them.
 */
package com.evverel.android.english.classic.czech.billing;

import java.util.HashMap;

/**
 * Inventory of one query: details and owned purchases, keyed by lower-case sku.
 */
public final class SkuDetails
{
	private final HashMap<String, SkuInfo> details = new HashMap<String, SkuInfo>();
	private final HashMap<String, Purchase> purchases = new HashMap<String, Purchase>();
	
	public final boolean hasDetails(String sku) {
		return details.containsKey(sku);
	}
	
	public final SkuInfo getSkuInfo(String sku) {
		return details.get(sku);
	}
	
	public final boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}
	
	public final Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
	
	/**
	 * Put replaces any earlier entry with the same sku. Lookups match the key exactly, so callers
	 * must pass the sku exactly as stored.
	 */
	final void addSkuInfo(SkuInfo info) {
		details.put(info.getSku(), info);
	}
	
	final void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}
}
