/*
 * Walks a teacher from the home screen into the first entry of the first student of the first
 * class. It then checks the answer zoom, that the mark boxes keep their state per question, that a
 * submit with an unmarked question is refused, and that a full submit closes the screen, stores
 * the marks in the backend and drops the entry from the student's open list.
 */
package com.solnezo.gurusekolahonline1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnezo.gurusekolahonline1.ui.assessment.AssessmentActivity;
import com.solnezo.gurusekolahonline1.ui.classname.ClassFragment;
import com.solnezo.gurusekolahonline1.ui.menu.HomeMenuFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** J5: marking the answers of an entry and sending the correction. */
public class AssessmentTest extends AppTest {

    @Test
    public void unmarkedRowBlocksAndMarksAreSentAndCloseTheEntry() throws Exception {
        HomeMenuFragment home = home();
        ClassFragment inbox = ClassInboxTest.firstClass(home);
        // Row 0 of the list that openStudent returns is that student's first open entry.
        View firstEntry = row(ClassInboxTest.openStudent(inbox, 0), 0);
        firstEntry.performClick();
        // The entry row lives in a fragment of home, so home is the activity whose started intent
        // is read.
        final AssessmentActivity assessment = next(home, AssessmentActivity.class);
        assertEquals("(Matematika)Tugas101", ((TextView) assessment.findViewById(R.id.title_tv)).getText().toString());
        final RecyclerView questions = assessment.findViewById(R.id.recyclerView);
        // Questions load over HTTP from the test backend, so the looper runs until all three rows
        // exist.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return questions.getAdapter().getItemCount() == 3;
            }
        });
        assertEquals("Gambarlah segitiga siku-siku", text(questions, 2, R.id.textView));

        // the answer image opens the zoom overlay, its close hides it
        row(questions, 0).findViewById(R.id.imageView).performClick();
        assertEquals(View.VISIBLE, assessment.findViewById(R.id.zoom_fl).getVisibility());
        assessment.findViewById(R.id.close_zoom_iv).performClick();
        assertEquals(View.GONE, assessment.findViewById(R.id.zoom_fl).getVisibility());

        // correct and wrong exclude each other
        CheckBox correct = row(questions, 1).findViewById(R.id.checkCorrect);
        CheckBox wrong = row(questions, 1).findViewById(R.id.checkWrong);
        correct.performClick();
        wrong.performClick();
        assertFalse(correct.isChecked());
        assertTrue(wrong.isChecked());

        // a row recycled for another question shows that question's own marks
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) questions.getAdapter();
        // The holder of question 1 is rebound to question 0, as recycling would do: its wrong box
        // must clear, then show again once bound back to 1, so marks are kept per question, not
        // per view.
        RecyclerView.ViewHolder recycled = questions.findViewHolderForAdapterPosition(1);
        adapter.bindViewHolder(recycled, 0);
        assertFalse(wrong.isChecked());
        adapter.bindViewHolder(recycled, 1);
        assertTrue(wrong.isChecked());

        ((CheckBox) row(questions, 0).findViewById(R.id.checkCorrect)).performClick();
        assessment.findViewById(R.id.submit_btn).performClick();
        assertEquals("Masih ada yang belum diisi!", ShadowToast.getTextOfLatestToast());

        ((CheckBox) row(questions, 2).findViewById(R.id.checkCorrect)).performClick();
        assessment.findViewById(R.id.submit_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return assessment.isFinishing();
            }
        });
        assertEquals("Submitted", ShadowToast.getTextOfLatestToast());

        JsonObject stored = null;
        // Searches the backend's inbox array, reached through its field data, for entry 101, the
        // one whose title reads Tugas101.
        for (JsonElement entry : ((JsonObject) ReflectionHelpers.getField(backend, "data")).getAsJsonArray("inbox")) {
            if (entry.getAsJsonObject().get("id").getAsInt() == 101) {
                stored = entry.getAsJsonObject();
            }
        }
        // One character per question in order, with 1 for wrong: correct, wrong, correct gives
        // 010, and jumlah_salah counts the one wrong.
        assertEquals("010", stored.get("kesalahan").getAsString());
        assertEquals(1, stored.get("jumlah_salah").getAsInt());

        // Reopened, the student's list holds only entry 103, so the corrected entry is gone.
        RecyclerView openEntries = ClassInboxTest.openStudent(inbox, 0);
        assertEquals(1, openEntries.getAdapter().getItemCount());
        assertEquals("(IPA)Tugas103", text(openEntries, 0, R.id.item_homework));
    }
}
