/*
 * Checks the class inbox on the home screen. firstClass finds the ClassFragment titled Kelas 7A
 * once its student list has rows. openStudent hides the bottom sheet, taps a student row, waits
 * for the sheet to expand and returns the entries list inside it. The first test checks the
 * student list, the first student's open entries and the intent that tapping an entry starts. The
 * second test marks one inbox record in the backend's JSON data as status "1" between two taps and
 * expects the sheet's list to empty. Both helpers are static and package-visible.
 */
package com.solnezo.gurusekolahonline1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnezo.gurusekolahonline1.ui.assessment.AssessmentActivity;
import com.solnezo.gurusekolahonline1.ui.classname.ClassFragment;
import com.solnezo.gurusekolahonline1.ui.menu.HomeMenuFragment;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** J4: a class tab lists its students once each; a student's open entries lead to the correction. */
public class ClassInboxTest extends AppTest {

    /** The inbox of the first class, Kelas 7A, as the home shows it. */
    static ClassFragment firstClass(final HomeMenuFragment home) throws Exception {
        // A one-element array lets the anonymous Callable hand the match back out, since a
        // captured local must be effectively final.
        final ClassFragment[] found = new ClassFragment[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                    // Every fragment is scanned without breaking, so if several carry this title
                    // the last one in the manager's list is kept.
                    if (fragment instanceof ClassFragment && ((ClassFragment) fragment).getTitle().equals("Kelas 7A")) {
                        found[0] = (ClassFragment) fragment;
                    }
                }
                // The condition needs a view and a non-empty adapter, so the fragment returned has
                // finished loading its students. A class with no students would never meet it.
                return found[0] != null && found[0].getView() != null
                        && ((RecyclerView) found[0].getView().findViewById(R.id.class_rv)).getAdapter().getItemCount() > 0;
            }
        });
        return found[0];
    }

    /** Taps a student and waits for the sheet of their open entries. */
    static RecyclerView openStudent(ClassFragment inbox, int position) throws Exception {
        final RecyclerView entries = inbox.getView().findViewById(R.id.bottom_sheet_rv);
        final BottomSheetBehavior<?> sheet = BottomSheetBehavior.from(inbox.getView().findViewById(R.id.bottom_sheet));
        // Hiding the sheet first means the wait below can only be met by the expansion this tap
        // causes, not by a sheet left open by an earlier tap.
        sheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        row((RecyclerView) inbox.getView().findViewById(R.id.class_rv), position).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sheet.getState() == BottomSheetBehavior.STATE_EXPANDED;
            }
        });
        // The list is looked up before the tap and the same RecyclerView object is returned, so
        // callers can keep it across later taps on other students.
        return entries;
    }

    @Test
    public void studentsOnceEachAndOnlyOpenEntries() throws Exception {
        HomeMenuFragment home = home();
        ClassFragment inbox = firstClass(home);
        RecyclerView students = inbox.getView().findViewById(R.id.class_rv);
        // Two rows for the class even though the first student has two open entries: each student
        // appears once.
        assertEquals(2, students.getAdapter().getItemCount());
        assertEquals("Andi", text(students, 0, R.id.item_homework));
        assertEquals("Bela", text(students, 1, R.id.item_homework));

        RecyclerView entries = openStudent(inbox, 0);
        assertEquals(2, entries.getAdapter().getItemCount());
        // Entries read "(subject)name". The second row is entry 103, which the tap below sends on
        // as homework_id.
        assertEquals("(Matematika)Tugas101", text(entries, 0, R.id.item_homework));
        assertEquals("(IPA)Tugas103", text(entries, 1, R.id.item_homework));

        row(entries, 1).performClick();
        // peek leaves the intent queued, so next can still take it and check which activity it
        // targets.
        Intent assessment = shadowOf(home).peekNextStartedActivity();
        assertEquals(103, assessment.getIntExtra("homework_id", 0));
        assertEquals("(IPA)Tugas103", assessment.getStringExtra("homework_name"));
        next(home, AssessmentActivity.class);
    }

    @Test
    public void studentWithoutOpenEntriesEmptiesTheSheet() throws Exception {
        HomeMenuFragment home = home();
        ClassFragment inbox = firstClass(home);
        final RecyclerView entries = openStudent(inbox, 0);
        row(entries, 1);
        // Bela's only entry gets corrected meanwhile
        for (JsonElement entry : ((JsonObject) ReflectionHelpers.getField(backend, "data")).getAsJsonArray("inbox")) {
            if (entry.getAsJsonObject().get("id").getAsInt() == 104) {
                entry.getAsJsonObject().addProperty("status_inbox", "1");
            }
        }
        row((RecyclerView) inbox.getView().findViewById(R.id.class_rv), 1).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This is the same RecyclerView returned for the first student, so the sheet
                // reuses one list and must drop the earlier rows.
                return entries.getAdapter().getItemCount() == 0;
            }
        });
        // After a layout pass, a child count of zero shows no stale rows from the first student
        // remain on screen.
        layOut(entries);
        assertEquals(0, entries.getChildCount());
    }
}
