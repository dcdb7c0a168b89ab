/*
 * Checks the profile screens and logging out. profile opens ProfileActivity from the second home
 * menu row. The first test checks the four profile rows and that the teacher row opens the account
 * screen. The second test checks the account rows, confirms Keluar, and expects the stored
 * username and password to be emptied. It then expects the app to pass through the splash screen
 * to sign-in.
 */
package com.solnezo.gurusekolahonline1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.solnezo.gurusekolahonline1.ui.menu.HomeMenuFragment;
import com.solnezo.gurusekolahonline1.ui.profile.ProfileActivity;
import com.solnezo.gurusekolahonline1.ui.profileuser.ProfileUserActivity;
import com.solnezo.gurusekolahonline1.ui.signin.SigninActivity;
import com.solnezo.gurusekolahonline1.ui.splash.SplashActivity;
import com.solnezo.gurusekolahonline1.utils.TeacherPreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** J9 and J10: the profile, the account and logging out. */
public class ProfileTest extends AppTest {

    /**
     * Menu row 1 is the profile, and next checks that this is the screen the tap started.
     */
    private ProfileActivity profile() throws Exception {
        HomeMenuFragment home = home();
        row((RecyclerView) home.findViewById(R.id.recyclerView), 1).performClick();
        return next(home, ProfileActivity.class);
    }

    @Test
    public void profileShowsTheTeacherAndTheSchoolRows() throws Exception {
        ProfileActivity profile = profile();
        assertEquals("Profil", ((TextView) profile.findViewById(R.id.title_tv)).getText().toString());
        RecyclerView rows = profile.findViewById(R.id.profile_rv);
        // Four rows: the teacher's name first, then the school rows. Only rows 0, 1 and 3 are
        // checked by text.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("Budi Santoso", text(rows, 0, R.id.name_tv));
        assertEquals("Profil Sekolah", text(rows, 1, R.id.name_tv));
        assertEquals("Prestasi Sekolah", text(rows, 3, R.id.name_tv));
        row(rows, 0).performClick();
        next(profile, ProfileUserActivity.class);
    }

    @Test
    public void accountShowsTheLoginAndLogOutLeadsToSignin() throws Exception {
        ProfileActivity profile = profile();
        row((RecyclerView) profile.findViewById(R.id.profile_rv), 0).performClick();
        ProfileUserActivity account = next(profile, ProfileUserActivity.class);
        RecyclerView rows = account.findViewById(R.id.profile_rv);
        assertEquals("Budi Santoso", text(rows, 0, R.id.name_tv));
        assertEquals("budi@sekolah.example", text(rows, 1, R.id.name_tv));
        assertEquals("081200000001", text(rows, 2, R.id.name_tv));
        // The password is shown masked as a fixed run of twelve asterisks.
        assertEquals("************", text(rows, 3, R.id.name_tv));
        assertEquals("Keluar", text(rows, 4, R.id.name_tv));

        // The last row logs out, but only after the confirmation dialog is accepted.
        row(rows, 4).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Keluar dari akun Media Pintar?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(account.isFinishing());
        // Both stored credentials read back as empty strings, so the next start has no saved
        // login.
        assertEquals("", new TeacherPreferenceManager(account).getUsername());
        assertEquals("", new TeacherPreferenceManager(account).getPassword());

        // Logging out opens the splash screen. Splash finishes on its own later, which is why the
        // test waits for that before expecting the sign-in screen it starts.
        final SplashActivity splash = next(account, SplashActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        next(splash, SigninActivity.class);
    }
}
