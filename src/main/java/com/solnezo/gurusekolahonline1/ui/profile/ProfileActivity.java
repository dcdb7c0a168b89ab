/*
 * Shows the profile menu screen: a vertical list of four rows (the stored teacher name, then three
 * fixed school entries) and a toolbar overflow menu whose items carry icons. onCreate builds the
 * Profile rows and hands them to a ProfileAdapter. It registers this activity as the adapter's
 * listener, so row taps come back to onClick. The options menu is built from menuIconWithText
 * labels, and onOptionsItemSelected maps item ids to actions. Tapping the first row or menu item 1
 * both open ProfileUserActivity.
 */
package com.solnezo.gurusekolahonline1.ui.profile;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnezo.gurusekolahonline1.R;
import com.solnezo.gurusekolahonline1.model.Profile;
import com.solnezo.gurusekolahonline1.ui.profileuser.ProfileUserActivity;
import com.solnezo.gurusekolahonline1.utils.TeacherPreferenceManager;
import com.solnezo.gurusekolahonline1.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ProfileActivity extends AppCompatActivity implements ProfileAdapter.ProfileListener {
    private RecyclerView recyclerView;
    private ProfileAdapter profileAdapter;
    private ArrayList<Profile> profiles;
    private ImageView bgIv;
    private ImageButton backIb;
    private CircleImageView profileCv;
    private Toolbar toolbar;
    private TeacherPreferenceManager teacherPreferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // The preference manager supplies the teacher name shown as the first row; it is read once
        // here, so a later change shows only when the activity is created again.
        teacherPreferenceManager = new TeacherPreferenceManager(this);
        recyclerView = findViewById(R.id.profile_rv);
        TextView tvTitle = findViewById(R.id.title_tv);

        toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the support action bar here, and the field keeps it because
        // onCreateOptionsMenu, which runs after onCreate, sets the overflow icon on this same
        // toolbar.
        setSupportActionBar(toolbar);
        tvTitle.setText("Profil");

        // Row order matters: onClick treats position 0 as the teacher's own profile, so profilUser
        // has to stay first in the list.
        Profile profilUser= new Profile(teacherPreferenceManager.getPrefTeacherName(), R.drawable.ic_person1, 0);
        Profile profilSekolah = new Profile("Profil Sekolah", R.drawable.ic_school, 0);
        Profile alamatSekolah = new Profile("Alamat Sekolah", R.drawable.ic_location, 0);
        Profile prestasiSekolah = new Profile("Prestasi Sekolah", R.drawable.prestasi, 0);

        profiles = new ArrayList<>();
        profiles.add(profilUser);
        profiles.add(profilSekolah);
        profiles.add(alamatSekolah);
        profiles.add(prestasiSekolah);

        //set Recycler View
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);

        // The list and the listener are set before setAdapter because setProfiles does not notify
        // the adapter, and a row tap calls the listener directly.
        profileAdapter = new ProfileAdapter(this);
        profileAdapter.setProfiles(profiles);
        profileAdapter.setProfileListener(this);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(profileAdapter);

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items are added in code; ids 1 to 4 are the values onOptionsItemSelected switches on,
        // and each order argument equals its id, so the items appear in that sequence.
        menu.add(R.menu.setting_menu, 1, 1,
                menuIconWithText(getResources().getDrawable(R.drawable.ic_person),
                getResources().getString(R.string.action_profile)));
        
        menu.add(R.menu.setting_menu, 2, 2,
                menuIconWithText(getResources().getDrawable(R.drawable.ic_setting),
                getResources().getString(R.string.action_setting)));

        menu.add(R.menu.setting_menu, 3, 3,
                menuIconWithText(getResources().getDrawable(R.drawable.ic_lock),
                getResources().getString(R.string.action_password)));
        
        menu.add(R.menu.setting_menu, 4, 4,
                menuIconWithText(getResources().getDrawable(R.drawable.ic_quit),
                getResources().getString(R.string.action_close_app)));

        // Replaces the default overflow icon with the setting drawable; this relies on the toolbar
        // field assigned in onCreate.
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.setting);
        toolbar.setOverflowIcon(drawable);

        return true;
    }

    /**
     * Builds a menu label with an icon in front of the text. The title gets four leading spaces
     * and an ImageSpan covers only the first of them (range 0 to 1), so the icon takes that
     * space's place and the other three leave a gap; for "Profil" the string is "    Profil" with
     * the icon drawn at index 0.
     */
    private CharSequence menuIconWithText(Drawable r, String title) {
        // ImageSpan draws with the drawable's bounds, which default to zero size, so they are set
        // to the intrinsic width and height first.
        r.setBounds(0, 0, r.getIntrinsicWidth(), r.getIntrinsicHeight());
        SpannableString spannableString = new SpannableString("    " + title);
        ImageSpan imageSpan = new ImageSpan(r, ImageSpan.ALIGN_BOTTOM);
        spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Id 1 opens the user profile screen and id 4 hands closing to Utils.close; true is returned
     * for every item, so the selection always counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case 1:
                Intent profile = new Intent(this, ProfileUserActivity.class);
                startActivity(profile);
                break;
            case 4:
                Utils.close(this);
                break;
        }

        return true;
    }

    /**
     * Called by ProfileAdapter with the tapped row; only position 0, the teacher-name row, opens
     * ProfileUserActivity, and the menu text argument is not used.
     */
    @Override
    public void onClick(int position, String menu) {
        if (position == 0){
            Intent profileUser = new Intent(this, ProfileUserActivity.class);
            startActivity(profileUser);
        }
    }
}
