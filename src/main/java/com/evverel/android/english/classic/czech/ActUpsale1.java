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

/**
 * Promotional screen built from intent extras; it can reschedule itself a limited number of times.
 */
public class ActUpsale1 extends MyActivity {
	/**
	 * These static views and counters are shared by all instances of this screen.
	 */
	static TextView labelView, text1View, text2View, text3View, text4View, text5View;
	Intent intent;
	int upsaleId, action;
	String labelText, firstText, secondText, thirdText, fourthText, fifthText;
	int repeatSeconds, repeatCount, countdownSeconds;
	static Button closeButton;
	static Thread countdownThread = null;
	static int instanceCount = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upsale1scroll);
        AppController.getInstance();
        intent = getIntent();
        // Missing extras read as 0 or null; null or empty texts hide their view.
        upsaleId = intent.getIntExtra("id", 0);
        action = intent.getIntExtra("act", 0);
        labelText = intent.getStringExtra("label");
        firstText = intent.getStringExtra("text1");
        secondText = intent.getStringExtra("text2");
        thirdText = intent.getStringExtra("text3");
        fourthText = intent.getStringExtra("text4");
        fifthText = intent.getStringExtra("text5");
        repeatSeconds = intent.getIntExtra("repsec", 0);
        repeatCount = intent.getIntExtra("repcnt", 0);
        countdownSeconds = intent.getIntExtra("cdown", 0);
        labelView = (TextView) findViewById(R.id.label);
        text1View = (TextView) findViewById(R.id.text1);
        text2View = (TextView) findViewById(R.id.text2);
        text3View = (TextView) findViewById(R.id.text3);
        text4View = (TextView) findViewById(R.id.text4);
        text5View = (TextView) findViewById(R.id.text5);
        closeButton = (Button) findViewById(R.id.close);
    	// Prevent double showing (mostly with countdown) 
    	if ( ++instanceCount > 1 ) {
    		// The counter has already been raised, so the decrement in onDestroy still balances
    		// it.
    		finish();
    		return;
    	}
    	writeLog("Upsale planned SHOW id " + upsaleId + " action " + action);
        if ( labelText != null && labelText.length() > 0 ) {
            labelView.setText(Html.fromHtml(labelText));
        }
        else { labelView.setVisibility(View.GONE); }
        if ( firstText != null && firstText.length() > 0 ) {
        	text1View.setText(Html.fromHtml(firstText));
        }
        else { text1View.setVisibility(View.GONE); }
        if ( secondText != null && secondText.length() > 0 ) {
        	text2View.setText(Html.fromHtml(secondText));
        }
        else { text2View.setVisibility(View.GONE); }
        if ( thirdText != null && thirdText.length() > 0 ) {
        	text3View.setText(Html.fromHtml(thirdText));
        }
        else { text3View.setVisibility(View.GONE); }
        if ( fourthText != null && fourthText.length() > 0 ) {
        	text4View.setText(Html.fromHtml(fourthText));
        }
        else { text4View.setVisibility(View.GONE); }
        if ( fifthText != null && fifthText.length() > 0 ) {
        	text5View.setText(Html.fromHtml(fifthText));
        }
        else { text5View.setVisibility(View.GONE); }
        closeButton.setText(database.getText("ANClose"));
        closeButton.setOnClickListener(new Upsale1CloseListener(this));
		// Only one countdown thread is started while the static field holds one.
		if ( countdownThread == null && countdownSeconds > 0 ) {
	        // Expects fifthText when cdown is positive; "%sec%" becomes the seconds, e.g. "10".
	        text5View.setText(fifthText.replace("%sec%", Integer.valueOf(countdownSeconds).toString()));
			countdownThread = new Upsale1CountdownThread(this);
			countdownThread.start();
    	}  
	}
	
	@Override
	public void onDestroy() {
		// Runs for every instance, including a duplicate that finished in onCreate.
		instanceCount--;
    	// Reschedules only while both values are positive.
    	if ( repeatSeconds > 0 && repeatCount > 0 ) {
    		Hashtable values = new Hashtable();
    		// Null texts are left out because Hashtable rejects null values.
    		if ( labelText != null ) {
    			values.put("label", labelText);
    		}
    		if ( firstText != null ) {
    			values.put("text1", firstText);
    		}
    		if ( secondText != null ) {
    			values.put("text2", secondText);
    		}
    		if ( thirdText != null ) {
    			values.put("text3", thirdText);
    		}
    		if ( fourthText != null ) {
    			values.put("text4", fourthText);
    		}
    		if ( fifthText != null ) {
    			values.put("text5", fifthText);
    		}
    		values.put("repsec", repeatSeconds);
    		// The count drops by one per showing: repcnt 3 yields three more showings, and the
    		// last one, scheduled with 0, is not rescheduled.
    		values.put("repcnt", repeatCount - 1);
    		values.put("cdown", countdownSeconds);
    		values.put("id", upsaleId);
    		values.put("act", action);
    		// The delay is repeatSeconds exactly as received in the intent.
    		app.scheduleIntent(ActUpsale1.class, repeatSeconds, values);
    	}
	    super.onDestroy();
		
	}
	
	/**
	 * A single handler shared by all instances.
	 */
	static protected Handler handler = new Upsale1Handler();
}
