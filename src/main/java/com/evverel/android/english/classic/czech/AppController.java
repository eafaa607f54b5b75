package com.evverel.android.english.classic.czech;

public final class AppController {
	private static AppController instance;
	public static AppController getInstance() { if (instance == null) instance = new AppController(); return instance; }
}
