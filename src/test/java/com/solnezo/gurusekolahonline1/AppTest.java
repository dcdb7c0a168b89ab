package com.solnezo.gurusekolahonline1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnezo.gurusekolahonline1.ui.menu.HomeMenuFragment;
import com.solnezo.gurusekolahonline1.ui.splash.SplashActivity;
import com.solnezo.gurusekolahonline1.utils.TeacherPreferenceManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import backend.SchoolBackend;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import im.zego.zegoexpress.ZegoExpressEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the backend stand-in on a free port for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected SchoolBackend backend;
    private HttpServer other;

    @Before
    public void startBackend() throws Exception {
        // each test starts with an empty database and no streaming engine
        ReflectionHelpers.setStaticField(FirebaseDatabase.class, "instance", null);
        ((List<?>) ReflectionHelpers.getStaticField(ZegoExpressEngine.class, "engines")).clear();
        backend = new SchoolBackend(0, "stubs/backend/seed.json");
        backend.start();
        System.setProperty("backend.url", "http://127.0.0.1:" + backend.getPort() + "/");
    }

    @After
    public void stopBackend() {
        backend.stop();
        if (other != null) {
            other.stop(0);
        }
        System.clearProperty("backend.url");
    }

    /** Points the app at a server that answers every request with this JSON body. */
    protected void answerAll(final String body) throws IOException {
        other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        other.start();
        System.setProperty("backend.url", "http://127.0.0.1:" + other.getAddress().getPort() + "/");
    }

    /** Runs the main looper, a little time at a time, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met in time");
    }

    /** The activity that `from` started, created from that very intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Lays a list out on a phone-sized screen, as the next frame does. */
    protected static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** The row at position of a list, laid out on a phone-sized screen. */
    protected static View row(RecyclerView list, int position) {
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(RecyclerView list, int position, int textViewId) {
        return ((TextView) row(list, position).findViewById(textViewId)).getText().toString();
    }

    /** The value at a path of the database, as a listener gets it. */
    protected static <T> T read(String path, final Class<T> type) {
        final List<T> value = new ArrayList<>();
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value.add(snapshot.getValue(type));
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return value.get(0);
    }

    protected static void saveLogin(String username, String password) {
        TeacherPreferenceManager preferences = new TeacherPreferenceManager(RuntimeEnvironment.getApplication());
        preferences.setPrefUsername(username);
        preferences.setPrefPassword(password);
    }

    /** The home screen of teacher budi, reached from the start with his saved login. */
    protected HomeMenuFragment home() throws Exception {
        saveLogin("budi", "rahasia1");
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        return next(splash, HomeMenuFragment.class);
    }
}
