/*
 * Background task that caches prices from an inventory snapshot. Each SKU in the owner's list that
 * has details gets its price stored in AppController.skuPrices and is added to
 * AppController.ownedSkus. The request lock is then released and message 3 is sent.
 */
package com.evverel.android.english.classic.czech;

import com.evverel.android.english.classic.czech.billing.SkuDetails;
import com.evverel.android.english.classic.czech.billing.SkuInfo;

import java.util.List;
import java.util.Locale;

final class SkuCacheLoader implements Runnable
{
	private final SkuDetails inventory;
	final SkuDetailsCallback owner;
	
	SkuCacheLoader(SkuDetailsCallback owner, SkuDetails details)
	{
		this.owner = owner;
		this.inventory = details;
	}
	
	@Override
	public final void run()
	{
		List mySkuList = owner.owner.getSkuList();
		if (mySkuList != null) {
		int cnt = mySkuList.size();
		for (int i = 0; i < cnt; i++) {
			String sku = ((String)mySkuList.get(i)).toLowerCase(Locale.US);
			// Unlike PurchaseRestorer, any SKU with details goes into ownedSkus here, whether or
			// not it was purchased.
			if (inventory.hasDetails(sku))
			{
				SkuInfo skuDetails = inventory.getSkuInfo(sku);
				
				String text = skuDetails.getPrice();
				AppController.skuPrices.put(sku, text);
				AppController.ownedSkus.add(sku);
			}
		}
		}
		
		owner.owner.releaseRequestLock();
		
		if (owner.owner.uiHandler != null) {
			owner.owner.uiHandler.sendEmptyMessage(0x3);
		}
	}
}
