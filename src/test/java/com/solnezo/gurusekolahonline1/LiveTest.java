/*
 * Checks the teacher's live class screen. Before each test, openLive goes from home through the
 * schedule to the first Monday lesson's Live choice, then keeps the LiveActivity and its private
 * mEngine. The engine's internal fields are read by reflection to see what the screen asked of it:
 * room, user notifications, played and published streams, camera. The room's Firebase node is
 * written to act as a student and read to check what the screen stored. viewer logs a second
 * engine into the same room to stand for a joining student. idle drains the main looper so room
 * callbacks and database events are delivered before assertions.
 */
package com.solnezo.gurusekolahonline1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.database.FirebaseDatabase;
import com.herewhite.sdk.Room;
import com.solnezo.gurusekolahonline1.model.QueueTicket;
import com.solnezo.gurusekolahonline1.ui.jadwal.JadwalActivity;
import com.solnezo.gurusekolahonline1.ui.live.LiveActivity;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoUser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** J7: the live class of Kelas 7A, opened from budi's Monday lesson. */
public class LiveTest extends AppTest {
    /**
     * The Firebase key and engine room id for Kelas 7A. The schedule passes the class name with a
     * space, and the live screen uses this underscore form.
     */
    private static final String ROOM = "Kelas_7A";
    private LiveActivity live;
    private ZegoExpressEngine engine;

    @Before
    public void openLive() throws Exception {
        JadwalActivity jadwal = ScheduleTest.jadwal(home());
        ScheduleTest.open(jadwal, ScheduleTest.lessons(jadwal, 2), 0, 0);
        live = next(jadwal, LiveActivity.class);
        // mEngine is private, so the test reads it by reflection to check the calls the screen
        // made on it.
        engine = ReflectionHelpers.getField(live, "mEngine");
    }

