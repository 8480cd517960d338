/*
 * Drives the house-help tab of the main screen through AppDriver. It covers choosing area, layout
 * and budget tags, checking the phone and code fields, submitting, setting a password, and
 * reopening a saved request for editing. Helpers read a tag group into a list of texts with
 * selected ones prefixed by '*', tap tags by their text, and submit the form while capturing the
 * newest toast, so each test can assert on plain strings. Each test gets a fresh driver in setUp
 * and stops it in tearDown. One test measures FlowTagLayout on its own with fixed child sizes.
 */
package com.raldenia.houser.help;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.raldenia.houser.AppDriver;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.FilterButtonBean;
import com.raldenia.houser.helper.LoginManager;
import com.raldenia.houser.ui.LoginActivity;
import com.raldenia.houser.ui.help.FlowTagLayout;
import com.raldenia.houser.ui.help.HouseHelpFragment;
import com.raldenia.houser.ui.help.HouseHelpItemsLayout;
import com.raldenia.houser.ui.MainActivity;
import com.raldenia.houser.ui.house.HouseDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HouseHelpTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * Starts MainActivity from a plain intent and switches to the help tab; tests that need a
     * signed-in user sign in before calling it.
     */
    private void openHelpTab() {
        driver.start(MainActivity.class, new Intent());
        driver.click("tab_house_layout");
    }

    /** The tag texts of a group, selected ones marked with '*'. */
    private List<String> tags(View help, int groupId) {
        View items = help.findViewById(R.id.houseHelpItemsLayout);
        ViewGroup group = (ViewGroup) items.findViewById(groupId);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Each child is a tag cell whose text sits in tv_tag, while the selected state is read
            // from the cell itself, not from the TextView.
            TextView tag = (TextView) group.getChildAt(i).findViewById(R.id.tv_tag);
            // For example a selected 天河区 cell yields "*天河区" and an unselected one yields "天河区".
            tags.add((group.getChildAt(i).isSelected() ? "*" : "") + tag.getText());
        }
        return tags;
    }

    /** Taps the tag of that text in the form's group. */
    private void tap(int groupId, String text) {
        // Looks only inside the form layout, so a group id that also appears in the submitted view
        // cannot match there.
        ViewGroup group = (ViewGroup) driver.find("houseHelpFormLayout").findViewById(groupId);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (text.equals(((TextView) group.getChildAt(i).findViewById(R.id.tv_tag)).getText().toString())) {
                // Only the first cell with that text is clicked, and the method returns straight
                // away.
                driver.click(group.getChildAt(i));
                return;
            }
        }
        // A label that is not present fails the test loudly instead of tapping nothing.
        throw new IllegalArgumentException("no tag " + text);
    }

    private String submitForm(String phone, String code) {
        driver.type("help_phone_et", phone);
        driver.type("vcode_editText", code);
        // Drains the toasts already shown, so the list read after the click holds only what this
        // submit raised.
        driver.newToasts();
        driver.click("ok_sure_tx");
        List<String> toasts = driver.newToasts();
        // Returns null when the click raised no toast, else the last one it raised.
        return toasts.isEmpty() ? null : toasts.get(toasts.size() - 1);
    }

    @Test
    public void theFormSignsUpANewUserWhoThenSetsAPassword() {
        openHelpTab();
        View form = driver.find("houseHelpFormLayout");
        assertTrue(tags(form, R.id.wanted_area).containsAll(Arrays.asList("天河区", "海珠区")));
        // the group's padding holds its last row whole
        ViewGroup areas = (ViewGroup) form.findViewById(R.id.wanted_area);
        int lastBottom = areas.getChildAt(areas.getChildCount() - 1).getBottom();
        // The message carries the last cell's bottom and the group height, so a failure shows how
        // far the row overflows.
        assertTrue(lastBottom + " in " + areas.getHeight(), lastBottom <= areas.getHeight() - areas.getPaddingBottom());
        assertTrue(driver.find("help_phone_et").isShown());
        // With nothing chosen, submit reports the area prompt; each later submit moves one step
        // down as area, layout, budget, phone and code are filled in turn.
        assertEquals("请选择意向区域", submitForm("", ""));
        tap(R.id.wanted_area, "天河区");
        tap(R.id.wanted_area, "海珠区");
        assertEquals("请选择意向户型", submitForm("", ""));
        tap(R.id.wanted_house, "三居室");
        tap(R.id.wanted_house, "四居室");
        assertEquals("请选择购房预算", submitForm("", ""));
        tap(R.id.wanted_budget, "200-300万");
        tap(R.id.wanted_budget, "300-500万");
        // Budget is single choice: tapping 300-500万 after 200-300万 leaves only the second
        // selected, while both areas stay selected.
        assertEquals(Collections.singletonList("300-500万"), selected(tags(form, R.id.wanted_budget)));
        assertEquals(Arrays.asList("天河区", "海珠区"), selected(tags(form, R.id.wanted_area)));
        assertEquals("请输入手机号", submitForm("", ""));
        driver.newToasts();
        driver.click("get_code");
        // get_code with an empty phone is rejected with the same phone prompt that submit gives.
        assertEquals(Collections.singletonList("请输入手机号"), driver.newToasts());
        assertEquals("请输入验证码", submitForm("13900000005", ""));
        driver.click("get_code");
        assertEquals(Collections.singletonList("验证码已发送，请注意查收"), driver.newToasts());
        // After a successful send the button shows a countdown ending in 秒后获取.
        assertTrue(((TextView) driver.find("get_code")).getText().toString().endsWith("秒后获取"));
        // Reads the code the driver's server recorded for this phone, so the test can enter the
        // real one.
        String code = driver.server.lastCode("13900000005");
        // Picks a wrong code that surely differs from the real one: if the real code is 000000 it
        // enters 111111, otherwise 000000.
        assertEquals("验证码错误", submitForm("13900000005", code.equals("000000") ? "111111" : "000000"));
        submitForm("13900000005", code);

        // the submitted view: the choices, the recommendations, and a password to set
        View submitted = driver.find("houseHelpSubmittedLayout");
        assertTrue(submitted.isShown());
        assertFalse(form.isShown());
        // In the submitted view the tags come back without the '*' marker, as the choices shown
        // there are not in a selected state.
        assertEquals(Arrays.asList("天河区", "海珠区"), tags(submitted, R.id.wanted_area));
        assertEquals("13900000005", ((TextView) driver.find("phone_text")).getText().toString());
        assertTrue(((ListView) driver.find("house_help_listView")).getCount() > 0);
        // Five characters fall below the 6-12 range and raise its prompt; abc123, at six, is
        // accepted.
        driver.type("passward_et", "abc12");
        driver.click("setPassward_ok");
        assertEquals(Collections.singletonList("请输入6-12位密码"), driver.newToasts());
        driver.type("passward_et", "abc123");
        driver.click("setPassward_ok");
        // Setting the password leaves the user signed in and hides the unregistered panel.
        assertTrue(LoginManager.getInstance(driver.app).hasLogin());
        assertFalse(driver.find("unReg_llt").isShown());

        // the password signs in next time
        LoginManager.getInstance(driver.app).cleanLogin();
        // Clearing the login and signing in with the phone and the new password shows the password
        // was saved for that account.
        driver.start(LoginActivity.class, new Intent().putExtra("code", 5));
        driver.signIn("13900000005", "abc123");
        assertEquals("13900000005", LoginManager.getInstance(driver.app).getUserBean().phone);
    }

    @Test
    public void aSignedOutUserWithAnAccountComesBackSignedIn() {
        openHelpTab();
        tap(R.id.wanted_area, "越秀区");
        tap(R.id.wanted_house, "二居室");
        tap(R.id.wanted_budget, "100-200万");
        driver.type("help_phone_et", "13800000001");
        driver.click("get_code");
        // This phone already has an account, so submitting with its code signs the user in and no
        // password step appears.
        submitForm("13800000001", driver.server.lastCode("13800000001"));
        assertEquals("13800000001", LoginManager.getInstance(driver.app).getUserBean().phone);
        assertTrue(driver.find("houseHelpSubmittedLayout").isShown());
        assertFalse(driver.find("unReg_llt").isShown());
    }

    @Test
    public void aSavedRequestShowsSubmittedAndReopensForEditing() {
        // Signing in first gives the help tab a saved request, so it opens on the submitted view.
        driver.start(LoginActivity.class, new Intent().putExtra("code", 5));
        driver.signIn("13800000002", "654321");
        openHelpTab();
        View submitted = driver.find("houseHelpSubmittedLayout");
        assertTrue(submitted.isShown());
        List<String> areas = tags(submitted, R.id.wanted_area);
        assertFalse(areas.isEmpty());
        ListView houses = (ListView) driver.find("house_help_listView");
        assertTrue(houses.getCount() > 0);
        // the row adds the unit (元/㎡) after the price itself
        String price = ((TextView) houses.getChildAt(0).findViewById(R.id.average_price_text_view)).getText().toString();
        assertTrue(price, price.matches("[0-9]+"));
        // Clicking the first recommended row opens that house's detail screen; settle lets the
        // start finish before top() is read.
        houses.performItemClick(houses.getChildAt(0), 0, houses.getItemIdAtPosition(0));
        driver.settle();
        assertTrue(driver.top() instanceof HouseDetailActivity);
        driver.back();
        ViewGroup items = (ViewGroup) submitted.findViewById(R.id.houseHelpItemsLayout);
        // The edit link inside the items layout reopens the form with the saved choices
        // preselected.
        driver.click(items.findViewById(R.id.edit_tv));
        View form = driver.find("houseHelpFormLayout");
        assertTrue(form.isShown());
        assertEquals(areas, selected(tags(form, R.id.wanted_area)));
        assertEquals(tags(submitted, R.id.wanted_budget), selected(tags(form, R.id.wanted_budget)));
        // The phone field stays hidden for a signed-in user.
        assertFalse(driver.find("help_phone_et").isShown());
        // options without a group that has saved choices show that group empty
        ((HouseHelpItemsLayout) form.findViewById(R.id.houseHelpItemsLayout)).setSubmittedData(new HashMap<String, List<FilterButtonBean>>());
        assertTrue(tags(form, R.id.wanted_area).isEmpty());
    }

    @Test
    public void aPageWhoseViewIsGoneWaitsForItsNextView() {
        driver.start(LoginActivity.class, new Intent().putExtra("code", 5));
        driver.signIn("13800000002", "654321");
        openHelpTab();
        FragmentManager fragments = ((FragmentActivity) driver.top()).getSupportFragmentManager();
        // Keeps the last HouseHelpFragment found among the activity's fragments; if there were
        // none, help would stay null and the next call would fail.
        HouseHelpFragment help = null;
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof HouseHelpFragment) {
                help = (HouseHelpFragment) fragment;
            }
        }
        // the pager drops the page's view while its reload is on the way, and shows the page
        // again before the view is back
        help.initLayout();
        // initLayout has started the reload. The detach drops the view, and settle lets the reload
        // finish while no view exists. The visible hint is then set before attach brings the view
        // back.
        fragments.beginTransaction().detach(help).commitNow();
        driver.settle();
        help.setUserVisibleHint(true);
        fragments.beginTransaction().attach(help).commitNow();
        driver.settle();
        // Passes only if the pending reload reached the new view once it existed.
        assertTrue(driver.find("houseHelpSubmittedLayout").isShown());
    }

    @Test
    public void tagRowsStackByTheirTallestTagAndTheWidestRowSetsTheWidth() {
        FlowTagLayout layout = new FlowTagLayout(driver.app);
        int[][] sizes = {{200, 50}, {80, 100}, {250, 30}, {60, 40}};
        for (int[] size : sizes) {
            View tag = new View(driver.app);
            layout.addView(tag, new ViewGroup.MarginLayoutParams(size[0], size[1]));
        }
        // The width is at most 300 px. 200+80=280 fits one row, but adding 250 would reach 530, so
        // 250 starts row two. Then 250+60=310 also exceeds 300, so 60 starts row three.
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // rows: 200+80 (100 high), 250 (30 high), 60 (40 high)
        assertEquals(280, layout.getMeasuredWidth());
        // The height is the sum of each row's tallest tag: 100+30+40=170.
        assertEquals(170, layout.getMeasuredHeight());
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        // The row tops follow from those heights: the third tag sits at 100 and the fourth at
        // 100+30=130.
        assertEquals(100, layout.getChildAt(2).getTop());
        assertEquals(130, layout.getChildAt(3).getTop());
    }

    /**
     * Keeps only '*'-marked texts and strips the marker, so ["*天河区", "越秀区"] becomes ["天河区"].
     */
    private static List<String> selected(List<String> tags) {
        List<String> selected = new ArrayList<>();
        for (String tag : tags) {
            if (tag.startsWith("*")) {
                selected.add(tag.substring(1));
            }
        }
        return selected;
    }
}
