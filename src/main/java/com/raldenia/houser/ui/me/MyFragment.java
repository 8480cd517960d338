/*
 * Shows the "me" tab: a header with the user's name, city and avatar, a list of rows that open
 * calculators, favorites, purchase records and about screens, and a debug-only button for changing
 * the API address. onCreateView inflates and binds the views, onViewCreated and onResume first
 * draw the locally stored login bean and then call loadUserDetail, whose server reply is copied
 * into that stored bean and redrawn. onDestroyView unbinds, so every method that touches the views
 * must run between onCreateView and onDestroyView. Rows for favorites and purchase records send a
 * logged-out user to the login screen instead.
 */
package com.raldenia.houser.ui.me;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raldenia.common.api.AbstractApi;
import com.raldenia.common.app.RaldeniaFragment;
import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.helper.ImageHelper;
import com.raldenia.common.helper.ImageSizeHelper;
import com.raldenia.common.utils.L;
import com.raldenia.common.utils.StatisticsLog;
import com.raldenia.common.utils.BuildConfigUtils;
import com.raldenia.common.utils.DensityUtil;
import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.houser.R;
import com.raldenia.houser.api.PersonInfoApi;
import com.raldenia.houser.bean.UserBean;
import com.raldenia.houser.bean.UserDetailBean;
import com.raldenia.houser.helper.LoginManager;
import com.raldenia.houser.ui.LoginActivity;
import com.raldenia.houser.ui.tools.BuyAbilityActivity;
import com.raldenia.houser.ui.tools.MortgageCalculatorActivity;
import com.raldenia.houser.ui.tools.TaxCalculatorActivity;

