package io.dradenia.anticrash;

import java.util.Locale;

/**
 * Matches a text that holds a JNDI lookup, in any case.
 */
public class ContentMatcher {
    /**
     * The matcher the log filter looks up; the one the plug-in hands to its CrashLogFilter.
     */
    static final ContentMatcher INSTANCE = new ContentMatcher();

    public boolean matches(String text) {
        return text.toLowerCase(Locale.ROOT).contains("${jndi:");
    }
}
