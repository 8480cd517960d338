/*
 * Checks the house search screen. Hot labels and typed keywords filter the house list, suggestions
 * open a house, and submitted keywords go into a SQLite history that is shown newest first and
 * cleared with one tap. An empty keyword lists every house in the city. history reads the stored
 * names for 广州市 straight from the database by descending id, and filteredCount reads the item
 * count of the filtered list, so assertions do not rest on what the screen draws.
 */
package com.raldenia.houser.house;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.raldenia.houser.AppDriver;
import com.raldenia.houser.ui.home.HistoryDbHelper;
import com.raldenia.houser.ui.home.HouseSearchActivity;
import com.raldenia.houser.ui.house.HouseDetailActivity;
import com.raldenia.houser.ui.house.HouseListLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HouseSearchTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    private List<String> history() {
        List<String> names = new ArrayList<>();
        Cursor cursor = new HistoryDbHelper(driver.app).getReadableDatabase()
                .rawQuery("select name from records where city=? order by id desc", new String[]{"广州市"});
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        return names;
    }

    private int filteredCount() {
        return ((HouseListLayout) driver.find("listLayout")).getRecyclerView().getAdapter().getItemCount();
    }

    @Test
    public void keywordSearchListsSavesHistoryAndOpensTheHouse() {
        driver.start(HouseSearchActivity.class, new Intent());
        assertEquals(View.VISIBLE, driver.find("labelLayout").getVisibility());
        // A hot label runs the search at once and shows the filtered list, here with one house.
        driver.clickText("珠江新城"); // a hot label
        assertEquals(View.VISIBLE, driver.find("keywordFilterLayout").getVisibility());
        assertEquals(1, filteredCount());

        driver.type("keywordEditText", "云汇");
        // Typing alone shows suggestions; submit then runs the filtered search and writes the word
        // to history.
        assertEquals(View.VISIBLE, driver.find("searchResultSSRL").getVisibility());
        assertTrue(driver.texts().contains("珠江新城·云汇府"));
        driver.submit("keywordEditText");
        assertEquals(View.VISIBLE, driver.find("keywordFilterLayout").getVisibility());
        assertEquals(1, filteredCount());
        assertEquals("云汇", history().get(0));
        driver.clickText("珠江新城·云汇府");
        assertTrue(driver.top() instanceof HouseDetailActivity);

        // the next search screen lists the history newest first; 清空 clears it
        driver.back();
        driver.back();
        driver.start(HouseSearchActivity.class, new Intent());
        driver.clickItem("云汇"); // a history row
        assertEquals(View.VISIBLE, driver.find("keywordFilterLayout").getVisibility());
        assertEquals(1, filteredCount());
        driver.type("keywordEditText", "林语轩");
        driver.submit("keywordEditText");
        driver.back();
        driver.start(HouseSearchActivity.class, new Intent());
        List<String> texts = driver.texts();
        // The two indexOf checks together require 林语轩 to be present and listed above 云汇, which was
        // entered earlier.
        assertTrue(texts.indexOf("林语轩") >= 0 && texts.indexOf("林语轩") < texts.indexOf("云汇"));
        driver.click("clear_tv");
        assertEquals(0, history().size());
        // After clearing, the history block is made INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, driver.find("history_ll").getVisibility());
    }

    @Test
    public void emptyKeywordSearchesTheWholeCity() {
        driver.start(HouseSearchActivity.class, new Intent());
        driver.submit("keywordEditText");
        assertEquals(View.VISIBLE, driver.find("keywordFilterLayout").getVisibility());
        // An empty keyword applies no filter, giving the city's 22 houses.
        assertEquals(22, filteredCount());
        // the code files the empty word in the history too
        assertEquals("", history().get(0));
    }
}
