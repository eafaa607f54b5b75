/*
 * Accepts file names starting with prefix; for example, "en_" accepts "en_a.mp3", and an empty
 * prefix accepts every name.
 */
package com.evverel.android.english.classic.czech;

import java.io.File;
import java.io.FilenameFilter;

final class PrefixFilenameFilter implements FilenameFilter {

    String prefix;

    public PrefixFilenameFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final boolean accept(File dir, String filename) {
        return filename.startsWith(prefix);
    }
}
