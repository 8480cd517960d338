package com.raldenia.houser.ui.me;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * City picker of the home page: the tapped city is handed back at once as "cityId" and
 * "cityName", the extras HomeFragment.onActivityResult reads; nothing is saved here.
 */
public class ChangeIntentationCityActivity extends ChangeCityActivity {

    /**
     * Started from the Fragment, so the result goes to that Fragment's onActivityResult.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), ChangeIntentationCityActivity.class), requestCode);
    }

    @Override
    public void selectCity(int cityId, String cityName) {
        Intent data = new Intent();
        data.putExtra("cityId", cityId);
        data.putExtra("cityName", cityName);
        setResult(RESULT_OK, data);
        finish();
    }
}
