/*
 * Shows and edits the signed-in user's profile, using the UserBean cached by LoginManager as the
 * single source for every displayed value. Screen start sends users who are not logged in to the
 * login screen; otherwise it binds the views and fills them from that bean. Name, email, region
 * and intention region open other screens for a result, and a successful result reloads the views
 * from the bean. Gender, education, job type and birthday are sent straight to MyInfoModifyApi; on
 * success the bean is updated, saved and shown. The avatar follows a chain of activity results:
 * pick or capture, then crop into avatarFile, then compress and upload, then store the returned
 * URL.
 */
package com.raldenia.houser.ui.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.common.bean.BaseBean;
import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.helper.ImageHelper;
import com.raldenia.common.helper.ImageSizeHelper;
import com.raldenia.common.utils.BuildConfigUtils;
import com.raldenia.common.utils.DensityUtil;
import com.raldenia.common.utils.ImageUtils;
import com.raldenia.common.utils.L;
import com.raldenia.common.utils.NumberParser;
import com.raldenia.common.utils.StatisticsLog;
import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.houser.R;
import com.raldenia.houser.api.EducationJobTypeApi;
import com.raldenia.houser.api.LogoutApi;
import com.raldenia.houser.api.MyInfoModifyApi;
import com.raldenia.houser.api.UploadAvatarApi;
import com.raldenia.houser.bean.ChangeAvaterBean;
import com.raldenia.houser.bean.EducationJobTypeBean;
import com.raldenia.houser.bean.UserBean;
import com.raldenia.houser.bean.NameValueBean;
import com.raldenia.houser.helper.ToastHelper;
import com.raldenia.houser.helper.LoginManager;
import com.raldenia.houser.ui.LoginActivity;

import java.io.File;
import java.util.List;

/**
 * Implementing OnDateSetListener lets the birthday picker call back onDateSet on this activity.
 */
public class MyInfoActivity extends RaldeniaActivity implements ToastHelper.OnDateSetListener {


    /**
     * The view fields are package-private so that MyInfoActivity$$ViewInjector, in the same
     * package, can assign and clear them.
     */
    @InjectView(R.id.toolbar)
    CenterTitleToolbar mToolbar;
    @InjectView(R.id.headImageView)
    ImageView mHeadImageView;
    @InjectView(R.id.head_layout)
    LinearLayout mHeadLayout;
    @InjectView(R.id.mobileTextView)
    TextView mMobileTextView;
    @InjectView(R.id.phone_layout)
    LinearLayout mPhoneLayout;
    @InjectView(R.id.nameTextView)
    TextView mNameTextView;
    @InjectView(R.id.name_layout)
    LinearLayout mNameLayout;
    @InjectView(R.id.genderTextView)
    TextView mGenderTextView;
    @InjectView(R.id.gender_layout)
    LinearLayout mGenderLayout;
    @InjectView(R.id.regionTextView)
    TextView mRegionTextView;
    @InjectView(R.id.region_layout)
    LinearLayout mRegionLayout;
    @InjectView(R.id.modify_pwd_layout)
    LinearLayout mModifyPwdLayout;
    @InjectView(R.id.logout_submit)
    TextView mLogoutSubmit;
    @InjectView(R.id.intention_regionTextView)
    TextView mIntentionRegionTextView;
    @InjectView(R.id.email_tv)
    TextView mEmailTv;
    @InjectView(R.id.birthday_tv)
    TextView mBirthdayTv;
    @InjectView(R.id.education_history_tv)
    TextView mEducationHistoryTv;
    @InjectView(R.id.job_type_tv)
    TextView mJobTypeTv;

