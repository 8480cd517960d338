/*
 * Defines named integer codes for three gallery types.
 */
package com.raldenia.houser.ui.house;

public class GalleryTypeConstant {
    public static final int TYPE_SAMPLE = 6;

    public static final int TYPE_SHAPE = 5;

    public static final int TYPE_VR = 9;
}
