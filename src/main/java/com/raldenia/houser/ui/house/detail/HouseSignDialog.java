/*
 * Builds and shows a sign-up dialog for a house, with name and phone fields filled from the
 * logged-in user when there is one. The constructor copies the house id, the groupon flag and the
 * groupon text from the house bean, and picks the title from whether that text is empty.
 * showSubmitDialog inflates the view, wires the close and submit buttons, moves the window up and
 * shows it. Submit passes non-blank entries to submitSign, which checks the name and the phone
 * length, sends SignSubmitApi and shows a toast on success.
 */
package com.raldenia.houser.ui.house.detail;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.raldenia.common.bean.BaseBean;
import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.widget.ClearableEditText;
import com.raldenia.houser.R;
import com.raldenia.houser.api.SignSubmitApi;
import com.raldenia.houser.bean.HouseBaseInfoBean;
import com.raldenia.houser.bean.UserBean;
import com.raldenia.houser.helper.LoginManager;
import com.raldenia.houser.helper.ToastHelper;

public class HouseSignDialog {

    private final Context          context;
    private final int              houseId;
    private final int              canGroupon;
    /**
     * Empty or null text means a plain sign-up; the same value picks both the title and the
     * request type in submitSign.
     */
    private final String           grouponPreferential;
    /**
     * Used as the dialog title and also placed into the success toast.
     */
    private final String signButtonText;

    public HouseSignDialog(Context context, HouseBaseInfoBean base) {
        this.context = context;
        houseId = base.houseId;
        canGroupon = base.canGroupon;
        // An empty groupon text selects the groupby_sign string; any non-empty text selects
        // preference_sign.
        signButtonText = TextUtils.isEmpty(base.getGrouponPreferential()) ? context.getString(R.string.groupby_sign) : context.getString(R.string.preference_sign);
        grouponPreferential = base.getGrouponPreferential();
    }

    public void showSubmitDialog() {
        // create() is used rather than show() so the view can be set and the window moved before
        // the dialog appears.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View sign_view = View.inflate(context, R.layout.group_dialog_layout, null);
        TextView dialog_title = (TextView) sign_view.findViewById(R.id.dialog_title);
        final ClearableEditText dialog_name = (ClearableEditText) sign_view.findViewById(R.id.dialog_name);
        final ClearableEditText dialog_phone = (ClearableEditText) sign_view.findViewById(R.id.dialog_phone);
        View delete = sign_view.findViewById(R.id.dialog_delete);
        View submit = sign_view.findViewById(R.id.dialog_submit_btn);

        dialog_title.setText(signButtonText);

        // With no logged-in user, both fields start empty.
        UserBean userBean = LoginManager.getInstance(context).getUserBean();
        if (userBean != null) {
            dialog_name.setText(userBean.name);
            dialog_phone.setText(userBean.phone);
        }

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must contain non-blank text; otherwise the tap does nothing and the
                // dialog stays open.
                if (!TextUtils.isEmpty(dialog_name.getText().toString().trim()) && !TextUtils.isEmpty(dialog_phone.getText().toString().trim())) {
                    dialog.dismiss();
                    // The dialog closes before the request is sent, so validation messages from
                    // submitSign appear as toasts after it has gone.
                    submitSign(dialog_name.getText().toString(), dialog_phone.getText().toString(), canGroupon, signButtonText);
                }
            }
        });
        dialog.setView(sign_view);
        positionDialog(dialog);
        dialog.show();
    }

    private void positionDialog(AlertDialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Offsets the window by -150 pixels on the y axis, which moves it up from the position its
        // gravity gives it.
        wl.y = -150;
        window.setAttributes(wl);
    }


    private void submitSign(final String name, String phone, int canGroupon, final String preference) {
        if (TextUtils.isEmpty(name.trim())) {
            ToastHelper.ToastMessage(context, R.string.name_null_tip);
        } else if (phone.length() < 11) {
            ToastHelper.ToastMessage(context, R.string.phone_wrong_tip);
        } else {
            SignSubmitApi api = new SignSubmitApi();
            api.setHouseId(houseId);
            api.setName(name);
            api.setPhone(phone);
            // Type 1 is sent when there is no groupon text, and type 2 when there is.
            api.setType(TextUtils.isEmpty(grouponPreferential) ? 1 : 2);
            // Only a success listener is passed, so this code shows nothing of its own when the
            // request fails.
            HttpClient.newInstance(context).loadingRequest(api, new BeanRequest.SuccessListener<BaseBean>() {
                @Override
                public void onResponse(BaseBean baseBean) {
                    // The toast is formatted with the title text, so it shows the groupby_sign or
                    // preference_sign wording chosen in the constructor.
                    ToastHelper.ToastMessage(context, context.getString(R.string.sign_success, preference));
                }
            });
        }
    }
}
