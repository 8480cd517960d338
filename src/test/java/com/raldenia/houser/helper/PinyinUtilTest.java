package com.raldenia.houser.helper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The city picker sorts and indexes cities by PinyinUtil.getMulWordPinyin of their names. */
public class PinyinUtilTest {

    /**
     * Polyphones must take their city-name reading: 长 read as zhang or 重 as zhong would move those
     * cities after 广州 in the sort below.
     */
    @Test
    public void cityNamesSortByTheirPinyin() {
        // polyphones read as in city names, ü written v, letters kept, other signs dropped
        assertEquals("chongqing", PinyinUtil.getMulWordPinyin("重庆"));
        assertEquals("changsha", PinyinUtil.getMulWordPinyin("长沙"));
        assertEquals("lvliang", PinyinUtil.getMulWordPinyin("吕梁"));
        assertEquals("Axian", PinyinUtil.getMulWordPinyin("A-县1"));
        assertEquals("", PinyinUtil.getMulWordPinyin(" "));
        assertEquals("", PinyinUtil.getMulWordPinyin(null));
        // getSingleWordPinyin gives the first character's reading only: "广州" yields "guang".
        assertEquals("guang", PinyinUtil.getSingleWordPinyin("广州"));

        List<String> cities = new ArrayList<>(Arrays.asList("广州", "重庆", "北京", "长沙", "成都"));
        // compareToIgnoreCase lets kept capital letters, as in "Axian", sort among the lowercase
        // readings.
        cities.sort((a, b) -> PinyinUtil.getMulWordPinyin(a).compareToIgnoreCase(PinyinUtil.getMulWordPinyin(b)));
        assertEquals(Arrays.asList("北京", "长沙", "成都", "重庆", "广州"), cities);
    }
}
