/*
 * Shows a teacher's schedule as five swipeable tabs, one per school day, each a MondayFragment
 * built with the same teacher user name and its own day index. onCreate reads the user name from
 * the launching intent, fills a TabAdapter with the five pages and binds the TabLayout to the
 * ViewPager, while also setting up the toolbar, title and back button. The overflow menu works as
 * on the support screen: onCreateOptionsMenu adds items with ids 1 to 4 and onOptionsItemSelected
 * acts on them by id.
 */
package com.solnezo.gurusekolahonline1.ui.jadwal;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solnezo.gurusekolahonline1.R;
import com.solnezo.gurusekolahonline1.ui.days.MondayFragment;
import com.solnezo.gurusekolahonline1.ui.profileuser.ProfileUserActivity;
import com.solnezo.gurusekolahonline1.utils.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

public class JadwalActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private JadwalViewModel jadwalViewModel;
    private MaterialEditText roomIdEdt, userIdEdt, streamIdEdt, userNameEdt;
    private Button btnLive;
    private TabAdapter adapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        jadwalViewModel =
                ViewModelProviders.of(this).get(JadwalViewModel.class);
        View root = inflater.inflate(R.layout.fragment_jadwal, container, false);
        viewPager = root.findViewById(R.id.viewPager);
        tabLayout = root.findViewById(R.id.tabLayout);
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_jadwal);

        TextView textView = findViewById(R.id.title_tv);
        textView.setText("Jadwal");

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JadwalActivity.this.onBackPressed();
            }
        });

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Precondition: the activity must be started with an intent carrying extras, since
        // getExtras() returns null otherwise and this line throws. A missing "teacher_user_name"
        // key only yields a null name, which is passed on to every page.
        String userName = getIntent().getExtras().getString("teacher_user_name");

        // The activity's fragment manager owns the pages; each addFragment call appends one page
        // with its tab title, so call order fixes tab order, matching day indexes "0" to "4".
        adapter = new TabAdapter(getSupportFragmentManager());
        adapter.addFragment(MondayFragment.newInstance(userName,"0"),"Senin");
        adapter.addFragment(MondayFragment.newInstance(userName,"1"),"Selasa");
        adapter.addFragment(MondayFragment.newInstance(userName,"2"),"Rabu");
        adapter.addFragment(MondayFragment.newInstance(userName,"3"),"Kamis");
        adapter.addFragment(MondayFragment.newInstance(userName,"4"),"Jumat");
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the tabs are built from the pages just added; tapping a tab
        // then selects its page and swiping moves the selected tab.
        tabLayout.setupWithViewPager(viewPager);
    }

    private boolean isEmpty(){
        if (roomIdEdt.getText().toString().isEmpty()){
            roomIdEdt.setError("Room Id is empty");
            return true;
        }else if (userIdEdt.getText().toString().isEmpty()){
            userIdEdt.setError("User Id is Empty");
            return true;
        }else if (userNameEdt.getText().toString().isEmpty()){
            userNameEdt.setError("Username is Empty");
            return true;
        }else if (streamIdEdt.getText().toString().isEmpty()){
            streamIdEdt.setError("Stream Id is Empty");
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The second argument is the item id that onOptionsItemSelected switches on; the overflow
        // icon swap below uses the toolbar set in onCreate.
        menu.add(R.menu.setting_menu, 1, 1, menuIconWithText(getResources().getDrawable(R.drawable.ic_person), getResources().getString(R.string.action_profile)));
        menu.add(R.menu.setting_menu, 2, 2, menuIconWithText(getResources().getDrawable(R.drawable.ic_setting), getResources().getString(R.string.action_setting)));
        menu.add(R.menu.setting_menu, 3, 3, menuIconWithText(getResources().getDrawable(R.drawable.ic_lock), getResources().getString(R.string.action_password)));
        menu.add(R.menu.setting_menu, 4, 4, menuIconWithText(getResources().getDrawable(R.drawable.ic_quit), getResources().getString(R.string.action_close_app)));
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(),R.drawable.setting);
        toolbar.setOverflowIcon(drawable);
        return true;
    }

    /**
     * The icon is drawn over the first of four leading spaces, at its intrinsic size; a title
     * "Jadwal" becomes ten characters with the icon at index 0.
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
        int id = item.getItemId();

        // Every branch, and any id not listed, ends at return true, so each selection is reported
        // as handled.
        switch (id) {
            case 1:
                startActivity(new Intent(JadwalActivity.this, ProfileUserActivity.class));
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                Utils.close(JadwalActivity.this);
                break;
        }
        return true;
    }
}
