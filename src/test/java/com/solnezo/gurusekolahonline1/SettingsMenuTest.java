/*
 * Checks the toolbar overflow menu of the schedule screen that ScheduleTest.jadwal returns: it
 * holds four entries, the first opens the profile screen and leaves the schedule open, and the
 * fourth finishes it.
 */
package com.solnezo.gurusekolahonline1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import com.solnezo.gurusekolahonline1.ui.jadwal.JadwalActivity;
import com.solnezo.gurusekolahonline1.ui.profileuser.ProfileUserActivity;

import org.junit.Test;

/** J12: the overflow menu of a screen opens the account and closes the app. */
public class SettingsMenuTest extends AppTest {

    @Test
    public void firstItemOpensTheAccountAndFourthClosesTheApp() throws Exception {
        JadwalActivity jadwal = ScheduleTest.jadwal(home());
        // Runs what is queued on the main looper so the toolbar menu is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) jadwal.findViewById(R.id.toolbar)).getMenu();
        assertEquals(4, menu.size());
        // Titles are compared with their four leading spaces.
        assertEquals("    Profil", menu.getItem(0).getTitle().toString());
        assertEquals("    Tutup Aplikasi", menu.getItem(3).getTitle().toString());

        menu.performIdentifierAction(1, 0);
        next(jadwal, ProfileUserActivity.class);
        assertFalse(jadwal.isFinishing());
        menu.performIdentifierAction(4, 0);
        assertTrue(jadwal.isFinishing());
    }
}
