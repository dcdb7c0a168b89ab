/*
 * Drives the sign-in screen that follows the splash screen. Before each test the splash is built,
 * the test waits until it finishes, and the sign-in activity is taken from next. submit then fills
 * both fields and clicks login. The tests cover the permission request made on opening, a good
 * pair that saves the profile and starts home, a wrong pair or a success:false answer that only
 * shows the refusal toast, empty fields, and back.
 */
package com.solnezo.gurusekolahonline1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.solnezo.gurusekolahonline1.ui.menu.HomeMenuFragment;
import com.solnezo.gurusekolahonline1.ui.signin.SigninActivity;
import com.solnezo.gurusekolahonline1.ui.splash.SplashActivity;
import com.solnezo.gurusekolahonline1.utils.TeacherPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** J2: signing in from the sign-in screen the start opens. */
public class SigninTest extends AppTest {
    private SigninActivity signin;

    @Before
    public void openSignin() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        signin = next(splash, SigninActivity.class);
    }

    /**
     * Both fields are set before the click, so each call fully replaces what an earlier call
     * typed, including with an empty string.
     */
    private void submit(String username, String password) {
        ((EditText) signin.findViewById(R.id.home_username_edt)).setText(username);
        ((EditText) signin.findViewById(R.id.home_password_edt)).setText(password);
        signin.findViewById(R.id.home_login_btn).performClick();
    }

    @Test
    public void goodPairSavesTheTeacherAndOpensHome() throws Exception {
        // The camera and microphone request, in this order, is expected on opening, before any
        // sign-in.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                Arrays.asList(shadowOf(signin).getLastRequestedPermission().requestedPermissions));
        submit("sri", "rahasia2");
        // Login completes on its own schedule, so the asserts wait until the screen is closing.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return signin.isFinishing();
            }
        });
        // The expected text equals the success value SchoolBackend.login puts in its answer.
        assertEquals("Login berhasil", ShadowToast.getTextOfLatestToast());
        TeacherPreferenceManager preferences = new TeacherPreferenceManager(signin);
        assertEquals(2, preferences.getId());
        assertEquals("sri", preferences.getUsername());
        assertEquals("rahasia2", preferences.getPassword());
        assertEquals("Sri Wahyuni", preferences.getPrefTeacherName());
        assertEquals("sri@sekolah.example", preferences.getEmail());
        assertEquals("081200000002", preferences.getPhone());
        // peek leaves the intent in Robolectric's queue of started activities, unlike
        // getNextStartedActivity.
        Intent home = shadowOf(signin).peekNextStartedActivity();
        assertEquals("sri", home.getStringExtra("teacher_user_name"));
        // The default 0 makes a missing id fail, since the expected id is 2.
        assertEquals(2, home.getIntExtra("teacher_user_id", 0));
        next(signin, HomeMenuFragment.class);
    }

    @Test
    public void wrongPairIsRefusedAndTheButtonWorksAgain() throws Exception {
        submit("sri", "salah");
        final Button button = signin.findViewById(R.id.home_login_btn);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for the toast alone could pass before the button is usable again, so the
                // wait needs both.
                return button.isClickable() && ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("Password or username is not correct", ShadowToast.getTextOfLatestToast());
        assertFalse(signin.isFinishing());
        // An empty username shows the refused pair was not saved.
        assertEquals("", new TeacherPreferenceManager(signin).getUsername());
    }

    @Test
    public void failedLoginAnswerIsRefusedAndNotTakenForSuccess() throws Exception {
        answerAll("{\"success\":false}");
        submit("sri", "salah");
        final Button button = signin.findViewById(R.id.home_login_btn);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return button.isClickable() && ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // Exactly one toast means no success toast came before the refusal, so success:false was
        // not read as a success.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Password or username is not correct", ShadowToast.getTextOfLatestToast());
        assertFalse(signin.isFinishing());
    }

    @Test
    public void emptyFieldGetsItsErrorAndSendsNothing() {
        submit("sri", "");
        EditText password = signin.findViewById(R.id.home_password_edt);
        // String.valueOf turns a null error into "null", so a missing error fails the compare
        // instead of throwing.
        assertEquals("password is empty", String.valueOf(password.getError()));
        // A clickable button is taken as no request having started, as the wrong-pair test waits
        // for it to become clickable again.
        assertTrue(signin.findViewById(R.id.home_login_btn).isClickable());
        // The password is filled this time, so only the username error is expected.
        submit("", "rahasia2");
        assertEquals("username is empty", String.valueOf(((EditText) signin.findViewById(R.id.home_username_edt)).getError()));
    }

    @Test
    public void backClosesTheApp() {
        signin.onBackPressed();
        assertTrue(signin.isFinishing());
    }
}
