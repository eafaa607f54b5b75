/*
 * Keeps an ordered Vector of PackageItem purchases and a list of Callback listeners that are told
 * when the queue changes. Items arrive through addPurchase directly, or through postPurchase,
 * which sends the item to a PurchaseQueueHandler so that addPurchase runs on that handler's
 * thread. State 4 counts as finished for hasPending and getItems, and state 1 marks the active
 * purchase. clear resets every item to state 0 and drops the items, the listeners and the handler.
 */
package com.evverel.android.english.classic.czech;

import android.os.Message;

import java.util.Iterator;
import java.util.Vector;

public final class PurchaseQueue 
{	
	private Vector items = new Vector();	
	private Vector listeners;
	private PurchaseQueueHandler handler;
	
    public final PackageItem findById(int packageId) 
    {
		PackageItem item = null;
		
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			item = (PackageItem) iterator.next();
			if (item.getPackageId() == packageId)
				return item;
		}
		
		return null;
	}   
    
    public final synchronized Vector getItems(boolean dropFinished)
    {
    	// Removes finished items in place; the index advances only when nothing was removed, so
    	// consecutive state-4 items are all dropped. The returned Vector is the queue's own list.
    	if (dropFinished) {
    		for (int i=0; i<items.size();) {
    			PackageItem item = (PackageItem) items.get(i);
    			if (item.getState() == 4) {
    				items.remove(i);
    			} else {
    				i++;
    			}
    		}    		
    	}
    	return items;
    }
    
    public final void notifyListeners()
    {
    	for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
    		Callback t = (Callback)iterator.next();
    		t.onQueueChanged();
    	}    			
    }
    
    public final void addPurchase(PackageItem orderItem)
    {
    	// Status 3 on the new item, or on a queued item with the same package id, decides whether
    	// listeners hear about a replacement.
    	boolean managedActivated = orderItem.getStatus() == 3; 
		
		orderItem.setPaused();
				 
		int packageId = orderItem.getPackageId();
		
		boolean found = false;
		
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			PackageItem thisPackage = (PackageItem) iterator.next();	
			
			if (thisPackage.getPackageId() != packageId)
				continue;
			
			found = true;
			
			// The same object is already queued: nothing else changes and no listener is called.
			if (orderItem == thisPackage)
				break;			
			
			if (thisPackage.getStatus() == 3) {
				managedActivated = true;
			}
			
			thisPackage.setPaused();
			
			if (managedActivated) {
		    	notifyListeners();
			}
			
			// A different queued item with the same id is paused and kept, and orderItem itself is
			// not added.
			break;
		}
		
		if (!found) {
			items.add(orderItem);
	    	notifyListeners();
		}    	
    }
    
    public final void addListener(Callback listener)
    {
    	listeners.add(listener);
    }

    public final synchronized PackageItem getActivePurchase()
    {
    	PackageItem item = null;
    	
    	for (int i=0; i<items.size(); i++) {
    		item = (PackageItem) items.get(i);
    		if (item.getState() == 1) {
    			break;
    		}    	
    	}
    	return item;
    }
    
    public final PackageItem getPurchase(int index)
    {
    	return (PackageItem) items.get(index);
    }
    
    public final void postPurchase(PackageItem orderItem)
    {
        // The message carries the item as obj; the handler ignores the what code of 0 and passes
        // obj to addPurchase.
        Message msg = Message.obtain(handler, 0, orderItem);
        handler.sendMessage(msg);    	
    }
    
    public final void removeListener(Callback listener)
    {
    	listeners.removeElement(listener);
    }
    
    public final int size()
    {
    	return items.size(); 
    }
    
    public final boolean hasPending()
    {
    	PackageItem item;
    	
    	for (Iterator iterator = items.iterator(); iterator.hasNext();) {
    		item = (PackageItem) iterator.next();
    		
    		if (item.getState() != 4)
    			return true;
    	}
    		
    	return false;
    }
    
    public PurchaseQueue()
    {
		listeners = new Vector();
		handler = new PurchaseQueueHandler(this);    	
    }
    
    public final void clear()
    {
    	PackageItem item;
    	
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            item = (PackageItem) iterator.next(); 
            
            item.setState(0);
        }

        items.clear();
        
        listeners.clear();
        
        handler = null;
    }   
}
