/*
 * Drives AddActivity and AccountBookActivity as a user would, then checks the AccountBook rows
 * that were saved, read straight from DataManager's DAO. Small helpers read a TextView's text,
 * collect every NumberPicker under a view, and load all saved rows. One test picks a category,
 * sets a date through the five-wheel dialog and saves. Another shows that a missing or bare-dot
 * amount is stored as 0. The last renders two stored rows, then adds one from the list and checks
 * that the list shows it on return.
 */
package com.myapp.fzdt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.myapp.fzdt.bean.AccountBook;
import com.myapp.fzdt.db.manager.DataManager;
import com.myapp.jiankangma.ui.CodeFragmentTest;
import com.zsl.lightning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountBookJobsTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Walks the tree depth first, so the pickers are collected in layout order. The tests use them
     * as year, month, day, hour and minute.
     */
    private static void pickers(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pickers(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static List<AccountBook> saved() {
        // Tests read index 0 as the first row saved in the test and index 1 as the second.
        return DataManager.getInstance().getAccountBookDao().loadAll();
    }

    @Test
    public void addSavesCategoryAmountNoteAndPickedDate() {
        AddActivity add = Robolectric.buildActivity(AddActivity.class).setup().get();
        // Tapping a category sets both the name label and the icon.
        add.findViewById(R.id.tx__subway).performClick();
        assertEquals("地铁", text(add.getWindow().getDecorView(), R.id.tx_add_name));
        ImageView icon = add.findViewById(R.id.iv_add_icon);
        // getCreatedFromResId shows which drawable resource the icon was built from.
        assertEquals(R.drawable.icon_subway, shadowOf(icon.getDrawable()).getCreatedFromResId());

        add.findViewById(R.id.tx_add_date).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        pickers(dialog.getWindow().getDecorView(), wheels);
        // The five wheels are year, month, day, hour and minute, in that order.
        assertEquals(5, wheels.size());
        // Opened at now, which is the end of the range: no later year, month or minute.
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR), wheels.get(0).getMaxValue());
        assertEquals(now.get(Calendar.MONTH) + 1, wheels.get(1).getMaxValue());
        // Turned to the first year, the months start at the range's June.
        wheels.get(0).setValue(2024);
        // NumberPicker.setValue does not notify the listener, so the test calls it by hand with
        // the old value (the current year) and the new value 2024. This makes the dialog recompute
        // the month range.
        shadowOf(wheels.get(0)).getOnValueChangeListener().onValueChange(wheels.get(0), now.get(Calendar.YEAR), 2024);
        // For 2024 the month wheel now starts at 6.
        assertEquals(6, wheels.get(1).getMinValue());
        wheels.get(1).setValue(6);
        wheels.get(2).setValue(3);
        wheels.get(3).setValue(8);
        wheels.get(4).setValue(5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the positive button queued before the date label is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Traced: year 2024, month 6, day 3, hour 8 and minute 5 are shown with month, day, hour
        // and minute padded to two digits.
        assertEquals("2024年06月03日 08:05", text(add.getWindow().getDecorView(), R.id.tx_add_date));

        ((EditText) add.findViewById(R.id.et_add_count)).setText("12.5");
        ((EditText) add.findViewById(R.id.et_add_desc)).setText("去机场");
        // tvRightMenu saves the entry and finishes the screen.
        add.findViewById(R.id.tvRightMenu).performClick();
        assertTrue(add.isFinishing());
        AccountBook row = saved().get(0);
        assertEquals("地铁", row.getName());
        assertEquals("去机场", row.getDesc());
        assertEquals(12.5, row.getCount(), 0);
        // The saved row splits the shown label into a separate date field and time field.
        assertEquals("2024年06月03日", row.getDate());
        assertEquals("08:05", row.getTime());
    }

    @Test
    public void emptyAmountIsSavedAsZero() {
        AddActivity add = Robolectric.buildActivity(AddActivity.class).setup().get();
        add.findViewById(R.id.tvRightMenu).performClick();
        // With no amount typed, 0 is stored. With no date picked, the time is still filled in as
        // an HH:mm string.
        assertEquals(0, saved().get(0).getCount(), 0);
        assertTrue(saved().get(0).getTime().matches("\\d\\d:\\d\\d"));

        // A lone decimal point holds no amount either.
        add = Robolectric.buildActivity(AddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_add_count)).setText(".");
        add.findViewById(R.id.tvRightMenu).performClick();
        // The second screen appends a second row, so its result is at index 1.
        assertEquals(0, saved().get(1).getCount(), 0);
    }

    @Test
    public void bookListsEntriesAndShowsNewOneAfterAdd() {
        // Two rows are inserted before the list opens. The second has an empty description.
        DataManager.getInstance().getAccountBookDao().insert(
                new AccountBook(null, "飞机", "出差", "2024年07月01日", "09:30", 880.0, 1L));
        DataManager.getInstance().getAccountBookDao().insert(
                new AccountBook(null, "打车", "", "2024年07月02日", "10:00", 30.0, 2L));
        // CodeFragmentTest.row is given the screen class and a row id and returns a controller,
        // which is kept here so the screen can later be paused and resumed.
        ActivityController<AccountBookActivity> controller = CodeFragmentTest.row(AccountBookActivity.class, R.id.rl_account_book);
        AccountBookActivity book = controller.get();
        RecyclerView rv = book.findViewById(R.id.rvList);
        assertEquals(2, rv.getChildCount());
        View first = rv.getChildAt(0);
        View second = rv.getChildAt(1);
        assertEquals(R.drawable.icon_plane,
                shadowOf(((ImageView) first.findViewById(R.id.iv__icon)).getDrawable()).getCreatedFromResId());
        // The taxi entry is shown with icon_other, while the plane entry gets icon_plane.
        assertEquals(R.drawable.icon_other,
                shadowOf(((ImageView) second.findViewById(R.id.iv__icon)).getDrawable()).getCreatedFromResId());
        // The amount is prefixed with the yuan sign and keeps the double's ".0".
        assertEquals("￥880.0", text(first, R.id.tx__count));
        assertEquals("2024年07月01日 09:30", text(first, R.id.tx__date));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tx__desc).getVisibility());
        // An empty description hides the description view, while a non-empty one stays visible.
        assertEquals(View.GONE, second.findViewById(R.id.tx__desc).getVisibility());

        book.findViewById(R.id.tvRightMenu).performClick();
        Intent next = shadowOf(book).getNextStartedActivity();
        assertEquals(AddActivity.class.getName(), next.getComponent().getClassName());
        // The list is paused while AddActivity is built from the captured intent, as if the list
        // had gone to the background.
        controller.pause();
        AddActivity add = Robolectric.buildActivity(AddActivity.class, next).setup().get();
        add.findViewById(R.id.tx__bus).performClick();
        add.findViewById(R.id.tvRightMenu).performClick();
        // After resuming and 100 ms of looper time, the list has reloaded. It shows the new entry
        // third, after the two inserted rows.
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, rv.getChildCount());
        assertEquals("公交", text(rv.getChildAt(2), R.id.tx__name));
    }
}
