/*
 * Shows the picture gallery for one house. Callers start it with a house id and, optionally, a
 * type and a folder name. onCreate reads these back from the Intent and hands them to
 * HouseDetailGalleryLayout. onStart and onStop bracket a page log for as long as the screen is
 * visible.
 */
package com.raldenia.houser.ui.house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.common.utils.StatisticsLog;
import com.raldenia.houser.R;
import com.raldenia.houser.ui.house.detail.HouseDetailGalleryLayout;

public class HouseGalleryActivity extends RaldeniaActivity {
    public static void startActivity(Context context, int houseId) {
        // Short form: type 0 and no folder name, the same values onCreate falls back to when the
        // extras are missing.
        startActivity(context, houseId, 0, null);

    }

    public static void startActivity(Context context, int houseId, int type, String folderName) {
        Intent intent = new Intent(context, HouseGalleryActivity.class);
        intent.putExtra("houseId", houseId);
        intent.putExtra("type", type);
        // The folder name travels under the "imageUrl" key, which onCreate reads back.
        intent.putExtra("imageUrl", folderName);
        context.startActivity(intent);
    }

    @InjectView(R.id.houseDetailGalleryLayout)
    HouseDetailGalleryLayout mHouseDetailGalleryLayout;

    @Override
    protected void onStart() {
        super.onStart();
        StatisticsLog.beginLog(this, "楼盘详情图集");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Commits the log begun in onStart, so each visible period is logged between these two
        // calls.
        StatisticsLog.commitLog(this, "AAR");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_gallery_activity);
        // Binding must follow setContentView, because the gallery layout is looked up in the
        // content it set.
        ButterKnife.inject(this);
        // Missing extras fall back to 0 for type and houseId, and to null for imageUrl.
        int type = getIntent().getIntExtra("type", 0);
        int houseId = getIntent().getIntExtra("houseId", 0);

        String imageUrl = getIntent().getStringExtra("imageUrl");

        mHouseDetailGalleryLayout.setData(houseId, type, imageUrl);
    }


}
