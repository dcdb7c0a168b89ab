/*
 * Checks the home screen. It waits until the tab layout holds three tabs named after the classes
 * in order. It then taps the three menu rows in turn and expects the schedule, profile and IT
 * support screens. The schedule intent must carry the teacher's user name.
 */
package com.solnezo.gurusekolahonline1;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.solnezo.gurusekolahonline1.ui.itsupport.SupportActivity;
import com.solnezo.gurusekolahonline1.ui.jadwal.JadwalActivity;
import com.solnezo.gurusekolahonline1.ui.menu.HomeMenuFragment;
import com.solnezo.gurusekolahonline1.ui.profile.ProfileActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** J3: the home lists one tab per class and opens the schedule, the profile and IT support. */
public class HomeTest extends AppTest {

    @Test
    public void tabsAreTheClassesAndTheMenuOpensItsScreens() throws Exception {
        HomeMenuFragment home = home();
        final TabLayout tabs = home.findViewById(R.id.tabLayout);
        // The tabs fill in only after the class list arrives, so the count is waited on rather
        // than read at once.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabs.getTabCount() == 3;
            }
        });
        assertEquals("Kelas 7A", tabs.getTabAt(0).getText());
        assertEquals("Kelas 7B", tabs.getTabAt(1).getText());
        assertEquals("Kelas 8A", tabs.getTabAt(2).getText());

        RecyclerView menu = home.findViewById(R.id.recyclerView);
        row(menu, 0).performClick();
        // peek, not get, keeps the intent queued so next can still check its target screen.
        Intent jadwal = shadowOf(home).peekNextStartedActivity();
        assertEquals("budi", jadwal.getStringExtra("teacher_user_name"));
        next(home, JadwalActivity.class);
        // Menu rows 1 and 2 are checked only for the screen they open.
        row(menu, 1).performClick();
        next(home, ProfileActivity.class);
        row(menu, 2).performClick();
        next(home, SupportActivity.class);
    }
}
