package com.evverel.android.english.classic.czech.billing;

/**
 * A store answer: code 0 is success, 1 is "user cancelled", anything else an error.
 */
public final class BillingResult
{
	private final int code;
	private final String message;
	
	public BillingResult(int code, String message) {
		this.code = code;
		this.message = message;
	}
	
	public final boolean isSuccess() {
		return code == 0;
	}
	
	public final boolean isFailure() {
		return code != 0;
	}
	
	public final boolean isCancelled() {
		return code == 1;
	}
	
	public final String getMessage() {
		return message;
	}
}
