/*
 * Receives each PackageItem sent by PurchaseQueue.postPurchase and adds it with addPurchase on the
 * thread whose Looper this Handler uses.
 */
package com.evverel.android.english.classic.czech;

import android.os.Handler;
import android.os.Message;

final class PurchaseQueueHandler extends Handler
{
	final PurchaseQueue queue;
	
	PurchaseQueueHandler(PurchaseQueue queue) {
		this.queue = queue;
	}
	
	@Override
	public final void handleMessage(Message message) {
		PackageItem orderItem = (PackageItem)message.obj;
		queue.addPurchase(orderItem);
	}	
}
