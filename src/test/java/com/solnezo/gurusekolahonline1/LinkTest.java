/*
 * Checks the links of one class, reached through the schedule's Link choice. add fills the list's
 * last row, which serves as the entry row, then taps its button. stored reads the class's link
 * node directly from Firebase. idle drains the main looper so posted work and database events run.
 * The test covers refused input, https normalising, a second screen that follows the same data
 * until destroyed, and the copy, open and delete actions.
 */
package com.solnezo.gurusekolahonline1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.solnezo.gurusekolahonline1.model.Link;
import com.solnezo.gurusekolahonline1.ui.jadwal.JadwalActivity;
import com.solnezo.gurusekolahonline1.ui.link.LinkActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J8: the links of a class, opened from a lesson of the schedule. */
public class LinkTest extends AppTest {

    private static void add(RecyclerView list, String link, String message) {
        // The last adapter position is the blank entry row. On a fresh list only that row exists,
        // so last is 0.
        int last = list.getAdapter().getItemCount() - 1;
        ((EditText) row(list, last).findViewById(R.id.link_edt)).setText(link);
        ((EditText) row(list, last).findViewById(R.id.message_edt)).setText(message);
        // On the entry row this button saves. On a saved row the same button asks to delete, as
        // the tap further down shows.
        row(list, last).findViewById(R.id.link_btn).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static List<String> stored(String room) {
        final List<String> links = new ArrayList<>();
        // The returned list is filled by the listener's first delivery during idle(). It is
        // cleared and refilled on any later change, so it always mirrors the node.
        FirebaseDatabase.getInstance().getReference(room).child("link").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                links.clear();
                for (DataSnapshot link : snapshot.getChildren()) {
                    // Each child is read as a Link and only its link text is kept, in the
                    // database's child order.
                    links.add(link.getValue(Link.class).getLink());
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return links;
    }

    @Test
    public void addRefuseDeleteCopyAndOpenLinks() throws Exception {
        JadwalActivity jadwal = ScheduleTest.jadwal(home());
        // The second Monday lesson is the Kelas 7B one, and choice 1 picks Link, which is why the
        // links are stored under Kelas_7B.
        ScheduleTest.open(jadwal, ScheduleTest.lessons(jadwal, 2), 1, 1);
        // The intent is peeked and kept so a second LinkActivity can later be built from the same
        // extras.
        Intent opened = shadowOf(jadwal).peekNextStartedActivity();
        LinkActivity links = next(jadwal, LinkActivity.class);
        RecyclerView list = links.findViewById(R.id.recyclerView);
        idle();
        // Only the entry row is present, because the class has no links yet.
        assertEquals(1, list.getAdapter().getItemCount());

        add(list, "", "Materi");
        assertEquals("Link dan pesan tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        add(list, "bukan link", "Materi");
        assertEquals("Link tidak valid", ShadowToast.getTextOfLatestToast());
        add(list, "sekolah.example/materi", "Materi bab 1");
        add(list, "http://video.example/bab2", "Video bab 2");
        // Two saved links plus the entry row give 3.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("https://sekolah.example/materi", text(list, 0, R.id.link_edt));
        assertEquals("Video bab 2", text(list, 1, R.id.message_edt));
        assertEquals(Arrays.asList("https://sekolah.example/materi", "https://video.example/bab2"), stored("Kelas_7B"));

        // another screen on the same class shows them too
        ActivityController<LinkActivity> second = Robolectric.buildActivity(LinkActivity.class, opened).setup();
        idle();
        RecyclerView againList = second.get().findViewById(R.id.recyclerView);
        // The second screen loads the same two links from the database, plus its own entry row.
        assertEquals(3, againList.getAdapter().getItemCount());
        // once closed, it no longer follows the database
        second.pause().stop().destroy();

        row(list, 1).findViewById(R.id.copy_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) links.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://video.example/bab2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("link disalin", ShadowToast.getTextOfLatestToast());

        row(list, 1).findViewById(R.id.link_edt).performClick();
        // get, not peek, removes the intent so the later getNextStartedActivity call returns the
        // next one.
        Intent view = shadowOf(links).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://video.example/bab2", view.getDataString());

        // Row 0 is a saved link, so its button opens a delete confirmation instead of saving.
        row(list, 0).findViewById(R.id.link_btn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Hapus link?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("https://video.example/bab2", text(list, 0, R.id.link_edt));
        assertEquals(Arrays.asList("https://video.example/bab2"), stored("Kelas_7B"));
        // The closed screen still counts 3 after the delete, showing it stopped following the
        // database once destroyed.
        assertEquals(3, againList.getAdapter().getItemCount());

        // a link without scheme whose path holds "http" still opens over https
        add(list, "sekolah.example/http-panduan", "Panduan");
        // After the delete one saved link remains, so the new link lands at position 1, just
        // before the entry row.
        row(list, 1).findViewById(R.id.link_edt).performClick();
        assertEquals("https://sekolah.example/http-panduan", shadowOf(links).getNextStartedActivity().getDataString());
    }
}