    /**
     * Launches this screen under the caller's requestCode, so the result comes back to the
     * caller's onActivityResult.
     */
    public static void startActivityForResult(FragmentActivity activity, int requestCode) {
        Intent intent = new Intent(activity,MyInfoActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Opens a statistics log entry, which onStop commits. Each visible period therefore
        // produces one begin/commit pair.
        StatisticsLog.beginLog(this,"我");
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatisticsLog.commitLog(this,"AAM");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login this finishes and opens the login screen instead.
        if(!LoginManager.getInstance(this).hasLogin()){
            // The activity finishes before the login screen starts. CLEAR_TOP with SINGLE_TOP
            // reuses a LoginActivity already in the task instead of stacking a new one. The return
            // skips setContentView, so no view fields are ever bound on this path.
            finish();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            return;
        }
        setContentView(R.layout.my_info_activity);
        // Must follow setContentView because the views are looked up in the inflated layout.
        // mToolbar is used on the next line.
        ButterKnife.inject(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.my_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.home_up_indicator_green);
        // The camera permission is asked for ahead of an avatar capture; user info loads either way,
        // and a granted answer reloads it through the default branch of onActivityResult.
        BuildConfigUtils.requestCameraPermission(this);
        loadUserInfo();
        // Hiding these two rows means an automated tester can never tap logout or password change.
        if (BuildConfigUtils.isMonkeyTester(this)) {
            mLogoutSubmit.setVisibility(View.GONE);
            mModifyPwdLayout.setVisibility(View.GONE);
        }
        // Restores the camera output path saved by onSaveInstanceState. Without it, a capture
        // result arriving after recreation would have no captureFile to crop.
        if (savedInstanceState != null && savedInstanceState.getString("captureFile") != null) {
            captureFile = new File(savedInstanceState.getString("captureFile"));
        }
    }

    /** The camera's output file outlives a recreated screen, so the capture result still finds it. */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (captureFile != null) {
            outState.putString("captureFile", captureFile.getPath());
        }
    }

