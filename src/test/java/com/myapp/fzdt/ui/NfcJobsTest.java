/*
 * Exercises the NFC card screens through Robolectric. Cards go straight into the DAO from
 * DataManager before NfcListActivity, AddNfcActivity or NfcDetailActivity is built, and the
 * screens are then driven by clicks and new intents. The list test checks how rows overlap and
 * which screens the list starts. The add test delivers the saved foreground-dispatch intent once
 * without a tag and once with one. The detail tests pass a list position in "EXTRA_NFC_INDEX" and
 * check that a delete shows up when the paused list resumes. Every count asserted here assumes the
 * store holds only the cards the test itself inserted.
 */
package com.myapp.fzdt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.myapp.fzdt.bean.NfcCard;
import com.myapp.fzdt.db.manager.DataManager;
import com.myapp.fzdt.util.TimeFormatter;
import com.zsl.lightning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NfcJobsTest {

    /**
     * Persists a card before any screen is built, so the activities find it when they load. The
     * tests insert cards in ascending time and expect the same order on screen, so the second card
     * is at position 1.
     */
    private static NfcCard card(String name, long time) {
        NfcCard card = new NfcCard(null, name, time);
        DataManager.getInstance().getNfcCardDao().insert(card);
        return card;
    }

    @Test
    public void listShowsCardsOverlappedAndOpensAddAndDetail() {
        card("卡一", 1000L);
        card("卡二", 2000L);
        NfcListActivity list = Robolectric.buildActivity(NfcListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rvList);
        // Both rows fit in the default window, so the child count equals the number of stored
        // cards.
        assertEquals(2, rv.getChildCount());
        assertEquals("卡二", ((TextView) rv.getChildAt(1).findViewById(R.id.tx_nfc_name)).getText().toString());
        // every card but the last pulls the next one up by 200 px
        assertEquals(-200, rv.getChildAt(1).getTop() - rv.getChildAt(0).getBottom());
        // yet the first card's name stays in view and takes its own tap
        View card = rv.getChildAt(0);
        TextView name = card.findViewById(R.id.tx_nfc_name);
        // The probe point is the last pixel row of the name text: the card's top, plus the name's
        // top, its top padding and its laid-out text height, minus one. That row lies inside the
        // 200 px the second card overlaps. findChildViewUnder checks later children first, so
        // getting the first card back proves the overlap does not swallow the tap on its name.
        assertSame(card, rv.findChildViewUnder(1, card.getTop() + name.getTop() + name.getTotalPaddingTop() + name.getLayout().getHeight() - 1));

        // tvRightMenu is the title bar's right action; here it must start AddNfcActivity.
        list.findViewById(R.id.tvRightMenu).performClick();
        assertEquals(AddNfcActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Clicking the second row must pass its adapter position, 1. The -1 fallback makes a
        // missing extra fail the check.
        rv.getChildAt(1).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(NfcDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("EXTRA_NFC_INDEX", -1));
    }

    @Test
    public void tagAddsCardNoTagToastsAndOpenNfcOpensSettings() throws Exception {
        // Declares NFC hardware so NfcAdapter.getDefaultAdapter returns an adapter and the screen
        // can enable foreground dispatch during setup.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ActivityController<AddNfcActivity> controller = Robolectric.buildActivity(AddNfcActivity.class).setup();
        AddNfcActivity add = controller.get();

        // The foreground dispatch's intent must reach this screen's onNewIntent, not start a new one.
        Intent dispatch = shadowOf(shadowOf(NfcAdapter.getDefaultAdapter(add)).getIntent()).getSavedIntent();
        // Either the manifest launch mode or the dispatch intent's own flags must make redelivery
        // single-top; otherwise the system would start a second AddNfcActivity instead of calling
        // onNewIntent.
        ActivityInfo info = add.getPackageManager().getActivityInfo(new ComponentName(add, AddNfcActivity.class), 0);
        assertTrue(info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                || (dispatch.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);

        // A copy of the dispatch intent without EXTRA_TAG is a read that produced no tag. The
        // screen must show the failure toast, stay open and store nothing.
        controller.newIntent(new Intent(dispatch));
        assertEquals("添加失败了~等会再试吧", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertTrue(DataManager.getInstance().getNfcCardDao().loadAll().isEmpty());

        // With a mock tag, one card is saved under a generated name carrying the shown prefix, a
        // success toast appears and the screen finishes.
        controller.newIntent(new Intent(dispatch).putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcAdapter.createMockTag()));
        List<NfcCard> cards = DataManager.getInstance().getNfcCardDao().loadAll();
        assertEquals(1, cards.size());
        assertTrue(cards.get(0).getName().startsWith("我的NFC卡_"));
        assertEquals("添加成功~", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        // The open-NFC row must send the user to the system NFC settings page.
        add.findViewById(R.id.tx_open_nfc).performClick();
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(add).getNextStartedActivity().getAction());
    }

    @Test
    public void detailShowsCardAndDeletesItFromTheList() {
        card("卡一", 1000L);
        // Keeps the second card so its time can be formatted with TimeFormatter and compared with
        // what the detail screen shows.
        NfcCard second = card("卡二", 2000L);
        ActivityController<NfcListActivity> list = Robolectric.buildActivity(NfcListActivity.class).setup();
        // Pausing the list first means the later resume() lets the list reload after the detail
        // screen deletes a card.
        list.pause();

        Intent intent = new Intent().putExtra("EXTRA_NFC_INDEX", 1);
        // Index 1 selects the second stored card, 卡二.
        NfcDetailActivity detail = Robolectric.buildActivity(NfcDetailActivity.class, intent).setup().get();
        assertEquals("卡二", ((TextView) detail.findViewById(R.id.tx_nfc_info_name)).getText().toString());
        assertEquals(TimeFormatter.format(second.getTime()),
                ((TextView) detail.findViewById(R.id.tx_nfc_info_time)).getText().toString());
        // On the detail screen, tvRightMenu deletes the shown card and finishes the screen.
        detail.findViewById(R.id.tvRightMenu).performClick();
        assertTrue(detail.isFinishing());

        list.resume();
        RecyclerView rv = list.get().findViewById(R.id.rvList);
        // Idling the main looper lets the adapter update posted on resume reach layout before the
        // child count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rv.getChildCount());
        assertEquals("卡一", ((TextView) rv.getChildAt(0).findViewById(R.id.tx_nfc_name)).getText().toString());
    }

    @Test
    public void detailOfEmptyStoreCloses() {
        // Built with no extras and an empty store, the detail screen has no card to show and must
        // finish during setup.
        assertTrue(Robolectric.buildActivity(NfcDetailActivity.class).setup().get().isFinishing());
    }
}
