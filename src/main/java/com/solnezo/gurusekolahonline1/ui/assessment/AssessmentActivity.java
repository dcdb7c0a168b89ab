/*
 * Lets the user mark each answer of one homework as correct or not, then submit the result.
 * onCreate reads the homework id and name from the intent and wires up the list, the submit button
 * and the zoom overlay. getHomeWork then fetches the answers, flattens them into the shared
 * assessments list and binds that list to the adapter. The adapter's listener writes each item's
 * flags back into the same list and opens a tapped image in the overlay, where pinch gestures
 * scale it. postCorrection sends the fail count and a 0/1 string built from that list.
 */
package com.solnezo.gurusekolahonline1.ui.assessment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solnezo.gurusekolahonline1.R;
import com.solnezo.gurusekolahonline1.api.ApiFactory;
import com.solnezo.gurusekolahonline1.model.Assessment;
import com.solnezo.gurusekolahonline1.ui.profileuser.ProfileUserActivity;
import com.solnezo.gurusekolahonline1.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssessmentActivity extends AppCompatActivity {

    private static final String TAG = "ASESMENT";

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private AssessmentAdapter assessmentAdapter;
    private ArrayList<Assessment> assessments;

    private ScaleGestureDetector scaleGestureDetector;
    private int selectedItem = 0;
    private float mScaleFactor = 1.0f;
    private int homeWorkId = 0;
    private String homeWorkName = "";
    private Button assessmentBtn;
    private LinearLayout linearLayout;
    private ImageView closeIv, zoomedIv;
    private TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment);

        titleTv = findViewById(R.id.title_tv);

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Log.d(TAG, "onCreate: "+getIntent().getExtras());

        // With no extras, homeWorkId stays 0 and the title stays empty. With extras, a missing key
        // falls back to the same defaults, so the fetch still runs, with id "0".
        if (getIntent().getExtras() !=null ){
            homeWorkId = getIntent().getExtras().getInt("homework_id", 0);
            homeWorkName = getIntent().getExtras().getString("homework_name", "");
        }

        titleTv.setText(homeWorkName);
        this.recyclerView = findViewById(R.id.recyclerView);
        this.assessmentBtn =findViewById(R.id.submit_btn);
        this.linearLayout =findViewById(R.id.zoom_fl);
        this.closeIv = findViewById(R.id.close_zoom_iv);
        this.zoomedIv = findViewById(R.id.zoomed_iv);

        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The list is handed to the adapter only in setItem, after a fetch succeeds.
        this.assessments = new ArrayList<>();
        this.assessmentAdapter = new AssessmentAdapter(AssessmentActivity.this);
        scaleGestureDetector = new ScaleGestureDetector(AssessmentActivity.this, new ScaleListener());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(assessmentAdapter);

        getHomeWork();

        assessmentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every item must be marked before submitting. An empty list counts as fully
                // checked, so the submit still goes through.
                if (isAllChecked()){
                    postCorrection();
                }else {
                    Toast.makeText(AssessmentActivity.this, "Masih ada yang belum diisi!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the overlay does not reset mScaleFactor, so the next image opened keeps
                // the last zoom level.
                linearLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Zoom function
     * @param e android.view.MotionEvent
     * @return boolean
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Let the ScaleGestureDetector inspect all events.
        scaleGestureDetector.onTouchEvent(e);
        // Returning true claims every touch that reaches the activity's own handler, whether or
        // not the detector recognised a scale gesture.
        return true;
    }

    /**
     * Bind the assessments to the adapter
     */
    private void setItem(){
        Log.d(TAG, "setItem: ");
        assessmentAdapter.setAssessments(assessments);
        // The listener set here writes straight into the activity's assessments list, which
        // isAllChecked and postCorrection read.
        assessmentAdapter.setAssessmentClickListener(assessmentClickListener);
        assessmentAdapter.notifyDataSetChanged();
    }

    /**
     * Both callbacks use the position as an index into assessments, so adapter positions must
     * match the order in which setItem bound the list.
     */
    AssessmentAdapter.AssessmentClickListener assessmentClickListener = new AssessmentAdapter.AssessmentClickListener() {
        @Override
        public void onImageClicked(int position, int id) {
            selectedItem = position;
            switch (id){
                case R.id.imageView:
                    linearLayout.setVisibility(View.VISIBLE);
                    // The item's answer value goes to Glide as the image source. Loading with the
                    // application context ties the request to the app rather than to this
                    // activity's lifecycle.
                    Glide.with(getApplicationContext()).load(assessments.get(position).getAnswer()).into(zoomedIv);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onChecked(boolean isAnswered, boolean isCorrect, int position) {
            // Both flags are stored on the item: isAssess decides whether submission is allowed,
            // and isCorrect feeds the fail count and the 0/1 string.
            assessments.get(position).setAssess(isAnswered);
            assessments.get(position).setCorrect(isCorrect);
        }
    };

    /**
     * Zoom In and Out ImageView
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The scale builds up across gestures and is then clamped to 0.1–10. For example, 8.0
            // × 1.5 = 12.0 becomes 10.0, and 0.2 × 0.4 = 0.08 becomes 0.1.
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));

            zoomedIv.setScaleX(mScaleFactor);
            zoomedIv.setScaleY(mScaleFactor);
            return true;
        }
    }

    /**
     * Get data from server
     */
    private void getHomeWork(){
        // The homework id goes out as the form field jawaban. The reply's data is an array of
        // arrays, each holding objects with soal and jawaban.
        ApiFactory.getApiService().GET_ASSESSMENT(String.valueOf(homeWorkId)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()){
                    try {
                        // The Gson body is written back to JSON text and parsed again with
                        // org.json, so the org.json array and getter methods can be used.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // Clearing first stops a repeated fetch from duplicating items. If parsing
                        // throws partway, the list stays partly filled and setItem is not called.
                        assessments.clear();
                        // The inner arrays are flattened in order. For example, [[a,b],[c]] gives
                        // a, b and c at positions 0, 1 and 2.
                        for (int o = 0; o < jsonArray.length(); o++) {
                            JSONArray answers = jsonArray.getJSONArray(o);
                            String soal;
                            String jawaban;
                            for (int i = 0; i < answers.length(); i++) {
                                soal = answers.getJSONObject(i).getString("soal");
                                jawaban = answers.getJSONObject(i).getString("jawaban");

                                Assessment assessment = new Assessment(soal, jawaban);
                                assessments.add(assessment);
                            }
                        }

                        setItem();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // A non-success response is only logged: the list keeps its old contents and
                    // the user is shown nothing.
                    Log.d(TAG, "onResponse: x"+response.message() + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(AssessmentActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                Log.d(TAG, "onFailure: "+t.getMessage());
            }
        });
    }

    /**
     * Is every answer assessed
     * @return boolean
     */
    private boolean isAllChecked(){
        for (Assessment assessment : assessments){
            if (!assessment.isAssess()){
                return false;
            }
        }
        return true;
    }

    /**
     * Get count failed answer
     * @param assessments ArrayList
     * @return int
     */
    private int countFailAnswer(ArrayList<Assessment> assessments){
        // Counts every item whose isCorrect is false, whatever its isAssess flag. For example,
        // flags true, false, false give 2.
        int failCount = 0;
        for (Assessment assessment : assessments){
            if (!assessment.isCorrect()){
                failCount++;
            }
        }

        Log.i(TAG, "getAssessmentData: amount"+failCount);
        return failCount;
    }

    /**
     * Get assessment data to post to server
     * @param assessments ArrayList
     * @return String
     */
    private String getAssessmentData(ArrayList<Assessment> assessments){
        String data = "";
        for (Assessment assessment : assessments){
            // Adds one character per item in list order, 0 for correct and 1 for incorrect. For
            // example, true, false, true gives "010", which matches a fail count of 1.
            data = assessment.isCorrect() ? data + "0" : data + "1";
        }

        Log.i(TAG, "getAssessmentData: data"+data);
        return data;
    }

    /**
     * Send assessment to server
     */
    private void postCorrection(){
        // Clicks are blocked while the request is in flight so the same correction is not posted
        // twice. Both callbacks turn them back on.
        assessmentBtn.setClickable(false);

        // The arguments follow POST_CORRECTION's order: the homework id as jawaban, the fail count
        // as jumlah_salah, and the 0/1 string as kesalahan.
        ApiFactory.getApiService().POST_CORRECTION(String.valueOf(homeWorkId),
                String.valueOf(countFailAnswer(assessments)),
                getAssessmentData(assessments)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                assessmentBtn.setClickable(true);

                // Only a success closes the screen. Any other status just re-enables the button,
                // so the user can try again.
                if (response.isSuccessful()){
                    Toast.makeText(AssessmentActivity.this, "Submitted", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(AssessmentActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                assessmentBtn.setClickable(true);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items get ids 1 to 4, which onOptionsItemSelected switches on. The overflow icon is
        // replaced so the menu opens from a custom drawable.
        menu.add(R.menu.setting_menu, 1, 1, menuIconWithText(getResources().getDrawable(R.drawable.ic_person), getResources().getString(R.string.action_profile)));
        menu.add(R.menu.setting_menu, 2, 2, menuIconWithText(getResources().getDrawable(R.drawable.ic_setting), getResources().getString(R.string.action_setting)));
        menu.add(R.menu.setting_menu, 3, 3, menuIconWithText(getResources().getDrawable(R.drawable.ic_lock), getResources().getString(R.string.action_password)));
        menu.add(R.menu.setting_menu, 4, 4, menuIconWithText(getResources().getDrawable(R.drawable.ic_quit), getResources().getString(R.string.action_close_app)));


        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.setting);
        toolbar.setOverflowIcon(drawable);
        return true;
    }



    private CharSequence menuIconWithText(Drawable r, String title) {
        // The bounds must be set before the drawable goes into an ImageSpan, because the span
        // draws the drawable at those bounds.
        r.setBounds(0, 0, r.getIntrinsicWidth(), r.getIntrinsicHeight());
        // The four leading spaces make room for the icon. The span covers only the first space,
        // and the other three separate the icon from the title.
        SpannableString sb = new SpannableString("    " + title);
        ImageSpan imageSpan = new ImageSpan(r, ImageSpan.ALIGN_BOTTOM);
        sb.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sb;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only ids 1 and 4 do anything. Ids 2 and 3 fall through, yet the method still returns
        // true and reports them as handled.
        switch (id){
            case 1:
                startActivity(new Intent(this, ProfileUserActivity.class));
                break;
            case 4:
                Utils.close(this);
                break;
        }

        return true;
    }
}
