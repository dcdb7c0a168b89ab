/*
 * Checks the teacher's weekly schedule. jadwal opens it from the first home menu row. lessons
 * waits for the resumed day page matching the ViewPager's current item to show the expected number
 * of lessons. open taps a lesson and chooses Live or Link in the dialog that follows. The test
 * checks the five weekday tabs and Monday's two lessons. It then checks the extras carried into
 * the live class and the link list. The three helpers are static and package-visible.
 */
package com.solnezo.gurusekolahonline1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solnezo.gurusekolahonline1.ui.days.MondayFragment;
import com.solnezo.gurusekolahonline1.ui.jadwal.JadwalActivity;
import com.solnezo.gurusekolahonline1.ui.link.LinkActivity;
import com.solnezo.gurusekolahonline1.ui.live.LiveActivity;
import com.solnezo.gurusekolahonline1.ui.menu.HomeMenuFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** J6: the weekly schedule of the signed-in teacher; a lesson opens the live class or the links. */
public class ScheduleTest extends AppTest {

    /**
     * Menu row 0 is the schedule, and next checks that this is the screen started.
     */
    static JadwalActivity jadwal(HomeMenuFragment home) {
        row((RecyclerView) home.findViewById(R.id.recyclerView), 0).performClick();
        return next(home, JadwalActivity.class);
    }

    /** The lessons of the page shown, once loaded. */
    static RecyclerView lessons(final JadwalActivity jadwal, final int expected) throws Exception {
        final RecyclerView[] list = new RecyclerView[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pager keeps neighbouring pages alive, so a page counts only if it is
                // resumed, has a view, and its "day" argument equals the current page index as a
                // string.
                int page = ((ViewPager) jadwal.findViewById(R.id.viewPager)).getCurrentItem();
                for (Fragment fragment : jadwal.getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof MondayFragment && fragment.isResumed() && fragment.getView() != null
                            && fragment.getArguments().getString("day").equals(String.valueOf(page))) {
                        // The day fragment's root view is the lesson RecyclerView itself.
                        list[0] = (RecyclerView) fragment.getView();
                    }
                }
                // Waiting for the exact count makes sure the lessons have loaded, not just that
                // the empty list exists.
                return list[0] != null && list[0].getAdapter().getItemCount() == expected;
            }
        });
        return list[0];
    }

    /** Taps a lesson and picks "Live" (0) or "Link" (1) for its class. */
    static void open(JadwalActivity jadwal, RecyclerView lessons, int position, int choice) {
        row(lessons, position).performClick();
        // The choice dialog is a list dialog, so the row view is built from its adapter and
        // clicked by position.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getAdapter().getView(choice, null, choices), choice, choice);
    }

    @Test
    public void daysListTheTeachersLessonsWhichOpenLiveAndLink() throws Exception {
        JadwalActivity jadwal = jadwal(home());
        TabLayout tabs = jadwal.findViewById(R.id.tabLayout);
        // Five tabs, from Senin at position 0 to Jumat at position 4.
        assertEquals(5, tabs.getTabCount());
        assertEquals("Senin", tabs.getTabAt(0).getText());
        assertEquals("Jumat", tabs.getTabAt(4).getText());

        RecyclerView monday = lessons(jadwal, 2);
        // Each lesson row joins subject, class and time range with newlines.
        assertEquals("Matematika\nKelas 7A\n07:00 - 08:30", text(monday, 0, R.id.name_tv));
        assertEquals("Matematika\nKelas 7B\n09:00 - 10:30", text(monday, 1, R.id.name_tv));

        open(jadwal, monday, 0, 0);
        Intent live = shadowOf(jadwal).peekNextStartedActivity();
        // The room id is the class name with its space, and the stream id is the user id "1"
        // followed by the user name.
        assertEquals("Kelas 7A", live.getStringExtra(LiveActivity.TEACHERS_ROOM_ID));
        assertEquals("1", live.getStringExtra(LiveActivity.TEACHERS_USER_ID));
        assertEquals("budi", live.getStringExtra(LiveActivity.TEACHERS_USER_NAME));
        assertEquals("1budi", live.getStringExtra(LiveActivity.TEACHERS_STREAM_ID));
        next(jadwal, LiveActivity.class);

        // The second Monday lesson with choice 1 opens the link list, and its room id is that
        // lesson's class, Kelas 7B.
        open(jadwal, monday, 1, 1);
        Intent link = shadowOf(jadwal).peekNextStartedActivity();
        assertEquals("Kelas 7B", link.getStringExtra(LiveActivity.TEACHERS_ROOM_ID));
        next(jadwal, LinkActivity.class);
    }
}
