package com.talnelor.upet.utils;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Turns Chinese text into pinyin, for sorting and searching names by letter.
 */
public class CharacterParser {

    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    /**
     * The pinyin of text in lower case without spaces, e.g. "杭州" gives "hangzhou". Other
     * characters pass through.
     */
    public String getPinYin(String text) {
        if (text == null) {
            return "";
        }
        return transliterator.transliterate(text).replace(" ", "").toLowerCase(Locale.ROOT);
    }

    /**
     * The upper-case first letter of the pinyin, e.g. "杭州" gives "H", or "#" when it is not A-Z.
     */
    public String getSortKey(String text) {
        String pinyin = getPinYin(text);
        if (pinyin.isEmpty()) {
            return "#";
        }
        char first = Character.toUpperCase(pinyin.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }
}
