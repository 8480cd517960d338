/*
 * Tests the profile screen reached from the me tab's header: editing each field and reading it
 * back after signing in again, picking a gallery picture or a camera photo for the avatar, a
 * refused camera permission, a city list that never loads, changing the password and signing out.
 * openMyInfo signs in through MeTabTest.openMeTab and taps the header. Activity results are
 * delivered by hand with shadowOf(...).receiveResult, matched to the intent the screen started.
 */
package com.raldenia.houser.me;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenia.common.utils.ImageUtils;
import com.raldenia.houser.AppDriver;
import com.raldenia.houser.R;
import com.raldenia.houser.helper.LoginManager;
import com.raldenia.houser.ui.LoginActivity;
import com.raldenia.houser.ui.MainActivity;
import com.raldenia.houser.ui.me.ChangeCityActivity;
import com.raldenia.houser.ui.me.ModifyNameActivity;
import com.raldenia.houser.ui.me.ModifyPasswordActivity;
import com.raldenia.houser.ui.me.MyInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    private void openMyInfo(String phone, String password) {
        MeTabTest.openMeTab(driver, phone, password);
        driver.click("header_layout");
        assertTrue(driver.top() instanceof MyInfoActivity);
    }

    @Test
    public void eachFieldIsSavedAndShown() {
        openMyInfo("13800000001", "123456");
        assertEquals("13800000001", driver.text("mobileTextView"));
        // The eight expected values follow the order of the ids fields() reads.
        assertEquals(Arrays.asList("张伟", "zhangwei@example.com", "男", "1990-5-20", "本科", "IT/互联网", "广州市天河区",
                "广州市番禺区"), fields());
        driver.click("name_layout");
        assertTrue(driver.top() instanceof ModifyNameActivity);
        // A single space counts as no name and is refused with a toast.
        driver.type("modify_name_et", " ");
        driver.newToasts();
        driver.click("modify_name_submit");
        assertEquals(Collections.singletonList("请输入姓名"), driver.newToasts());
        driver.type("modify_name_et", "张大伟");
        driver.click("modify_name_submit");
        driver.click("email_layout");
        // The email is edited on the same screen and field as the name.
        driver.type("modify_name_et", "dawei@example.com");
        driver.click("modify_name_submit");
        driver.click("gender_layout");
        driver.clickText("女");
        driver.click("birthday_layout");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so 1995, 2, 7 is 7 March and shows as 1995-3-7.
        picker.updateDate(1995, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        driver.click("education_history_layout");
        driver.clickText("硕士");
        driver.click("job_type_layout");
        driver.clickText("金融");
        driver.click("region_layout");
        assertTrue(driver.top() instanceof ChangeCityActivity);
        // Picking a city and then a district returns to the profile, which shows both joined, as
        // in 深圳市南山区.
        driver.clickText("深圳市");
        driver.clickText("南山区");
        driver.click("intention_region_layout");
        // The search box narrows the city list so 佛山市 can be tapped.
        driver.type("query_et", "佛山");
        driver.clickText("佛山市");
        driver.clickText("顺德区");
        assertTrue(driver.top() instanceof MyInfoActivity);
        List<String> edited = Arrays.asList("张大伟", "dawei@example.com", "女", "1995-3-7", "硕士", "金融", "深圳市南山区",
                "佛山市顺德区");
        assertEquals(edited, fields());
        // reopened after a restart, the screen shows what the server now holds
        driver.back();
        LoginManager.getInstance(driver.app).cleanLogin();
        openMyInfo("13800000001", "123456");
        // Signed out and back in, the fields come from the server's answer, so they must match the
        // edits.
        assertEquals(edited, fields());
    }

    private List<String> fields() {
        // Reads the shown text of the eight profile views in a fixed order.
        List<String> fields = new ArrayList<>();
        for (String id : new String[]{"nameTextView", "email_tv", "genderTextView", "birthday_tv", "education_history_tv",
                "job_type_tv", "regionTextView", "intention_regionTextView"}) {
            fields.add(driver.text(id));
        }
        return fields;
    }

    @Test
    public void theCitySideBarBeforeTheListArrivesDoesNotCrash() {
        openMyInfo("13800000001", "123456");
        driver.server.stop(); // the city list does not come
        driver.click("region_layout");
        // A down touch at (1, 1) on the side bar while no cities are loaded; the test passes if
        // the city screen is still on top.
        driver.find("sidebar").dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(driver.top() instanceof ChangeCityActivity);
    }

    @Test
    public void aPickedPictureBecomesTheAvatar() throws Exception {
        openMyInfo("13800000002", "654321");
        Activity info = driver.top();
        driver.click("head_layout");
        driver.clickText("从相册选择");
        File picture = new File(driver.app.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a 900 by 700 PNG into the app cache for the picker's result to point at.
            Bitmap.createBitmap(900, 700, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Matched to the screen's picker request by an equal intent from ImageUtils; settle lets
        // the screen go on to the crop step.
        shadowOf(info).receiveResult(ImageUtils.getImagePickerIntent(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        driver.settle();
        // the crop app writes its square into the file the screen asked for
        Intent crop = ImageUtils.getImageCropIntent(Uri.fromFile(picture), picture);
        File[] temps = driver.app.getExternalCacheDir().listFiles();
        // Exactly one file must be in the external cache, the crop target the screen made; the
        // test fills it with a 700 by 700 JPEG.
        assertEquals(1, temps.length);
        try (FileOutputStream out = new FileOutputStream(temps[0])) {
            Bitmap.createBitmap(700, 700, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        driver.settle();
        String avatar = LoginManager.getInstance(driver.app).getUserBean().avatarUrl;
        // The saved avatar URL must hold the upload path, and both the profile and, after back,
        // the me tab must show a loaded bitmap.
        assertTrue(avatar, avatar.contains("/upload/avatar-2-"));
        assertTrue(((ImageView) driver.find("headImageView")).getDrawable() instanceof BitmapDrawable);
        driver.back();
        assertTrue(driver.top() instanceof MainActivity);
        assertTrue(((ImageView) driver.find("avatarImageView")).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void theProfileShowsWithTheCameraRefused() {
        driver.start(LoginActivity.class, new Intent().putExtra("code", 5));
        driver.signIn("13800000001", "123456");
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // Creating the screen asks for a permission by itself; the request is answered with
        // PERMISSION_DENIED, and the profile must still show the name.
        ShadowActivity.PermissionsRequest asked = shadowOf(info).getLastRequestedPermission();
        info.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("张伟", ((TextView) info.findViewById(R.id.nameTextView)).getText().toString());
    }

    /** The device's media store, which the camera intent asks to scan the file the camera is to write. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Answers any call with a bundle whose EXTRA_STREAM is a fixed media content URI; the
         * other methods return null or 0.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedIsCropped() {
        // Registering the class under the media store authority routes the camera intent's
        // provider call to it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        openMyInfo("13800000002", "654321");
        Activity info = driver.top();
        driver.click("head_layout");
        driver.clickText("拍照");
        // the process dies while the camera is in front: the screen comes back from its saved state
        Bundle state = new Bundle();
        // Saves the first instance's state and builds a new MyInfoActivity from it, as after the
        // process died.
        new Instrumentation().callActivityOnSaveInstanceState(info, state);
        MyInfoActivity again = Robolectric.buildActivity(MyInfoActivity.class).setup(state).get();
        // The photo result goes only to the new instance, so starting the crop depends on what it
        // restored from the bundle; the crop step is matched by its action string.
        shadowOf(again).receiveResult(ImageUtils.getImageCaptureIntent(null), Activity.RESULT_OK, null);
        assertEquals("com.android.camera.action.CROP", shadowOf(again).getNextStartedActivity().getAction());
    }

    @Test
    public void aChangedPasswordSignsIn() {
        openMyInfo("13800000001", "123456");
        driver.click("modify_pwd_layout");
        assertTrue(driver.top() instanceof ModifyPasswordActivity);
        driver.type("modify_pwd_new_et", "pass88");
        driver.type("modify_pwd_confirm_et", "pass89");
        driver.newToasts();
        driver.click("modify_pwd_submit");
        // New and confirm fields that differ, pass88 against pass89, are refused with this toast.
        assertEquals(Collections.singletonList("两次输入的密码不一致"), driver.newToasts());
        driver.type("modify_pwd_confirm_et", "pass88");
        driver.click("modify_pwd_submit");
        assertTrue(driver.top() instanceof MyInfoActivity);
        LoginManager.getInstance(driver.app).cleanLogin();
        driver.start(LoginActivity.class, new Intent().putExtra("code", 5));
        // Signing in with the new password after clearing the login shows the server took the
        // change.
        driver.signIn("13800000001", "pass88");
        assertTrue(LoginManager.getInstance(driver.app).hasLogin());
    }

    @Test
    public void signingOutClearsTheLogin() {
        openMyInfo("13800000001", "123456");
        driver.click("logout_submit");
        assertFalse(LoginManager.getInstance(driver.app).hasLogin());
        // The default preferences file is named after the package; signing out must remove its
        // bean entry.
        assertNull(driver.app.getSharedPreferences(driver.app.getPackageName() + "_preferences", 0).getString("bean", null));
        driver.back();
        assertTrue(driver.top() instanceof MainActivity);
        assertTrue(driver.texts().contains("点击登录"));
        // Back on the tab, the header asks to sign in and favourites again lead to the login
        // screen.
        driver.click("favorite_house_textView");
        assertTrue(driver.top() instanceof LoginActivity);
    }
}
