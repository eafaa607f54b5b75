/*
 * Restores owned purchases from an inventory snapshot on a background thread. Each SKU in the
 * owner's list is lowercased; if the inventory shows it purchased, its price is cached and it is
 * marked owned when details exist. Its state, time, order id and token are then recorded.
 * Afterwards the request lock is released and message 6 is sent.
 */
package com.evverel.android.english.classic.czech;

import com.evverel.android.english.classic.czech.billing.Purchase;
import com.evverel.android.english.classic.czech.billing.SkuDetails;
import com.evverel.android.english.classic.czech.billing.SkuInfo;

import java.util.List;
import java.util.Locale;

final class PurchaseRestorer implements Runnable
{
	private final SkuDetails inventory;
	final InventoryListener owner;
	
	PurchaseRestorer(InventoryListener listener, SkuDetails details)
	{
		this.owner = listener;
		this.inventory = details;
	}
	
	@Override
	public final void run()
	{
		List mySkuList = owner.owner.getSkuList();
		if (mySkuList != null) {
		int cnt = mySkuList.size();
		for (int i = 0; i < cnt; i++) {
			// Locale.US keeps the lowercasing the same on every device; under a Turkish locale,
			// for example, "I" would not lower to "i".
			String sku = ((String)mySkuList.get(i)).toLowerCase(Locale.US);
			if (inventory.hasPurchase(sku))
			{
			 SkuInfo skuDetails = null;
			 
				
				if (inventory.hasDetails(sku))
				{
					skuDetails = inventory.getSkuInfo(sku);
				}
				
				 // A purchased SKU without details still has its purchase recorded below; it only
				 // misses the cached price and the owned-set entry.
				 if (skuDetails != null)
				{
					String text = skuDetails.getPrice();
					AppController.skuPrices.put(sku, text);
					AppController.ownedSkus.add(sku);
				}
				
				 Purchase purchaseDetails = inventory.getPurchase(sku);
				int type = purchaseDetails.getPurchaseState();
				String orderId = purchaseDetails.getOrderId();
				String token = purchaseDetails.getToken();
				long purchaseTime = purchaseDetails.getPurchaseTime();
				owner.owner.onPurchase(type, sku, purchaseTime);
				AppController.putSkuInfo(sku, orderId, token);
			}
		}
		}
		
		// Also reached when getSkuList returns null, so that case still frees the lock and
		// notifies the UI.
		owner.owner.releaseRequestLock();
		
		if (owner.owner.uiHandler != null) {
			owner.owner.uiHandler.sendEmptyMessage(0x6);
		}
	}
}
