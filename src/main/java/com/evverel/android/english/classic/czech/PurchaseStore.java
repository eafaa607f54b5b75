/*
 * Stores purchase records in the "BillingInfo" shared preferences, one string value per purchase
 * id, and keeps a HashMap of them that the constructor loads. Each value has the form
 * "buyTime,expireTime,token,orderId". loadEntries parses it into PurchaseEntry objects, and the
 * setters write the whole string back with commit(). Lookups turn the int id into its decimal
 * string key and return 0 or null for unknown ids.
 */
package com.evverel.android.english.classic.czech;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class PurchaseStore {
	
	protected SharedPreferences prefs;
	protected SharedPreferences.Editor editor;
	/**
	 * Maps a decimal id string, as used in preferences, to its PurchaseEntry.
	 */
	protected HashMap entries;
	protected Context context;
	
	public PurchaseStore(Context c) {
		super();
		context = c;
		entries = new HashMap();
		loadEntries();
	}
	
	/**
	 * Fields missing from a value get defaults, so "5" gives buyTime 5, expireTime 0, and a null
	 * token and order id. A non-numeric time field makes Long.parseLong throw out of the
	 * constructor.
	 */
	private void loadEntries() {
		if (prefs == null) {
			prefs = context.getSharedPreferences("BillingInfo", 0);
		}
		entries.clear();
		Map<String, ?> m = prefs.getAll();
		Set<String> keys = m.keySet();
		if (!keys.isEmpty()) {
			for (String key: keys) {
				String s = (String)m.get(key);
				String[] values = s.split(",");
				long buyTime = 0;
				long expireTime = 0;
				String purchaseToken = null;
				String orderId = null;
				if (values.length > 0) {
					buyTime = Long.parseLong(values[0]);
				}
				if (values.length > 1) {
					expireTime = Long.parseLong(values[1]);
				}
				if (values.length > 2) {
					purchaseToken = values[2];
				}
				if (values.length > 3) {
					orderId = values[3];
				}				
				entries.put(key, new PurchaseEntry(this, buyTime, expireTime, purchaseToken, orderId));
			}
		}
	}
	
	/**
	 * Returns 0 for an unknown id, 3 when both times are positive, 2 when only buyTime is
	 * positive, and 1 otherwise. An entry read from "100,0" gives 2, and one read from "100,200"
	 * gives 3.
	 */
	public final int getPurchaseState(int purchaseId) {
		String id = Integer.toString(purchaseId);
		PurchaseEntry e = (PurchaseEntry)entries.get(id);
		if (e == null) {
			return 0;
		}
		if ((e.buyTime > 0) && (e.expireTime > 0)) {
			return 3;
		}
		if (e.buyTime > 0) {
			return 2;
		}
		return 1;
	}
	
	/**
	 * For an unknown id, the new entry uses time as both buy and expire time. It is written to
	 * preferences but not put into entries, so this instance's lookups miss it until loadEntries
	 * runs again.
	 */
	public final void setExpireTime(int purchaseId, long time) {
		String id = Integer.toString(purchaseId);
		PurchaseEntry e = (PurchaseEntry)entries.get(id);
		if (e == null) {
			e = new PurchaseEntry(this, time, time, null, null);
		} else {
			e.expireTime = time;
		}
		editor = prefs.edit();
		editor.putString(id, e.buyTime + "," + e.expireTime + "," + e.token + "," + e.orderId);
		editor.commit();
	}
	
	/**
	 * A new entry keeps expireTime 0, while an existing one keeps its current expireTime. commit()
	 * writes synchronously before returning.
	 */
	public final void savePurchase(int purchaseId, long purchaseTime, String purchaseToken, String orderId) {
		
		String id = Integer.toString(purchaseId);
		PurchaseEntry entry = (PurchaseEntry)entries.get(id);
		if (entry == null) {
			entry = new PurchaseEntry(this);
			entries.put(id, entry);
		}
		entry.buyTime = purchaseTime;
		entry.token = purchaseToken;
		entry.orderId = orderId;
		
		editor = prefs.edit();
		editor.putString(id, entry.buyTime + "," + entry.expireTime + "," + entry.token + "," + entry.orderId);
		editor.commit();
	}
	
	/**
	 * This getter and the three after it share one lookup: an unknown id yields 0 for the time
	 * getters and null for the string getters.
	 */
	public final long getBuyTime(int purchaseId) {
		
		String id = Integer.toString(purchaseId);
		PurchaseEntry e = (PurchaseEntry)entries.get(id);
		if (e == null) {
			return 0;
		}
		return e.buyTime;
	}
	
	public final String getPurchaseToken(int purchaseId) {
				
		String id = Integer.toString(purchaseId);
		PurchaseEntry e = (PurchaseEntry)entries.get(id);
		if (e == null) {
			return null;
		}
		return e.token;
	}
	
	public final String getOrderId(int purchaseId) {
				
		String id = Integer.toString(purchaseId);
		PurchaseEntry e = (PurchaseEntry)entries.get(id);
		if (e == null) {
			return null;
		}
		return e.orderId;
	}
	
	public final long getExpireTime(int purchaseId) {
		
		String id = Integer.toString(purchaseId);
		PurchaseEntry e = (PurchaseEntry)entries.get(id);
		if (e == null) {
			return 0;
		}
		return e.expireTime;
	}
}
