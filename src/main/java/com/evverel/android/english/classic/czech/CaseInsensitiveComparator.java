/*
 * Sorts strings by compareToIgnoreCase, so "apple" precedes "Banana"; a non-String element throws
 * ClassCastException.
 */
package com.evverel.android.english.classic.czech;

import java.util.Comparator;

/*
 * Comparator for string array sort
 *
 */
final class CaseInsensitiveComparator implements Comparator {
    final ActSplash splash;
	CaseInsensitiveComparator(ActSplash splash) {
		this.splash = splash;
	}
	@Override
	public final int compare(Object a, Object b) {
		return ((String)a).compareToIgnoreCase((String)b);
	}
}
