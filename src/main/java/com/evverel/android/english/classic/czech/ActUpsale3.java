/*
 * Shows a purchase offer built from intent extras: HTML label and texts, a price button, a close
 * button and a countdown line. When no price extra is given, onCreate asks AppController.getPrice
 * for the price of text4 and keeps it unless it is still the placeholder. The purchase method
 * sends a product ID to app.requestPurchase, and purchaseHandler receives the reply. Only one
 * instance of the class stays open through openCount, and a static countdown thread starts when
 * cdown is positive. onDestroy reschedules the screen after repsec while repcnt remains.
 */
package com.evverel.android.english.classic.czech;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evverel.android.english.classic.french.R;

import java.util.Hashtable;

public class ActUpsale3 extends MyActivity
{
	Intent intent;
	int    upsaleId = 0;
	int    action   = 0;
	String label    = null;
	String text1    = null;
	String text2    = null;
	String text3    = null;
	String text4    = null;
	String text5    = null;
	String price    = null;
	int    repsec   = 0;
	int    repcnt   = 0;
	int    cdown    = 0;
	

	/**
	 * Static and shared by every instance; in this layout text2 and text4 are Buttons, and each
	 * onCreate reassigns all of these fields.
	 */
	static TextView  labelView = null;
	static TextView  text1View = null;
	static Button    text2Button= null;
	static TextView  text3View = null;
	static Button    text4Button= null;
	static TextView  text5View = null;
	static Button    closeButton = null;
	
    static Thread countdownThread = null;
	
	static int  openCount = 0;

	protected static Handler handler = new Upsale3Handler();

	/**
	 * Passes productID twice to app.requestPurchase, along with the low 32 bits of the current
	 * time with the sign dropped by Math.abs as the number that goes with the request.
	 */
	protected final void purchase(String productID)
	{
		writeLog("requestPurchase "+productID);
		
        app.requestPurchase(this, productID, Math.abs((int) System.currentTimeMillis()), productID, purchaseHandler);
	}
	
	/**
	 * Built with a reference to this activity; purchase hands it to app.requestPurchase.
	 */
	public Handler purchaseHandler = new Upsale3RetryHandler(this);

	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        setContentView(R.layout.upsale3scroll);
		
		AppController.getInstance();

		intent     = getIntent();
		
		upsaleId   = intent.getIntExtra("id", 0);
		action     = intent.getIntExtra("act", 0);

		label      = intent.getStringExtra("label");
		text1      = intent.getStringExtra("text1");
		text2      = intent.getStringExtra("text2");
		text3      = intent.getStringExtra("text3");
		text4      = intent.getStringExtra("text4");
		text5      = intent.getStringExtra("text5");
		price      = intent.getStringExtra("price");

		repsec     = intent.getIntExtra("repsec", 0);
		repcnt     = intent.getIntExtra("repcnt", 0);
		cdown      = intent.getIntExtra("cdown", 0);
		
		// "$?.00" means the price is not known yet
		if( price == null && !AppController.getPrice(text4).equals("$?.00"))
		{
			// A price extra wins over the lookup; when the lookup still gives the placeholder,
			// price stays null and the price button is hidden further down.
			price = AppController.getPrice(text4);
		}

		
		labelView  = findViewById(R.id.label);
		text1View  = findViewById(R.id.text1);
		text2Button= findViewById(R.id.text2);
		text3View  = findViewById(R.id.text3);
		text4Button= findViewById(R.id.text4);
		text5View  = findViewById(R.id.text5);
		closeButton= findViewById(R.id.close);
		
		// only one upsale screen at a time
		openCount++;
		if( openCount > 1 )
		{
			finish();
			return;
		}
			
		writeLog( "Upsale planned SHOW id " + upsaleId + " action " + action);

        if (label != null && label.length() > 0)
        {
			labelView.setText(Html.fromHtml(label));
        }
        else
        {
            labelView.setVisibility(View.GONE);
        }
        if (text1 != null && text1.length() > 0)
        {
			text1View.setText(Html.fromHtml(text1));
        }
        else
        {
            text1View.setVisibility(View.GONE);
        }
        if (text2 != null && text2.length() > 0)
        {
			text2Button.setText(Html.fromHtml(text2));
        }
        else
        {
            text2Button.setVisibility(View.GONE);
        }
        if (text3 != null && text3.length() > 0)
        {
			text3View.setText(Html.fromHtml(text3));
        }
        else
        {
            text3View.setVisibility(View.GONE);
        }
        
        closeButton.setText(database.getText("ANClose"));
        
        // The price is shown as a raw string, not HTML; with no price the button is hidden, though
        // its click listener is still attached below.
        if (price != null && price.length() > 0)
        {
        	text4Button.setText(price);
        }
        else
        {
        	text4Button.setVisibility(View.GONE);
        }
		
		text4Button.setOnClickListener(new Upsale3PurchaseListener(this));
		text5View.setText(Html.fromHtml(text5));
		
		closeButton.setOnClickListener(new Upsale3CloseListener(this));
		
		{
            if (countdownThread == null && cdown > 0)
            {
	        	// With cdown 5, %sec% in text5 becomes 5, shown as plain text in place of the HTML
	        	// version set just above.
	        	text5View.setText(text5.replace("%sec%", Integer.valueOf(cdown).toString()));
				countdownThread = new Upsale3Countdown(this);
				countdownThread.start();
			}
		}
	}

	
	@Override
	public void onDestroy()
	{
		openCount--;
		
		// plan the next showing while repeats remain
		if (repsec > 0 && repcnt > 0)
		{
			Hashtable<String, Object> fill = new Hashtable<>();
		
			if (label != null) fill.put("label", label);
			if (text1 != null) fill.put("text1", text1);
			if (text2 != null) fill.put("text2", text2);
			if (text3 != null) fill.put("text3", text3);
			if (text4 != null) fill.put("text4", text4);
			if (text5 != null) fill.put("text5", text5);
			// The resolved price is carried into the next showing, so that copy skips the getPrice
			// lookup.
			if (price != null) fill.put("price", price);
			
			fill.put("repsec", repsec);
			// Example: repcnt 2 schedules a copy with 1, and that copy schedules one with 0, which
			// schedules nothing more.
			fill.put("repcnt", repcnt - 1);
			fill.put("cdown", cdown);
			fill.put("id", upsaleId);
			fill.put("act", action);

			app.scheduleIntent(ActUpsale3.class, repsec, fill);
		}
		super.onDestroy();
	}
}
