/*
 * Tests the pan list, the add and edit page and deletion through real activities and the real
 * database, checking GlobalStore and ConfigStore directly. Pans are put in with addPan and pages
 * are built with Robolectric. The list is read by asking the adapter for row views, so no layout
 * pass is needed.
 */
package com.mirotro.zhuanpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.mirotro.zhuanpan.db.PanDao;
import com.mirotro.zhuanpan.db.PanInfo;
import com.mirotro.zhuanpan.util.ConfigStore;
import com.mirotro.zhuanpan.util.GlobalStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class PanTest extends AppCase {

    /**
     * A fresh MainActivity taken through create, start and resume, so its list reflects the
     * database at that moment.
     */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static View row(MainActivity main, int position) {
        // Builds a new row view with no view to recycle, so the row's background and buttons can
        // be checked and clicked.
        return main.adapter.getView(position, null, main.listView);
    }

    private static String rowTitle(MainActivity main, int position) {
        return ((TextView) row(main, position).findViewById(R.id.title)).getText().toString();
    }

    /**
     * Reads the table through a separate helper, so the asserts see what was written to the
     * database and not only what the list shows.
     */
    private static List<PanInfo> saved() {
        PanDao panDao = new PanDao(RuntimeEnvironment.getApplication());
        List<PanInfo> pans = panDao.queryAll();
        panDao.close();
        return pans;
    }

    /** The list shows the saved pans and marks the current one: the stored pan, else the first. */
    @Test
    public void listShowsPansAndHighlightsTheCurrent() {
        // With no pans, the empty view shows in place of the list.
        MainActivity empty = main();
        assertEquals(View.VISIBLE, empty.noDataView.getVisibility());
        assertEquals(View.GONE, empty.listView.getVisibility());

        PanInfo first = addPan("午饭", "面,饭");
        PanInfo second = addPan("周末", "爬山，看书");
        MainActivity main = main();
        // With no stored choice, the first pan by id becomes current, both in the preferences and
        // in GlobalStore.
        assertEquals(first.id, ConfigStore.getInstance().getCurrentPanId());
        assertEquals(first.id, ((PanInfo) GlobalStore.get("current")).id);

        ConfigStore.getInstance().setCurrentPanId(second.id);
        main = main();
        assertEquals(View.GONE, main.noDataView.getVisibility());
        assertEquals(2, main.adapter.getCount());
        assertEquals("午饭", rowTitle(main, 0));
        // The current pan's row uses blue_bg_stroke and the others use white_bg; row 1 is current
        // here because second was chosen.
        assertEquals(R.drawable.white_bg, shadowOf(row(main, 0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.blue_bg_stroke, shadowOf(row(main, 1).getBackground()).getCreatedFromResId());
        assertEquals(second.id, ((PanInfo) GlobalStore.get("current")).id);
    }

    /** A saved new pan shows in the list. */
    @Test
    public void addedPanShowsInTheList() {
        // The controller is kept so the page can later be paused and resumed, which is when the
        // list reloads after a save.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.addPan).performClick();
        AddPanActivity add = follow(AddPanActivity.class);
        add.titleEdit.setText("晚饭");
        add.contentEdit.setText("面,饭，粥");
        add.findViewById(R.id.save).performClick();
        assertTrue(add.isFinishing());

        // Resuming sees the panUpdate flag set by save and reloads from the database.
        main.pause().resume();
        assertEquals(1, main.get().adapter.getCount());
        assertEquals("晚饭", rowTitle(main.get(), 0));
        // The content is saved as typed, with both kinds of comma.
        assertEquals("面,饭，粥", saved().get(0).content);
        assertEquals(View.VISIBLE, main.get().listView.getVisibility());
    }

    @Test
    public void emptyFieldIsRefused() {
        main().findViewById(R.id.addPan).performClick();
        AddPanActivity add = follow(AddPanActivity.class);
        add.titleEdit.setText("晚饭");
        // A single space trims to empty, so the page refuses the save even though the title is
        // set.
        add.contentEdit.setText(" ");
        add.findViewById(R.id.save).performClick();
        assertEquals("标题和选项不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertTrue(saved().isEmpty());
    }

    /** A pan is edited from the row's edit button, and from a tap on the idle wheel. */
    @Test
    public void editedPanShowsInListAndWheel() {
        addPan("午饭", "面,饭");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The list page starts the wheel page on create; that intent, taken with nextStarted,
        // builds it here.
        ActivityController<SpanActivity> span = Robolectric.buildActivity(SpanActivity.class, nextStarted()).setup();

        row(main.get(), 0).findViewById(R.id.edit).performClick();
        AddPanActivity edit = follow(AddPanActivity.class);
        assertEquals("午饭", edit.titleEdit.getText().toString());
        edit.titleEdit.setText("晚饭");
        edit.findViewById(R.id.save).performClick();
        main.pause().resume();
        assertEquals("晚饭", rowTitle(main.get(), 0));
        assertEquals("晚饭", saved().get(0).title);

        // A tap on the idle wheel opens the edit page with the current pan's content.
        span.get().wheel.performClick();
        edit = follow(AddPanActivity.class);
        assertEquals("面,饭", edit.contentEdit.getText().toString());
        edit.contentEdit.setText("粥,饺子，馄饨");
        edit.findViewById(R.id.save).performClick();
        span.pause().resume();
        // Resuming the wheel page reloads its items; the new content splits into three at both
        // kinds of comma.
        assertEquals(3, ((String[]) ReflectionHelpers.getField(span.get().wheel, "items")).length);
        assertEquals("粥,饺子，馄饨", saved().get(0).content);
    }

    /** A deleted current pan hands over to the first remaining one, or to none. */
    @Test
    public void deleteRemovesPanAndMovesTheCurrent() {
        PanInfo first = addPan("一", "1,2");
        addPan("二", "3,4");
        PanInfo third = addPan("三", "5,6");
        MainActivity main = main();

        // Deleting the second pan, which is not current, leaves the current id unchanged.
        row(main, 1).findViewById(R.id.del).performClick();
        assertEquals(2, saved().size());
        assertEquals(first.id, ConfigStore.getInstance().getCurrentPanId());

        // Deleting the current first pan sets the id to -1, then the reload makes the first
        // remaining pan, the third, current.
        row(main, 0).findViewById(R.id.del).performClick();
        assertEquals("三", rowTitle(main, 0));
        assertEquals(third.id, ConfigStore.getInstance().getCurrentPanId());
        // assertSame shows that GlobalStore holds the very object shown in the row, not a copy.
        assertSame(main.adapter.getItem(0), GlobalStore.get("current"));

        // With the last pan gone, no pan is chosen: the id is -1 and nothing is stored under
        // "current".
        row(main, 0).findViewById(R.id.del).performClick();
        assertTrue(saved().isEmpty());
        assertEquals(View.VISIBLE, main.noDataView.getVisibility());
        assertEquals(-1, ConfigStore.getInstance().getCurrentPanId());
        assertNull(GlobalStore.get("current"));
    }

    /** The choice opens the wheel and outlives a restart. */
    @Test
    public void selectedPanBecomesCurrentAndStays() {
        addPan("午饭", "面,饭");
        PanInfo second = addPan("周末", "爬山，看书");
        MainActivity main = main();
        // Discards the wheel page that opening the list starts, so that follow below gets the one
        // started by the click.
        nextStarted();

        // Position 1 and id 1 pick the second row; the click stores its id, shows a toast and
        // opens the wheel.
        main.listView.performItemClick(row(main, 1), 1, 1);
        assertEquals("已选中转盘“周末”", ShadowToast.getTextOfLatestToast());
        assertEquals(second.id, ConfigStore.getInstance().getCurrentPanId());
        SpanActivity span = follow(SpanActivity.class);
        assertEquals("周末", ((TextView) span.findViewById(R.id.title)).getText().toString());

        // Cleared to show that a new list page restores the choice from the preferences, not from
        // memory.
        GlobalStore.remove("current");
        main();
        assertEquals(second.id, ((PanInfo) GlobalStore.get("current")).id);
    }
}
