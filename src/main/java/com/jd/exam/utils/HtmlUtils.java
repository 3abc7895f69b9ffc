/*
 * Reduces HTML to plain text with regular expressions; null gives "".
 */
package com.jd.exam.utils;

public class HtmlUtils {

    /**
     * Drops script and style blocks and every tag, and turns &nbsp; into a space; other entities
     * stay as written.
     */
    public static String Html2Text(String html) {
        if (html == null) {
            return "";
        }
        // Scripts and styles go first so their contents vanish too; \1 makes the closing tag match
        // the opening one.
        return html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "")
                .replaceAll("<[^>]*>", "")
                .replace("&nbsp;", " ");
    }
}
