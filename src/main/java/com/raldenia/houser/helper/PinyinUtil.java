/*
 * Converts Chinese text to lowercase, toneless pinyin with ü written as v, using pinyin4j.
 * getSingleWordPinyin looks only at the first character, while getMulWordPinyin joins the reading
 * of every character and drops anything that is neither a basic-range CJK ideograph nor an ASCII
 * letter. Both return the empty string for null or blank input.
 */
package com.raldenia.houser.helper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {
    public static String getSingleWordPinyin(String str) {
        if (str == null || str.trim().equalsIgnoreCase("")) {
            return "";
        }
        char[] chars = str.toCharArray();
        String[] pyData = null;
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        // Only the untrimmed first character counts: "Ab" gives "A", and a leading digit or space
        // gives the empty string.
        char atChar = chars[0];
        if (String.valueOf(atChar).matches("[\\u4E00-\\u9FA5]+")) {
            try {
                // For a character with several readings, the first one returned is used.
                pyData = PinyinHelper.toHanyuPinyinStringArray(atChar, defaultFormat);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
        } else if ((atChar >= 'A' && atChar <= 'Z')
                || (atChar >= 'a' && atChar <= 'z')) {
            pyData = new String[]{String.valueOf(atChar)};
        } else {
            pyData = new String[]{""};
        }
        return pyData[0];
    }

    public static String getMulWordPinyin(String str) {
        if (str == null || str.trim().equalsIgnoreCase("")) {
            return "";
        }
        char[] chars = str.toCharArray();
        String[] pyData = null;
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            char atChar = chars[i];
            if (String.valueOf(atChar).matches("[\\u4E00-\\u9FA5]+")) {
                // These two characters are given a fixed reading instead of the library's first
                // one.
                if ("长".equals(String.valueOf(atChar))) {
                    stringBuilder.append("chang");
                    continue;
                }
                if ("重".equals(String.valueOf(atChar))) {
                    stringBuilder.append("chong");
                    continue;
                }

                try {
                    pyData = PinyinHelper.toHanyuPinyinStringArray(atChar, defaultFormat);
                    // Readings are joined without separators, so 北京 gives "beijing".
                    stringBuilder.append(pyData[0]);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else if ((atChar >= 'A' && atChar <= 'Z')
                    || (atChar >= 'a' && atChar <= 'z')) {
                stringBuilder.append(atChar);
            }
        }
        return stringBuilder.toString();
    }

}
