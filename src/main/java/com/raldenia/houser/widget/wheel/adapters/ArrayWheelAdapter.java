/*
 * Wheel text adapter over a fixed array, where the count is the array length and each item's text
 * comes from its element.
 */
package com.raldenia.houser.widget.wheel.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter{

    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);

        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Indexes outside 0..length-1 give null; CharSequence elements are returned as they are,
        // and other elements go through toString.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
