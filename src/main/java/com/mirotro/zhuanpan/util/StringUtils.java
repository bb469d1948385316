/*
 * Shortens text for display: ellipsize("abcdef", 3) gives "abc…", while "abc" stays as it is.
 */
package com.mirotro.zhuanpan.util;

public class StringUtils {
    /**
     * The string itself when it has at most max characters, else its first max characters and "…".
     */
    public static String ellipsize(String s, int max) {
        return s.length() <= max ? s : s.substring(0, max) + "…";
    }
}
