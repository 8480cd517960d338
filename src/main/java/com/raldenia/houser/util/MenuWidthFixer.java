package com.raldenia.houser.util;

import com.raldenia.houser.R;

import java.lang.reflect.Field;

/**
 * Replaces the support library's popup menu item layout through reflection.
 */
public class MenuWidthFixer {

    /**
     * Only works while the support library keeps a static field named ITEM_LAYOUT in MenuAdapter;
     * a rename makes this throw, so callers must handle the exception.
     */
    public static void fixMenuWidth() throws Exception {
        Class<?> adapterClass = Class.forName("android.support.v7.view.menu.MenuAdapter");
        Field field = adapterClass.getDeclaredField("ITEM_LAYOUT");
        field.setAccessible(true);
        field.set(null, R.layout.black_popup_menu_item_layout);
    }

}
