/*
 * Shows a promotional screen from intent extras, with an HTML label and texts, an optional Base64
 * picture, a close button and a countdown line, in its own upsale5scroll layout. onCreate reads
 * the extras into fields and keeps only one instance of the class open through the static
 * openCount. It fills or hides each view and starts a shared countdown thread when cdown is
 * positive. onDestroy stores the extras in a table and has app.scheduleIntent reopen this class
 * after repsec with repcnt lowered by one.
 */
package com.evverel.android.english.classic.czech;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.android.english.classic.french.R;

import java.util.Hashtable;

public class ActUpsale5 extends MyActivity
{
	Intent intent;
	int    upsaleId = 0;
	int    action   = 0;
	String label    = null;
	String text1    = null;
	String text2    = null;
	String text3    = null;
	String text5    = null;
	String pict     = null;
	int    repsec   = 0;
	int    repcnt   = 0;
	int    cdown    = 0;
	
	String link     = null;

	/**
	 * Static and shared by every instance of this class; each onCreate reassigns them, before the
	 * duplicate check.
	 */
	static TextView  labelView = null;
	static TextView  text1View = null;
	static TextView  text2View = null;
	static TextView  text3View = null;
	static TextView  text5View = null;
	static ImageView pictView  = null;
	static Button    closeButton = null;
	
    static Thread countdownThread = null;
	
	/**
	 * Counts instances created and not yet destroyed; any count above one makes the new instance
	 * finish.
	 */
	static int  openCount = 0;

	protected static Handler handler = new Upsale5TextHandler();
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        setContentView(R.layout.upsale5scroll);
		
		AppController.getInstance();

		intent     = getIntent();
		
		upsaleId   = intent.getIntExtra("id", 0);
		action     = intent.getIntExtra("act", 0);
		
		label      = intent.getStringExtra("label");
		text1      = intent.getStringExtra("text1");
		text2      = intent.getStringExtra("text2");
		text3      = intent.getStringExtra("text3");
		text5      = intent.getStringExtra("text5");
		pict       = intent.getStringExtra("pict");

		repsec     = intent.getIntExtra("repsec", 0);
		repcnt     = intent.getIntExtra("repcnt", 0);
		cdown      = intent.getIntExtra("cdown", 0);
		
		labelView  = findViewById(R.id.label);
		text1View  = findViewById(R.id.text1);
		text2View  = findViewById(R.id.text2);
		text3View  = findViewById(R.id.text3);
		text5View  = findViewById(R.id.text5);
		pictView   = findViewById(R.id.pict);
		closeButton= findViewById(R.id.close);
		
		// only one upsale screen at a time
		openCount++;
		// finish() still leads to onDestroy, which lowers openCount, so a duplicate leaves the
		// count where it was.
		if( openCount > 1 )
		{
			finish();
			return;
		}
			
		writeLog( "Upsale planned SHOW id " + upsaleId + " action " + action);

        // Missing or empty texts hide their view with GONE, so no blank slot remains.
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
			text2View.setText(Html.fromHtml(text2));
        }
        else
        {
            text2View.setVisibility(View.GONE);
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
        
        if (pict != null && pict.length() > 0)
        {
			// Base64 text is decoded into bytes, which BitmapFactory turns into the bitmap shown
			// in pictView.
			byte[] pictBytes = Base64.decode(pict, Base64.DEFAULT);
			Bitmap pictBitmap=BitmapFactory.decodeByteArray(pictBytes, 0, pictBytes.length);

			pictView.setImageBitmap(pictBitmap);
        	
        	if( link != null && link.length() > 0 )
            {
				pictView.setOnClickListener(new Upsale5PictClickListener(this));
            }
        }
		
		closeButton.setOnClickListener(new Upsale5CloseListener(this));

		text5View.setText(Html.fromHtml(text5));

		{
			if (countdownThread == null && cdown > 0)
			{
	        	// With cdown 10, %sec% in text5 becomes 10; the plain result replaces the HTML
	        	// version set just above.
	        	text5View.setText(text5.replace("%sec%", Integer.valueOf(cdown).toString()));
				countdownThread = new Upsale5Countdown(this);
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
			// Null extras are skipped because Hashtable rejects null values.
			Hashtable<String, Object> fill = new Hashtable<>();
		
			if (label != null) fill.put("label", label);
			if (text1 != null) fill.put("text1", text1);
			if (text2 != null) fill.put("text2", text2);
			if (text3 != null) fill.put("text3", text3);
			if (text5 != null) fill.put("text5", text5);
			if (pict  != null) fill.put("pict",  pict);
			
			fill.put("repsec", repsec);
			// Example: repcnt 2 schedules a copy with 1, and that copy schedules one with 0, which
			// schedules nothing.
			fill.put("repcnt", repcnt - 1);
			fill.put("cdown", cdown);
			fill.put("id", upsaleId);
			fill.put("act", action);

            app.scheduleIntent(ActUpsale5.class, repsec, fill);
		}
		super.onDestroy();
	}
}
