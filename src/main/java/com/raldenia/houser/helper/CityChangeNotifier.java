/*
 * Lets any number of listeners hear about city changes without the registry keeping them alive:
 * each listener sits behind a WeakReference key in a static map whose values are unused.
 * AppConfig.saveUserCity calls noticeCityChange after saving.
 */
package com.raldenia.houser.helper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public  class CityChangeNotifier{
    public interface  CityChangeListener{
        void onCityChange(int id,String city);
    }

    /**
     * Keys are compared by WeakReference identity, so adding the same listener twice creates two
     * entries and that listener is notified twice.
     */
    private static HashMap<WeakReference<CityChangeListener>,Object> listeners = new  HashMap<>();

    public static void addCityChangeListener(CityChangeListener listener){
        // drops the entries whose listener has been collected
        removeCityChangeListener(null);
        listeners.put(new WeakReference<CityChangeListener>(listener),1);
    }

    public static void removeCityChangeListener(CityChangeListener listener){
        // keys are weak references, so match on the referenced listener
        Iterator<WeakReference<CityChangeListener>> iterator = listeners.keySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().get() == listener) {
                iterator.remove();
            }
        }
    }

    public static void noticeCityChange(int cityid,String city){
        for (WeakReference<CityChangeListener> ref:listeners.keySet()) {
            CityChangeListener listener = ref.get();
            if(listener!=null){
                listener.onCityChange(cityid, city);
            }
        }
    }
}