    /**
     * Reads only the locally cached bean and makes no network call. A null bean leaves every view
     * as it was.
     */
    private void loadUserInfo() {
        UserBean userBean = LoginManager.getInstance(this).getUserBean();
        if (userBean != null) {
            mNameTextView.setText(NumberParser.trimNull(userBean.name));
            mMobileTextView.setText(NumberParser.trimNull(userBean.phone));
            // The sex value is used directly as an index into R.array.sex. onGenderClick stores
            // the chosen position, so stored value and display index stay aligned: value 1 shows
            // the second entry.
            mGenderTextView.setText(getResources().getStringArray(R.array.sex)[userBean.sex]);
            // City and area are joined with no separator; city "A" with area "B" shows "AB".
            mRegionTextView.setText(NumberParser.trimNull(userBean.city) + NumberParser.trimNull(userBean.area));
            mIntentionRegionTextView.setText(NumberParser.trimNull(userBean.intentionalCity)
                    + NumberParser.trimNull(userBean.intentionalArea));
            mEmailTv.setText(NumberParser.trimNull(userBean.eMail));
            mBirthdayTv.setText(NumberParser.trimNull(userBean.birthday));
            mEducationHistoryTv.setText(NumberParser.trimNull(userBean.educLevelStr));
            mJobTypeTv.setText(NumberParser.trimNull(userBean.professionStr));
            // The avatar is loaded only when a URL exists. It is requested at small size for a
            // 38dp view, with avatar_none used as both placeholder and error image.
            if (!TextUtils.isEmpty(userBean.avatarUrl)) {
                ImageHelper.load(this, ImageSizeHelper.getSmallImage(userBean.avatarUrl), mHeadImageView, null,
                        true, R.drawable.avatar_none, R.drawable.avatar_none, (int) DensityUtil.dp2px(this, 38));
            }
        }
    }
    @OnClick(R.id.head_layout)
    protected void onAvatarLayoutClick() {
        // Menu position 0 starts the camera; every other position opens the gallery.
        ToastHelper.showBottomListDialog(this, getResources().getStringArray(R.array.upload_image_menu), new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                if (i == 0) {
                    captureImageWithCamera();
                } else {
                    pickImageFromGallery();
                }
            }
        });
    }


    @OnClick(R.id.intention_region_layout)
    protected void onIntentionRegionLayoutClick() {
        // The result lands in the default branch of onActivityResult. On RESULT_OK that reloads
        // the views from LoginManager.
        ChangeCityActivity.startActivityForResultIntentation(this, REQUEST_INTENTION_REGION);
    }

    @OnClick(R.id.email_layout)
    protected void onEmailLayoutClick() {
        ModifyNameActivity.startActivityForResultEmail(this, REQUEST_EMAIL);
    }

    @OnClick(R.id.birthday_layout)
    protected void onBirthdayLayoutClick() {
        // The picked date comes back through onDateSet on this activity.
        ToastHelper.showDatePicker(this, this);
    }


    @OnClick(R.id.education_history_layout)
    protected void onEducationLayoutClick() {
        // The first tap fetches the education and job type lists in a single request and caches
        // both, so later taps on either row skip the network. If the response has no data, no
        // dialog appears and the next tap tries again.
        if (educationLevelList == null || educationLevelList.size() < 1) {
            httpClient = HttpClient.newInstance(this);
            EducationJobTypeApi api = new EducationJobTypeApi();
            httpClient.loadingRequest(api, new BeanRequest.SuccessListener<EducationJobTypeBean<NameValueBean>>() {
                @Override
                public void onResponse(EducationJobTypeBean<NameValueBean> bean) {
                    if (bean != null && bean.getData() != null) {
                        educationLevelList = bean.getData().educationLevel;
                        jobTypeList = bean.getData().professionType;
                        showEducationDialog(educationLevelList);
                    }
                }
            });
        } else {
            showEducationDialog(educationLevelList);
        }
    }

    /**
     * Each dialog position maps to a level code one higher: picking the first item sends educLevel
     * 1. The same code and the item's text are saved into the bean.
     */
    private void showEducationDialog(List<NameValueBean> educationLevelList) {
        ToastHelper.showBottomListDialog(this, getItemNames(educationLevelList), new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, final int i, final CharSequence charSequence) {
                final UserBean userBean = LoginManager.getInstance(MyInfoActivity.this).getUserBean();
                MyInfoModifyApi api = new MyInfoModifyApi();
                api.educLevel = i + 1;
                if (httpClient == null) {
                    httpClient = HttpClient.newInstance(MyInfoActivity.this);
                }
                // This request runs on a fresh HttpClient from getContext(), not on the httpClient
                // field prepared just above.
                HttpClient.newInstance(getContext()).loadingRequest(api, new BeanRequest.SuccessListener<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean bean) {
                        ToastHelper.ToastMessage(getContext(), bean.getMessage());
                        // The bean and the view change only inside the success listener. Until the
                        // server answers, the screen keeps showing the old level.
                        userBean.educLevel = i + 1;
                        userBean.educLevelStr = charSequence.toString();
                        LoginManager.getInstance(MyInfoActivity.this).saveBean(userBean);
                        mEducationHistoryTv.setText(charSequence);
                    }
                });

            }
        });
    }

    /**
     * Names come out in list order, so a dialog position equals its index in the source list, and
     * the +1 code mapping relies on that.
     */
    private String[] getItemNames(List<NameValueBean> nameValues) {
        String[] items = new String[nameValues.size()];
        if (nameValues != null) {
            for (int i = 0; i < nameValues.size(); i++) {
                items[i] = nameValues.get(i).getName();
            }
        }
        return items;
    }

    /**
     * Filled together with educationLevelList from the same response.
     */
    public List<NameValueBean> jobTypeList;

    @OnClick(R.id.job_type_layout)
    protected void onJobTypeLayoutClick() {
        // The guard tests educationLevelList because the same response fills both lists. The job
        // type list is fetched whenever the education list is empty.
        if (educationLevelList == null || educationLevelList.size() < 1) {
            if (httpClient == null) {
                httpClient = HttpClient.newInstance(this);
            }
            EducationJobTypeApi api = new EducationJobTypeApi();
            httpClient.loadingRequest(api, new BeanRequest.SuccessListener<EducationJobTypeBean<NameValueBean>>() {
                @Override
                public void onResponse(EducationJobTypeBean<NameValueBean> bean) {
                    if (bean != null && bean.getData() != null) {
                        educationLevelList = bean.getData().educationLevel;
                        jobTypeList = bean.getData().professionType;
                        showJobTypeDialog(jobTypeList);
                    }
                }
            });
        } else {
            showJobTypeDialog(jobTypeList);
        }
    }

    /**
     * Position i sends profession i + 1, e.g. the third item sends 3. The text is stored in
     * professionStr for loadUserInfo.
     */
    private void showJobTypeDialog(List<NameValueBean> jobTypeList) {
        ToastHelper.showBottomListDialog(this, getItemNames(jobTypeList), new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, final int i, final CharSequence charSequence) {
                final UserBean userBean = LoginManager.getInstance(MyInfoActivity.this).getUserBean();
                MyInfoModifyApi api = new MyInfoModifyApi();
                api.profession = i + 1;
                if (httpClient == null) {
                    httpClient = HttpClient.newInstance(MyInfoActivity.this);
                }
                httpClient.loadingRequest(api, new BeanRequest.SuccessListener<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean bean) {
                        ToastHelper.ToastMessage(getContext(), bean.getMessage());
                        userBean.profession = i + 1;
                        userBean.professionStr = charSequence.toString();
                        LoginManager.getInstance(MyInfoActivity.this).saveBean(userBean);
                        mJobTypeTv.setText(charSequence);
                    }
                });
            }
        });
    }



    @OnClick(R.id.region_layout)
    protected void onRegionLayoutClick() {
        ChangeCityActivity.startActivityForResultRegion(this, REQUEST_REGION);
    }
    @OnClick(R.id.name_layout)
    protected void onNameLayoutClick() {
        ModifyNameActivity.startActivityForResultName(this, REQUEST_NAME);
    }

    @OnClick(R.id.modify_pwd_layout)
    protected void onPwdClick() {
        ModifyPasswordActivity.startActivity(this);
    }

    @OnClick(R.id.gender_layout)
    protected void onGenderClick() {
        ToastHelper.showBottomListDialog(this, getResources().getStringArray(R.array.sex), new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, final int i, final CharSequence charSequence) {
                final UserBean userBean = LoginManager.getInstance(MyInfoActivity.this).getUserBean();
                MyInfoModifyApi api = new MyInfoModifyApi();
                // Gender sends the raw position without an offset, unlike education and job type,
                // because loadUserInfo indexes R.array.sex with this value directly.
                api.sex = i;
                if (httpClient == null) {
                    httpClient = HttpClient.newInstance(MyInfoActivity.this);
                }
                httpClient.loadingRequest(api, new BeanRequest.SuccessListener<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean bean) {
                        ToastHelper.ToastMessage(getContext(), bean.getMessage());
                        userBean.sex = i;
                        LoginManager.getInstance(MyInfoActivity.this).saveBean(userBean);
                        mGenderTextView.setText(charSequence);
                    }
                });
            }
        });
    }

    @OnClick(R.id.logout_submit)
    protected void logoutClick() {
        LogoutApi api = new LogoutApi();
        // The project type is passed as given to the logout request.
        api.setProjectType(7);
        HttpClient.newInstance(this).loadingRequest(api, new BeanRequest.SuccessListener<BaseBean>() {
            @Override
            public void onResponse(BaseBean bean) {
                ToastHelper.ToastMessage(MyInfoActivity.this, bean.getMessage());
                // Order on success: clear the stored login, clear the HTTP cache, close this
                // screen, then open login.
                LoginManager.getInstance(MyInfoActivity.this).cleanLogin();
                HttpClient.newInstance(MyInfoActivity.this).clearCache();
                MyInfoActivity.this.finish();
                Intent intent = new Intent(MyInfoActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Request codes 1 to 3 form the avatar chain. Codes 10 to 13 are child screens whose OK result
     * falls to the default branch and reloads the views.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_CAPTURE_IMAGE = 2;
    private static final int REQUEST_CROP_IMAGE = 3;
    private static final int REQUEST_REGION = 10;
    private static final int REQUEST_NAME = 11;
    private static final int REQUEST_INTENTION_REGION = 12;
    private static final int REQUEST_EMAIL = 13;
    private static final int REQUEST_CODE_14 = 14;
    private static final int REQUEST_CODE_15 = 15;
    private static final int REQUEST_CODE_16 = 16;
    /**
     * Camera output target. It is set before the capture intent and also restored from saved
     * state.
     */
    private File captureFile;
    /**
     * Crop output file. It is created in cropImage and later read by uploadAvatar.
     */
    private File avatarFile;
    /**
     * Cached education levels. This list is the one that decides whether both lists must be
     * fetched again.
     */
    private List<NameValueBean> educationLevelList;
    /**
     * Created lazily and reused by most edit requests.
     */
    private HttpClient httpClient;

    private void pickImageFromGallery() {
        startActivityForResult(ImageUtils.getImagePickerIntent(), REQUEST_PICK_IMAGE);
    }

    private void captureImageWithCamera() {
        captureFile = ImageUtils.getTempFile(this);
        // With no temp file, the user gets a message and the camera is not started.
        if (captureFile == null) {
            ToastHelper.ToastMessage(this, R.string.cannot_create_temp_file);
        } else {
            startActivityForResult(ImageUtils.getImageCaptureIntent(Uri.fromFile(captureFile)),
                    REQUEST_CAPTURE_IMAGE);
        }
    }

    /**
     * The path must be non-empty and the file must exist. The crop then writes into a new temp
     * avatarFile and reports back under REQUEST_CROP_IMAGE.
     */
    private void cropImage(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            ToastHelper.ToastMessage(this, R.string.image_not_exists);
        } else {
            File file = new File(imagePath);
            if (!file.exists()) {
                ToastHelper.ToastMessage(this, R.string.image_not_exists);
            } else {
                avatarFile = ImageUtils.getTempFile(this);
                if (avatarFile == null) {
                    ToastHelper.ToastMessage(this, R.string.cannot_create_temp_file);
                } else {
                    startActivityForResult(ImageUtils.getImageCropIntent(ImageUtils.getUriFromFile(this, file), avatarFile),
                            REQUEST_CROP_IMAGE);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, such as a cancelled picker, camera or crop, is ignored for every
        // request code, which stops the avatar chain at that step.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    cropImage(ImageUtils.getImageFileFromPickerResult(this, data));
                    break;
                case REQUEST_CAPTURE_IMAGE:
                    // Relies on captureFile being set by captureImageWithCamera or restored in
                    // onCreate.
                    cropImage(captureFile.getPath());
                    break;
                case REQUEST_CROP_IMAGE:
                    uploadAvatar();
                    break;
                default:
                    // Covers codes 10 to 13 and any other code, rereading the saved bean.
                    loadUserInfo();
                    break;
            }
        }
    }

    /**
     * The file is bounded to 500x500 as JPEG before sending. A compression error is only logged
     * and the upload still runs.
     */
    private void uploadAvatar() {
        UploadAvatarApi api = new UploadAvatarApi();
        api.avatar = avatarFile;
        if (!NumberParser.isEmpty(avatarFile)) {
            if (avatarFile.exists()) {
                try {
                    ImageUtils.compressImage(avatarFile.getPath(), 500f, 500f, Bitmap.CompressFormat.JPEG);
                } catch (Exception e) {
                    L.e(e);
                }
            }
        }
        HttpClient.newInstance(this).loadingRequest(api, new BeanRequest.SuccessListener<ChangeAvaterBean>() {
            @Override
            public void onResponse(ChangeAvaterBean bean) {
                UserBean userBean = LoginManager.getInstance(MyInfoActivity.this).getUserBean();
                // The returned URL is saved into the cached bean so later calls to loadUserInfo
                // show the new avatar.
                userBean.avatarUrl = bean.imgUrl;
                LoginManager.getInstance(MyInfoActivity.this).saveBean(userBean);
                ImageHelper.load(MyInfoActivity.this, ImageSizeHelper.getSmallImage(bean.imgUrl), mHeadImageView, null,
                        true, R.drawable.avatar_none, R.drawable.avatar_none, (int) DensityUtil.dp2px(getContext(), 38));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the temp files created for capture and crop when the screen is destroyed.
        ImageUtils.cleanTempFiles(this);
    }


    @Override
    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        // The date is built without zero padding: 1990, 4, 7 gives "1990-4-7". The same string is
        // sent, stored and displayed.
        final String dateString = year + "-" + monthOfYear + "-" + dayOfMonth;
        final UserBean userBean = LoginManager.getInstance(MyInfoActivity.this).getUserBean();
        MyInfoModifyApi api = new MyInfoModifyApi();
        api.birthday = dateString;
        if (httpClient == null) {
            httpClient = HttpClient.newInstance(MyInfoActivity.this);
        }
        httpClient.loadingRequest(api, new BeanRequest.SuccessListener<BaseBean>() {
            @Override
            public void onResponse(BaseBean bean) {
                ToastHelper.ToastMessage(getContext(), bean.getMessage());
                userBean.birthday = dateString;
                LoginManager.getInstance(MyInfoActivity.this).saveBean(userBean);
                mBirthdayTv.setText(dateString);
            }
        });
    }

}
