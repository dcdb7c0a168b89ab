/*
 * Shows a support screen: a fixed vertical list of four help entries drawn by ProfileAdapter, plus
 * a toolbar with a back button and an overflow menu. onCreate builds the Profile list, hands it to
 * the adapter and registers this activity as the adapter's click listener. The toolbar is made the
 * action bar there, before the menu is built, because onCreateOptionsMenu replaces its overflow
 * icon. Menu items get numeric ids 1 to 4 that onOptionsItemSelected switches on, so the ids in
 * both methods must stay in step.
 */
package com.solnezo.gurusekolahonline1.ui.itsupport;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnezo.gurusekolahonline1.R;
import com.solnezo.gurusekolahonline1.model.Profile;
import com.solnezo.gurusekolahonline1.ui.profile.ProfileAdapter;
import com.solnezo.gurusekolahonline1.ui.profileuser.ProfileUserActivity;
import com.solnezo.gurusekolahonline1.utils.Utils;

import java.util.ArrayList;

public class SupportActivity extends AppCompatActivity implements ProfileAdapter.ProfileListener{
    private ProfileAdapter profileAdapter;
    private RecyclerView recyclerView;
    private ArrayList<Profile> profiles;
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        toolbar = findViewById(R.id.toolbar);
        // Making the toolbar the action bar routes menu creation and selection through it; the
        // field is kept so the overflow icon can be set later.
        setSupportActionBar(toolbar);
        TextView textView = findViewById(R.id.title_tv);
        textView.setText("IT Support");

        recyclerView = findViewById(R.id.recyclerView);
        Profile page = new Profile("Pusat Bantuan", R.drawable.ic_help1,0);
        Profile phone = new Profile("Hubungi Kami\nPertanyaan? Butuh Bantuan?",R.drawable.ic_phone,0);
        Profile privacy = new Profile("Ketentuan dan Kebijakan Privasi",R.drawable.ic_privacy,0);
        Profile about = new Profile("Tentang Aplikasi Media Pintar",R.drawable.ic_about,0);

        // The list order is the on-screen order, top to bottom.
        profiles = new ArrayList<>();
        profiles.add(page);
        profiles.add(phone);
        profiles.add(privacy);
        profiles.add(about);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        profileAdapter = new ProfileAdapter(this);
        profileAdapter.setProfiles(profiles);
        profileAdapter.setProfileListener(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(profileAdapter);

        // The layout's back button behaves like the system back key.
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SupportActivity.this.onBackPressed();
            }
        });

    }

    @Override
    public void onClick(int index, String name) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each call is add(groupId, itemId, order, title); the item id is what
        // onOptionsItemSelected matches, and the order value keeps the four entries in this
        // sequence.
        menu.add(R.menu.setting_menu, 1, 1, menuIconWithText(getResources().getDrawable(R.drawable.ic_person), getResources().getString(R.string.action_profile)));
        menu.add(R.menu.setting_menu, 2, 2, menuIconWithText(getResources().getDrawable(R.drawable.ic_setting), getResources().getString(R.string.action_setting)));
        menu.add(R.menu.setting_menu, 3, 3, menuIconWithText(getResources().getDrawable(R.drawable.ic_lock), getResources().getString(R.string.action_password)));
        menu.add(R.menu.setting_menu, 4, 4, menuIconWithText(getResources().getDrawable(R.drawable.ic_quit), getResources().getString(R.string.action_close_app)));
        // Needs the toolbar assigned in onCreate; returning true lets the menu show.
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(),R.drawable.setting);
        toolbar.setOverflowIcon(drawable);
        return true;
    }

    /**
     * Bounds are set to the intrinsic size because a drawable has zero bounds until set, and
     * ImageSpan draws with whatever bounds it finds. The span covers only the first of the four
     * leading spaces, so the icon replaces that space and the other three leave a gap; a title
     * "Help" becomes 8 characters with the icon at index 0.
     */
    private CharSequence menuIconWithText(Drawable r, String title) {

        r.setBounds(0, 0, r.getIntrinsicWidth(), r.getIntrinsicHeight());
        SpannableString sb = new SpannableString("    " + title);
        ImageSpan imageSpan = new ImageSpan(r, DynamicDrawableSpan.ALIGN_BOTTOM);
        sb.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sb;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true after the switch reports every selection as handled, including ids not
        // listed here.
        int id = item.getItemId();

        switch (id) {
            case 1:
                startActivity(new Intent(SupportActivity.this, ProfileUserActivity.class));
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                Utils.close(SupportActivity.this);
                break;
        }
        return true;
    }
}
