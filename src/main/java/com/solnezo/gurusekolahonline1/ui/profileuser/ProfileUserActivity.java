/*
 * Shows the signed-in teacher's details: a header image from C.SCHOOL_URL, the stored profile
 * picture, and a list of five rows built from values in TeacherPreferenceManager. The rows reuse
 * ProfileAdapter, but taps go to the profileListener field rather than to the activity itself.
 * Only the "Keluar" row acts: after confirmation it clears the stored preferences, starts
 * SplashActivity and finishes this screen.
 */
package com.solnezo.gurusekolahonline1.ui.profileuser;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solnezo.gurusekolahonline1.C;
import com.solnezo.gurusekolahonline1.R;
import com.solnezo.gurusekolahonline1.model.Profile;
import com.solnezo.gurusekolahonline1.ui.profile.ProfileAdapter;
import com.solnezo.gurusekolahonline1.ui.splash.SplashActivity;
import com.solnezo.gurusekolahonline1.utils.TeacherPreferenceManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ProfileUserActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private ProfileAdapter profileAdapter;
    private ImageView bgIv;
    private ImageButton backIb;
    private CircleImageView profileCv;
    private ArrayList<Profile> profiles;
    private Toolbar toolbar;
    private TeacherPreferenceManager teacherPreferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_user);

        teacherPreferenceManager = new TeacherPreferenceManager(this);
        bgIv = findViewById(R.id.bg_iv);
        profileCv = findViewById(R.id.circleview);
        backIb = findViewById(R.id.back_ib);
        recyclerView = findViewById(R.id.profile_rv);

        String teacherName = teacherPreferenceManager.getPrefTeacherName();
        String email = teacherPreferenceManager.getEmail();
        String phone = teacherPreferenceManager.getPhone();

        Profile profileUser= new Profile(teacherName, R.drawable.ic_person, 0);
        Profile profileEmail = new Profile(email, R.drawable.ic_email, 0);
        Profile profilePhone = new Profile(phone, R.drawable.ic_phone, 0);
        // The regex "." matches any single character except a line terminator, so every character
        // of the name becomes "*"; a name "Budi" shows as "****".
        Profile profilePassword = new Profile(teacherName.replaceAll(".","*"), R.drawable.ic_lock, 0);
        // The text "Keluar" is also the value the listener matches on, so renaming this row
        // changes which tap leads to sign-out.
        Profile profileClose = new Profile("Keluar", R.drawable.ic_quit, 0);

        profiles = new ArrayList<>();
        profiles.add(profileUser);
        profiles.add(profileEmail);
        profiles.add(profilePhone);
        profiles.add(profilePassword);
        profiles.add(profileClose);

        //set Recycler View
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);

        profileAdapter = new ProfileAdapter(this);
        profileAdapter.setProfiles(profiles);
        profileAdapter.setProfileListener(profileListener);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(profileAdapter);

        // Glide loads both images asynchronously and ties the requests to this activity's
        // lifecycle.
        Glide.with(this)
                .load(C.SCHOOL_URL)
                .into(bgIv);

        Glide.with(this)
                .load(teacherPreferenceManager.getImageUrl())
                .into(profileCv);

        backIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });
    }

    /**
     * Field initializers run when the activity object is constructed, so this listener already
     * exists when onCreate passes it to the adapter, even though it is declared below onCreate.
     */
    private ProfileAdapter.ProfileListener profileListener = new ProfileAdapter.ProfileListener() {
        @Override
        public void onClick(int position, String menu) {
            // Rows are matched by their menu text, compared case-insensitively, not by position;
            // taps on every other row do nothing.
            if (menu.equalsIgnoreCase("keluar")){
                // The negative button has a null listener, so choosing it only dismisses the
                // dialog.
                new AlertDialog.Builder(ProfileUserActivity.this)
                        .setMessage("Keluar dari akun Media Pintar?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Preferences are cleared before SplashActivity starts, so it
                                // starts with the teacher's stored data already removed; finish
                                // then takes this screen off the back stack.
                                teacherPreferenceManager.clear();

                                Intent intent = new Intent(ProfileUserActivity.this, SplashActivity.class);
                                startActivity(intent);

                                finish();
                            }})
                        .setNegativeButton(android.R.string.no, null).setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        }
    };
}