    private static ZegoExpressEngine viewer(String id, String name) {
        // Each call creates a separate engine instance. Its login to ROOM is what the teacher's
        // screen receives as a viewer joining.
        ZegoExpressEngine viewer = ZegoExpressEngine.createEngine(0, "", true, ZegoScenario.GENERAL,
                RuntimeEnvironment.getApplication(), null);
        viewer.loginRoom(ROOM, new ZegoUser(id, name));
        // The join is delivered to the live screen only when the looper runs, so counts can be
        // read right after this returns.
        idle();
        return viewer;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView users() {
        return live.findViewById(R.id.user_rv);
    }

    private String shown(int id) {
        return ((TextView) live.findViewById(id)).getText().toString();
    }

    /** The stream played in a view, or null. */
    private String playingIn(int viewId) {
        // playingStreams maps stream id to canvas. Matching the canvas view against the given view
        // finds the stream rendered there, and the first match is returned.
        Map<String, ZegoCanvas> playing = ReflectionHelpers.getField(engine, "playingStreams");
        for (Map.Entry<String, ZegoCanvas> stream : playing.entrySet()) {
            if (stream.getValue().view == live.findViewById(viewId)) {
                return stream.getKey();
            }
        }
        return null;
    }

    /**
     * Accepts the latest dialog and drains the looper so the writes and callbacks it triggers have
     * landed before the caller checks.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void engineRoomAndTeacherFieldsAreSetUp() {
        assertEquals(ROOM, ReflectionHelpers.getField(engine, "roomID"));
        // The room reports viewers joining and leaving only with user status notify turned on, and
        // the viewer counts in later tests depend on those reports.
        assertTrue((Boolean) ReflectionHelpers.getField(engine, "userStatusNotify"));
        assertNotNull(ReflectionHelpers.getField(engine, "previewCanvas"));
        // The teacher's stream id is the user id "1" followed by the user name, and streaming
        // starts false because no student stream is shown yet.
        assertEquals("1budi", read(ROOM + "/teacherStreamId", String.class));
        assertEquals("budi", read(ROOM + "/username", String.class));
        assertEquals("1", read(ROOM + "/userId", String.class));
        assertFalse(read(ROOM + "/streaming", Boolean.class));
        assertEquals(View.GONE, live.findViewById(R.id.loading_fl).getVisibility());
    }

    @Test
    public void viewersJoinAndLeaveWithTheirQueueNumbersAndOneIsShown() {
        ZegoExpressEngine andi = viewer("11", "Andi");
        // One viewer uses the singular label, and the toolbar shows the bare number.
        assertEquals("1 Viewer", shown(R.id.viewer_total_tv));
        ZegoExpressEngine bela = viewer("12", "Bela");
        assertEquals("2 Viewer", shown(R.id.viewer_total_tv));
        assertEquals("2", shown(R.id.tool_bar_total_viewer_tv));
        // Rows follow join order, so the first viewer is row 0.
        assertEquals("Andi", text(users(), 0, R.id.username_tv));

        // Queue numbers come from the tickets' last field, not from row order. The first joiner
        // holds ticket 2 and the second joiner ticket 1, as the checks below show.
        FirebaseDatabase.getInstance().getReference(ROOM).child("queue").push()
                .setValue(new QueueTicket("Bela", "12Bela", 1L));
        FirebaseDatabase.getInstance().getReference(ROOM).child("queue").push()
                .setValue(new QueueTicket("Andi", "11Andi", 2L));
        idle();
        assertEquals("2", text(users(), 0, R.id.queue_tv));
        assertEquals("1", text(users(), 1, R.id.queue_tv));

        // Picking a student plays their stream in the thumbnail and writes their name, stream id
        // and streaming=true to the room. The picked student leaves the queue, so the other moves
        // from 2 to 1 and the picked row's queue label empties.
        row(users(), 1).performClick();
        idle();
        assertEquals(View.VISIBLE, live.findViewById(R.id.preview_thumb_fl).getVisibility());
        assertEquals("12Bela", playingIn(R.id.preview_thumb_txv));
        assertEquals("Bela", read(ROOM + "/username", String.class));
        assertEquals("12Bela", read(ROOM + "/studentStreamId", String.class));
        assertTrue(read(ROOM + "/streaming", Boolean.class));
        assertEquals("1", text(users(), 0, R.id.queue_tv));
        assertEquals("", text(users(), 1, R.id.queue_tv));
        // Tapping the student already shown only raises a toast and changes nothing.
        row(users(), 1).performClick();
        assertEquals("Bela is already streaming", ShadowToast.getTextOfLatestToast());

        // Each logout removes that viewer's row. At zero the label reads "No Viewer" and the
        // toolbar shows "0".
        andi.logoutRoom(ROOM);
        idle();
        assertEquals("1 Viewer", shown(R.id.viewer_total_tv));
        assertEquals("Bela", text(users(), 0, R.id.username_tv));
        bela.logoutRoom(ROOM);
        idle();
        assertEquals("No Viewer", shown(R.id.viewer_total_tv));
        assertEquals("0", shown(R.id.tool_bar_total_viewer_tv));
    }

    @Test
    public void interruptionRequestIsAnnouncedOnceThenOpenedAndClosed() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        // Writing username, userId and studentStreamId into the room is how a student asks to
        // interrupt. The screen shows the interruption button, toasts once and sets streaming
        // true.
        database.getReference(ROOM + "/username").setValue("Andi");
        database.getReference(ROOM + "/userId").setValue("11");
        database.getReference(ROOM + "/studentStreamId").setValue("11Andi");
        idle();
        View fab = live.findViewById(R.id.live_interruption_fl);
        assertEquals(View.VISIBLE, fab.getVisibility());
        assertEquals("Andi interrupts", ShadowToast.getTextOfLatestToast());
        assertTrue(read(ROOM + "/streaming", Boolean.class));
        // After the toast is cleared, a change to an unrelated key such as sharedLink must raise
        // no new toast, so the announcement is not repeated on every room update.
        ShadowToast.reset();
        database.getReference(ROOM + "/sharedLink").setValue("https://sekolah.example");
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        // The first tap plays the requesting student's stream in the thumbnail. The second tap
        // asks to end it.
        fab.performClick();
        assertEquals(View.VISIBLE, live.findViewById(R.id.preview_thumb_fl).getVisibility());
        assertEquals("11Andi", playingIn(R.id.preview_thumb_txv));

        fab.performClick();
        // Confirming hides the thumbnail and the button, stops the stream and clears
        // studentStreamId and streaming, while sharedLink and teacherStreamId are left untouched.
        confirm();
        assertEquals(View.INVISIBLE, live.findViewById(R.id.preview_thumb_fl).getVisibility());
        assertEquals(View.INVISIBLE, fab.getVisibility());
        assertNull(playingIn(R.id.preview_thumb_txv));
        assertFalse(read(ROOM + "/streaming", Boolean.class));
        assertNull(read(ROOM + "/studentStreamId", String.class));
        assertEquals("https://sekolah.example", read(ROOM + "/sharedLink", String.class));
        assertEquals("1budi", read(ROOM + "/teacherStreamId", String.class));
    }

    @Test
    public void anInterruptingViewerPickedFromTheListIsPlayed() {
        // The viewer joins before the request so a list row for them exists to pick.
        viewer("11", "Andi");
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        database.getReference(ROOM + "/username").setValue("Andi");
        database.getReference(ROOM + "/userId").setValue("11");
        database.getReference(ROOM + "/studentStreamId").setValue("11Andi");
        idle();
        assertEquals("Andi interrupts", ShadowToast.getTextOfLatestToast());

        // Picking the interrupting student from the list plays the same stream. The latest toast
        // is still the earlier announcement, so no second toast is raised.
        row(users(), 0).performClick();
        idle();
        assertEquals("11Andi", playingIn(R.id.preview_thumb_txv));
        assertEquals("Andi interrupts", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareLinkRefusesAnInvalidUrlAndSharesAValidOne() {
        EditText link = live.findViewById(R.id.link_edt);
        // Text without a valid URL is refused with a toast, and nothing is written to sharedLink.
        link.setText("bukan link");
        live.findViewById(R.id.live_share_btn).performClick();
        assertEquals("Url is not valid", ShadowToast.getTextOfLatestToast());
        assertNull(read(ROOM + "/sharedLink", String.class));

        link.setText("sekolah.example/tugas");
        live.findViewById(R.id.live_share_btn).performClick();
        idle();
        assertEquals("https://sekolah.example/tugas", read(ROOM + "/sharedLink", String.class));
        assertEquals("https://sekolah.example/tugas", shadowOf((android.webkit.WebView) live.findViewById(R.id.live_webview)).getLastLoadedUrl());
        assertEquals(BottomSheetBehavior.STATE_HALF_EXPANDED,
                BottomSheetBehavior.from(live.findViewById(R.id.web_bottom_sheet)).getState());
    }

    @Test
    public void whiteboardJoinsARoomAndTakesTheChosenTool() throws Exception {
        // mWhiteRoom is filled in only after the whiteboard room is joined, so it is waited on
        // rather than read at once.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ReflectionHelpers.getField(live, "mWhiteRoom") != null;
            }
        });
        Room room = ReflectionHelpers.getField(live, "mWhiteRoom");
        // The pencil is the tool in use right after joining, before any button is pressed.
        assertEquals("pencil", ReflectionHelpers.getField(ReflectionHelpers.getField(room, "memberState"), "currentApplianceName"));

        live.findViewById(R.id.live_whiteboard_fl).performClick();
        // The clock is moved a second so work delayed after the tap runs before the sheet state is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_HALF_EXPANDED,
                BottomSheetBehavior.from(live.findViewById(R.id.web_bottom_sheet)).getState());
        live.findViewById(R.id.eraser_btn).performClick();
        assertEquals("eraser", ReflectionHelpers.getField(ReflectionHelpers.getField(room, "memberState"), "currentApplianceName"));
    }

    @Test
    public void periodicPreviewMovesOnEveryTwentySecondsButNotToTheThumbnail() {
        viewer("11", "Andi");
        viewer("12", "Bela");
        // Once viewers are in the room, the periodic thumbnail is visible and already playing one
        // of them.
        assertEquals(View.VISIBLE, live.findViewById(R.id.preview_thumb_periodic_fl).getVisibility());
        String first = playingIn(R.id.preview_thumb_periodic_txv);
        // After 20 seconds the periodic preview has moved to a different viewer's stream.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        String second = playingIn(R.id.preview_thumb_periodic_txv);
        assertNotNull(first);
        assertNotNull(second);
        assertFalse(first.equals(second));

        // With the second student in the main thumbnail, only the first student is left for the
        // periodic preview. Over three further 20-second periods it stays on that stream and never
        // shows the one already in the thumbnail.
        row(users(), 1).performClick();
        idle();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            assertEquals("11Andi", playingIn(R.id.preview_thumb_periodic_txv));
            assertEquals("12Bela", playingIn(R.id.preview_thumb_txv));
        }
    }

    @Test
    public void publishFlipDragAndLeave() {
        // Starting publishes the teacher stream and shows the button as Stop. The button then
        // toggles publishing off and back on.
        live.findViewById(R.id.start_first_tv).performClick();
        Button liveButton = live.findViewById(R.id.live_btn);
        assertEquals("1budi", ReflectionHelpers.getField(engine, "publishingStreamID"));
        assertEquals(View.VISIBLE, liveButton.getVisibility());
        assertEquals("Stop", liveButton.getText().toString());
        liveButton.performClick();
        assertNull(ReflectionHelpers.getField(engine, "publishingStreamID"));
        assertEquals("Start", liveButton.getText().toString());
        liveButton.performClick();

        // The flip button switches from the front camera to the back camera.
        live.findViewById(R.id.flip_btn).performClick();
        assertFalse((Boolean) ReflectionHelpers.getField(engine, "frontCamera"));

        View thumb = live.findViewById(R.id.preview_thumb_fl);
        float x = thumb.getX(), y = thumb.getY();
        long now = SystemClock.uptimeMillis();
        // A press at (100,100) moved to (150,180) shifts the thumbnail by the same (50,80), so the
        // drag follows the finger one to one.
        thumb.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 150, 180, 0));
        assertEquals(x + 50, thumb.getX(), 0.01);
        assertEquals(y + 80, thumb.getY(), 0.01);

        // Back asks for confirmation. Confirming stops publishing, logs out of the room, removes
        // the engine from the engine's static list, toasts "Log out" and finishes the screen.
        live.onBackPressed();
        confirm();
        assertTrue(live.isFinishing());
        assertNull(ReflectionHelpers.getField(engine, "publishingStreamID"));
        assertNull(ReflectionHelpers.getField(engine, "roomID"));
        List<?> engines = ReflectionHelpers.getStaticField(ZegoExpressEngine.class, "engines");
        assertFalse(engines.contains(engine));
        assertEquals("Log out", ShadowToast.getTextOfLatestToast());

        // once destroyed, the room's changes no longer reach it
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(live);
        ShadowToast.reset();
        FirebaseDatabase.getInstance().getReference(ROOM + "/studentStreamId").setValue("11Andi");
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
