package com.raldenia.common.helper;

/**
 * Size variants of picture URLs. The backend serves each picture in one size only, so the URL
 * is used as it is; null stays null.
 */
public class ImageSizeHelper {

    /**
     * Same URL as getMiddleImage, since the backend has only one size.
     */
    public static String getSmallImage(String url) {
        return url;
    }

    public static String getMiddleImage(String url) {
        return url;
    }
}
