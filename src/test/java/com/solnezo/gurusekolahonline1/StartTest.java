/*
 * Checks where the splash screen leads. With nothing saved it opens sign-in. With a saved login
 * that the server accepts it opens home with the teacher's name and id, after storing the returned
 * profile. A refused password, an answer without a success key or an unreachable server each lead
 * to sign-in. Each test starts the splash through startAndWait and then names the expected next
 * activity.
 */
package com.solnezo.gurusekolahonline1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solnezo.gurusekolahonline1.ui.menu.HomeMenuFragment;
import com.solnezo.gurusekolahonline1.ui.signin.SigninActivity;
import com.solnezo.gurusekolahonline1.ui.splash.SplashActivity;
import com.solnezo.gurusekolahonline1.utils.TeacherPreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** J1: the start logs a saved teacher in again, else opens the sign-in. */
public class StartTest extends AppTest {

    /**
     * Returns only once the splash is finishing, so its started activity can be checked.
     */
    private SplashActivity startAndWait() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        return splash;
    }

    @Test
    public void nothingSavedOpensSigninWhenTheTimerEnds() throws Exception {
        SplashActivity splash = startAndWait();
        next(splash, SigninActivity.class);
    }

    @Test
    public void savedLoginOpensHomeWithTheTeacher() throws Exception {
        saveLogin("budi", "rahasia1");
        SplashActivity splash = startAndWait();
        Intent intent = shadowOf(splash).peekNextStartedActivity();
        assertEquals(HomeMenuFragment.class.getName(), intent.getComponent().getClassName());
        assertEquals("budi", intent.getStringExtra("teacher_user_name"));
        // Default 0 makes a missing id fail against the expected 1.
        assertEquals(1, intent.getIntExtra("teacher_user_id", 0));
        TeacherPreferenceManager preferences = new TeacherPreferenceManager(RuntimeEnvironment.getApplication());
        assertEquals(1, preferences.getId());
        assertEquals("Budi Santoso", preferences.getPrefTeacherName());
        assertEquals("budi@sekolah.example", preferences.getEmail());
        assertEquals("081200000001", preferences.getPhone());
        next(splash, HomeMenuFragment.class);
    }

    @Test
    public void refusedLoginOpensSignin() throws Exception {
        // A saved password other than rahasia1, the one the previous test expects to be accepted.
        saveLogin("budi", "lama");
        next(startAndWait(), SigninActivity.class);
    }

    @Test
    public void loginAnswerWithoutSuccessOpensSignin() throws Exception {
        saveLogin("budi", "rahasia1");
        answerAll("{\"message\":\"Unauthenticated\"}");
        next(startAndWait(), SigninActivity.class);
    }

    @Test
    public void unreachableServerOpensSignin() throws Exception {
        saveLogin("budi", "rahasia1");
        // Stopped before the splash starts, so its login attempt finds no server.
        backend.stop();
        next(startAndWait(), SigninActivity.class);
    }
}
