/*
 * Checks the main screen's me tab, signed in or out, and the screens its entries open: favourites,
 * group-buy records, about and the calculators. openMeTab is shared with MyInfoTest; given a
 * phone, it signs in through LoginActivity first, then opens MainActivity and switches to the me
 * tab. Each test uses a new driver, and assertions read the screen texts, the top activity and the
 * houseId extra it was started with.
 */
package com.raldenia.houser.me;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.raldenia.common.widget.SmartSwipeRefreshLayout;
import com.raldenia.houser.AppDriver;
import com.raldenia.houser.R;
import com.raldenia.houser.ui.LoginActivity;
import com.raldenia.houser.ui.MainActivity;
import com.raldenia.houser.ui.house.HouseDetailActivity;
import com.raldenia.houser.ui.me.AboutActivity;
import com.raldenia.houser.ui.me.FavHouseListActivity;
import com.raldenia.houser.ui.me.MyFragment;
import com.raldenia.houser.ui.me.PurchaseRecordsActivity;
import com.raldenia.houser.ui.tools.BuyAbilityActivity;
import com.raldenia.houser.ui.tools.MortgageCalculatorActivity;
import com.raldenia.houser.ui.tools.TaxCalculatorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** The main screen on the me tab, signed in as the phone's user when a phone is given. */
    static void openMeTab(AppDriver driver, String phone, String password) {
        // A null phone skips sign-in, so the tab opens signed out; the code extra makes the login
        // screen close on success rather than open the main screen.
        if (phone != null) {
            driver.start(LoginActivity.class, new Intent().putExtra("code", 5));
            driver.signIn(phone, password);
        }
        driver.start(MainActivity.class, new Intent());
        driver.click("tab_me_layout");
    }

    @Test
    public void signedOutTheTabAsksToSignIn() {
        openMeTab(driver, null, null);
        assertTrue(driver.texts().contains("点击登录"));
        // Signed out, each protected entry opens the login screen; back returns to the tab before
        // the next entry is tried.
        driver.click("favorite_house_textView");
        assertTrue(driver.top() instanceof LoginActivity);
        driver.back();
        driver.click("groupon_log_textView");
        assertTrue(driver.top() instanceof LoginActivity);
        driver.back();
        driver.click("header_layout");
        assertTrue(driver.top() instanceof LoginActivity);
    }

    @Test
    public void signedInTheHeaderShowsTheUser() {
        openMeTab(driver, "13800000001", "123456");
        assertTrue(driver.texts().contains("张伟"));
        assertTrue(driver.texts().contains("广州市天河区"));
        assertTrue(((ImageView) driver.find("avatarImageView")).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aProfileAnswerWithoutTheTabsViewIsDropped() {
        openMeTab(driver, "13800000001", "123456");
        // the pager's hint to a me fragment whose view is not made yet
        new MyFragment().setUserVisibleHint(false);
        driver.settle();
        // the pager takes the tab's view away before the answer comes
        FragmentManager fragments = ((MainActivity) driver.top()).getSupportFragmentManager();
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof MyFragment) {
                // Making the tab's fragment visible and detaching it in one pass means the settle
                // below finishes whatever the hint started with no view left; the test passes if
                // the main screen is still on top.
                fragment.setUserVisibleHint(true);
                fragments.beginTransaction().detach(fragment).commitNow();
            }
        }
        driver.settle();
        assertTrue(driver.top() instanceof MainActivity);
    }

    @Test
    public void favouritesListTheUsersHouses() {
        openMeTab(driver, "13800000001", "123456");
        driver.click("favorite_house_textView");
        assertTrue(driver.top() instanceof FavHouseListActivity);
        assertTrue(driver.texts().contains("珠江新城·云汇府"));
        assertTrue(driver.texts().contains("番禺广场·悦江府"));
        // isShown is false when the view or any parent is hidden, so a filled list must keep the
        // empty text out of sight.
        assertFalse(driver.find("fav_empty_tv").isShown());
        driver.clickText("番禺广场·悦江府");
        assertTrue(driver.top() instanceof HouseDetailActivity);
        // The detail screen gets the house's id as the houseId extra; 114 is the id the server
        // gives that house.
        assertEquals(114, driver.top().getIntent().getIntExtra("houseId", 0));
    }

    @Test
    public void aCheckedFavouriteStaysCheckedWhenTheListReloads() {
        openMeTab(driver, "13800000001", "123456");
        driver.click("favorite_house_textView");
        // In edit mode the row click checks the house, which the delete button's count of 1
        // confirms later.
        driver.click("fav_edit_tv");
        driver.clickText("珠江新城·云汇府");
        // the person leaves the screen and comes back: the list reloads and binds its rows again
        driver.start(AboutActivity.class, new Intent());
        driver.back();
        assertEquals("取消收藏(1)", driver.text("fav_delete_tv"));
        // Child 1 of the recycler view is the row checked earlier; its icon_selected box must be
        // bound as checked again after the reload.
        assertTrue(((CheckBox) ((SmartSwipeRefreshLayout) driver.find("fav_list_ssrl")).getRecyclerView()
                .getChildAt(1).findViewById(R.id.icon_selected)).isChecked());
        // Deleting removes only the checked house; the other favourite stays.
        driver.click("fav_delete_tv");
        assertFalse(driver.texts().contains("珠江新城·云汇府"));
        assertTrue(driver.texts().contains("番禺广场·悦江府"));
    }

    @Test
    public void anEmptyFavouritesListShowsAsEmpty() {
        // This user has no favourites on the server, so the empty text must be visible.
        openMeTab(driver, "13800000002", "654321");
        driver.click("favorite_house_textView");
        assertTrue(driver.top() instanceof FavHouseListActivity);
        assertTrue(driver.find("fav_empty_tv").isShown());
    }

    @Test
    public void groupBuyRecordsListTheSignUps() {
        openMeTab(driver, "13800000001", "123456");
        driver.click("groupon_log_textView");
        assertTrue(driver.top() instanceof PurchaseRecordsActivity);
        assertTrue(driver.texts().contains("车陂·东方雅苑"));
        assertTrue(driver.texts().contains("番禺广场·悦江府"));
        // The sign-up time is shown to the minute in this format.
        assertTrue(driver.texts().contains("2024-06-15 16:05"));
        driver.clickText("车陂·东方雅苑");
        assertTrue(driver.top() instanceof HouseDetailActivity);
        assertEquals(104, driver.top().getIntent().getIntExtra("houseId", 0));
    }

    @Test
    public void aboutShowsTheVersionAndTheServersText() {
        openMeTab(driver, null, null);
        driver.click("about_textView");
        assertTrue(driver.top() instanceof AboutActivity);
        assertTrue(driver.texts().contains("版本 " + com.raldenia.houser.BuildConfig.VERSION_NAME));
        // texts().toString() joins all texts into one string, so the agreement title may be part
        // of a longer text.
        assertTrue(driver.texts().toString().contains("好房App用户服务协议"));
    }

    @Test
    public void calculatorEntriesOpenTheCalculators() {
        openMeTab(driver, null, null);
        // Each calculator entry works signed out; back returns to the tab between them.
        driver.click("fangdai_textView");
        assertTrue(driver.top() instanceof MortgageCalculatorActivity);
        driver.back();
        driver.click("tax_textView");
        assertTrue(driver.top() instanceof TaxCalculatorActivity);
        driver.back();
        driver.click("evaluate_textView");
        assertTrue(driver.top() instanceof BuyAbilityActivity);
    }
}