/*我的*/
public class MyFragment extends RaldeniaFragment {
    /**
     * Filled by ButterKnife.inject in onCreateView and set back to null in onDestroyView; reading
     * them outside that span gives null.
     */
    @InjectView(R.id.toolbar)
    CenterTitleToolbar mToolbar;
    @InjectView(R.id.avatarImageView)
    ImageView mAvatarImageView;
    @InjectView(R.id.username_textView)
    TextView mUsernameTextView;
    @InjectView(R.id.addr_textView)
    TextView mAddrTextView;
    @InjectView(R.id.change_interface_btn)
    View mChangeInterfaceBtn;
    /**
     * Passed when opening MyInfoActivity; the header is redrawn on return because onResume runs
     * again and rereads the stored bean.
     */
    private static final int REQUEST_CODE_MY_INFO = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself; attaching here too would add it twice.
        View rootView = inflater.inflate(R.layout.me_fragment, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called after super so the bound fields drop their references to views that are about to
        // be discarded.
        ButterKnife.reset(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            L.d("lxn", "myFra");
        }
        // This runs on every visibility change, hidden as well as shown, and may run before the
        // view exists; only a fragment with its view loads, as onViewCreated does the first load.
        if (getView() != null) {
            loadUserDetail();
        }
        // Visibility opens a statistics record when the tab is shown and commits it when hidden,
        // each with its own label.
        if(isVisibleToUser) {
            StatisticsLog.beginLog(this, "我");
        } else{
            StatisticsLog.commitLog(this, "AAM");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mToolbar.setTitle(R.string.me);
        // Draws the stored bean at once, so the header is not empty while the server request is
        // pending.
        updateUserViews(LoginManager.getInstance(getContext()).getUserBean());
        loadUserDetail();
        // The address-switch button is set up and shown only in debug builds; in others it is GONE
        // and keeps no listener.
        if (BuildConfigUtils.isDebug(getContext())) {
            setupChangeInterfaceButton();
            mChangeInterfaceBtn.setVisibility(View.VISIBLE);
        } else {
            mChangeInterfaceBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when no user is logged in, so a logged-out header keeps the login prompt from
     * updateUserViews(null).
     */
    private void loadUserDetail() {
        if (LoginManager.getInstance(getContext()).hasLogin()) {
            PersonInfoApi personInfoApi = new PersonInfoApi();
            HttpClient.newInstance(getContext()).loadingRequest(personInfoApi, new BeanRequest.SuccessListener<UserDetailBean>() {
                @Override
                public void onResponse(UserDetailBean response) {
                    // A reply without data leaves both the stored bean and the views untouched.
                    UserBean newBean = response.data;
                    if (newBean != null) {
                        // Fields are copied one by one into the stored bean instead of replacing
                        // it, so any stored field not listed here keeps its value when the bean is
                        // saved.
                        UserBean bean = LoginManager.getInstance(getContext()).getUserBean();
                        bean.name = newBean.name;
                        bean.phone = newBean.phone;
                        bean.avatarUrl = newBean.avatarUrl;
                        bean.city = newBean.city;
                        bean.cityId = newBean.cityId;
                        bean.area = newBean.area;
                        bean.areaId = newBean.areaId;
                        bean.sex = newBean.sex;
                        bean.eMail = newBean.eMail;
                        bean.birthday = newBean.birthday;
                        bean.educLevelStr = newBean.educLevelStr;
                        bean.professionStr = newBean.professionStr;
                        bean.intentionalArea = newBean.intentionalArea;
                        bean.intentionalCity = newBean.intentionalCity;
                        LoginManager.getInstance(getContext()).saveBean(bean);
                        // The views are filled from the server bean, which holds the same values
                        // just copied into the stored one, unless they are gone by now.
                        if (getView() != null) {
                            updateUserViews(newBean);
                        }
                    }
                }
            });
        }
    }

    /**
     * A null bean means logged out and resets all three views. Otherwise the name falls back to
     * the phone when empty, and the address joins city and area with no separator, e.g. city "X"
     * and area "Y" give "XY", or an empty line when city is empty. The avatar is loaded only for a
     * non-empty URL, with avatar_none as both placeholder and error image and a size of 48dp
     * converted to pixels; with no URL the current image is left in place.
     */
    private void updateUserViews(UserBean bean) {
        if (bean == null) {
            mUsernameTextView.setText(R.string.click_to_login);
            mAddrTextView.setText(R.string.unselect_area);
            mAvatarImageView.setImageResource(R.drawable.avatar_none);
        } else {
            mUsernameTextView.setText(TextUtils.isEmpty(bean.name) ? bean.phone : bean.name);
            mAddrTextView.setText(TextUtils.isEmpty(bean.city) ? "" : bean.city + bean.area);
            if (!TextUtils.isEmpty(bean.avatarUrl)) {
                ImageHelper.load(getContext(), ImageSizeHelper.getSmallImage(bean.avatarUrl), mAvatarImageView, null,
                        true, R.drawable.avatar_none, R.drawable.avatar_none, (int) DensityUtil.dp2px(getContext(), 48.0F));
            }
        }
    }

    @OnClick(R.id.fangdai_textView)
    protected void onFangdaiClick() {
        MortgageCalculatorActivity.startActivity(getActivity());
    }

    @OnClick(R.id.tax_textView)
    protected void onTaxClick() {
        TaxCalculatorActivity.startActivity(getContext());
    }

    @OnClick(R.id.evaluate_textView)
    protected void onBuyHouseEvaluateClick() {
        BuyAbilityActivity.startActivity(getActivity());
    }

    @OnClick(R.id.favorite_house_textView)
    protected void onFavoriteHouseClick() {
        // Favorites need a logged-in user; without one the login screen opens instead, and the row
        // must be tapped again after login.
        if (!LoginManager.getInstance(getActivity()).hasLogin()) {
            LoginActivity.startActivity(getActivity());
        } else {
            FavHouseListActivity.startActivity(getActivity());
        }
    }

    @OnClick(R.id.groupon_log_textView)
    protected void onGrouponLogClick() {
        if (!LoginManager.getInstance(getActivity()).hasLogin()) {
            LoginActivity.startActivity(getActivity());
        } else {
            PurchaseRecordsActivity.startActivity(getActivity());
        }
    }

    @OnClick(R.id.about_textView)
    protected void onAboutClick() {
        AboutActivity.startActivity(getActivity());
    }

    /**
     * Opens profile editing for the logged-in user; its changes show up through the stored bean
     * that onResume redraws.
     */
    @OnClick(R.id.header_layout)
    protected void onHeaderLayoutClick() {
        MyInfoActivity.startActivityForResult(getActivity(), REQUEST_CODE_MY_INFO);

    }

    @Override
    public void onResume() {
        super.onResume();
        updateUserViews(LoginManager.getInstance(getContext()).getUserBean());
        loadUserDetail();
    }

    /**
     * Time of the last tap that showed the hint; it starts at 0, so the first tap always shows the
     * hint instead of the dialog.
     */
    private long lastClickTime;

    // Debug only: a second tap within two seconds opens a dialog for editing the API base URL
    private void setupChangeInterfaceButton() {
        mChangeInterfaceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap more than 2000 ms after the recorded time shows the hint and restarts the
                // window; a tap within it opens the dialog. E.g. taps at t and t+1500 open the
                // dialog, while taps at t and t+2500 just show the hint again.
                if(System.currentTimeMillis() - lastClickTime > 2000) {
                    Toast.makeText(getActivity(), "再点一次进入接口地址修改", Toast.LENGTH_SHORT).show();
                    lastClickTime = System.currentTimeMillis();
                } else {
                    showUriDialog();
                }

            }

            private void showUriDialog() {
                // The chosen address is kept in the "urishare" preferences under "urlkey", so the
                // dialog can offer the last value again.
                final SharedPreferences preferences = getActivity().getSharedPreferences("urishare", Context.MODE_PRIVATE);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                View diagView = View.inflate(getActivity(), R.layout.change_uri_dialog_layout, null);
                final EditText uriEditText = (EditText) diagView.findViewById(R.id.uri_edittext);
                final TextView  debuger_textview = (TextView) diagView.findViewById(R.id.debuger_textview);
                final TextView  prepare_textview = (TextView) diagView.findViewById(R.id.prepare_textview);
                final TextView  release_textview = (TextView) diagView.findViewById(R.id.release_textview);
                // Preset entries: the text before the first space is the URL
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Trimming first keeps a leading space from cutting the URL to an empty
                        // string.
                        String s = ((TextView)view).getText().toString().trim();
                        s = s.substring(0, s.indexOf(" "));
                        uriEditText.setText(s);
                    }
                };
                debuger_textview.setOnClickListener(listener);
                prepare_textview.setOnClickListener(listener);
                release_textview.setOnClickListener(listener);
                // The saved address is put into the field only when one was stored; otherwise the
                // field keeps whatever the layout gives it.
                if(!"".equals(preferences.getString("urlkey", ""))){
                    uriEditText.setText(preferences.getString("urlkey", ""));
                }
                builder.setView(diagView);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String uriEdit = uriEditText.getText().toString();
                        // Assigning the static API_URL switches the address for the requests that
                        // follow in this process, and the same value is saved so it can be
                        // restored; commit writes synchronously before the dialog closes.
                        AbstractApi.API_URL = uriEdit.trim();
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("urlkey", AbstractApi.API_URL);
                        editor.commit();
                        L.i("uriDialog", uriEdit);
                    }
                });
                // Cancel only closes the dialog, so both API_URL and the saved value stay as they
                // were.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

    }
}
