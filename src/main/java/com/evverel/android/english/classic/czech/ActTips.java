package com.evverel.android.english.classic.czech;

import android.os.Bundle;

import com.evverel.android.english.classic.french.R;

public class ActTips extends MyActivity {
	ImpTips tipsImpl;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tips);
        // Created after setContentView, once the tips layout is in place.
        tipsImpl = new ImpTips(this);
    }
}
