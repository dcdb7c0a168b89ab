/*
 * Builds a fixed three-row menu at once, then asks the server for the classes and turns each into
 * a ClassFragment tab when the reply arrives on the main thread. Menu taps are dispatched by row
 * position, so the order of rows in onCreate and the cases in onClick must match. The teacher name
 * from the starting intent is kept only to pass it on to the schedule screen.
 */
package com.solnezo.gurusekolahonline1.ui.menu;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solnezo.gurusekolahonline1.R;
import com.solnezo.gurusekolahonline1.api.ApiFactory;
import com.solnezo.gurusekolahonline1.model.Profile;
import com.solnezo.gurusekolahonline1.ui.classname.ClassFragment;
import com.solnezo.gurusekolahonline1.ui.itsupport.SupportActivity;
import com.solnezo.gurusekolahonline1.ui.jadwal.JadwalActivity;
import com.solnezo.gurusekolahonline1.ui.jadwal.TabAdapter;
import com.solnezo.gurusekolahonline1.ui.profile.ProfileActivity;
import com.solnezo.gurusekolahonline1.ui.profile.ProfileAdapter;
import com.solnezo.gurusekolahonline1.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home screen after login (an Activity, started with the extras teacher_user_name and
 * teacher_user_id): the menu rows Jadwal, Profil and IT Support, and one tab per class with its
 * inbox.
 */
public class HomeMenuFragment extends AppCompatActivity implements ProfileAdapter.ProfileListener {
    /**
     * Taken from the teacher_user_name extra; null when the starter left it out.
     */
    private String userName;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_menu);

        userName = getIntent().getStringExtra("teacher_user_name");
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        ArrayList<Profile> menus = new ArrayList<>();
        menus.add(new Profile("Jadwal", R.drawable.ic_school, 0));
        menus.add(new Profile("Profil", R.drawable.ic_person, 0));
        menus.add(new Profile("IT Support", R.drawable.ic_help1, 0));
        ProfileAdapter profileAdapter = new ProfileAdapter(this);
        profileAdapter.setProfiles(menus);
        profileAdapter.setProfileListener(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(profileAdapter);

        // The tabs come later from the asynchronous request; until then the pager has no adapter.
        getClasses();
    }

    private void getClasses() {
        ApiFactory.getApiService().GET_CLASS().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // With no body, as on an error status, the pager stays without tabs.
                if (response.body() != null) {
                    try {
                        // Expects an object whose data array holds entries with id and name.
                        JSONArray classes = new JSONObject(new Gson().toJson(response.body())).getJSONArray("data");
                        TabAdapter adapter = new TabAdapter(getSupportFragmentManager());
                        for (int i = 0; i < classes.length(); i++) {
                            String name = classes.getJSONObject(i).getString("name");
                            // An entry with id 3 and name 7A gives a tab titled 7A over
                            // ClassFragment.newInstance(3, "7A").
                            adapter.addFragment(ClassFragment.newInstance(classes.getJSONObject(i).getInt("id"), name), name);
                        }
                        // The adapter is set only after every page is added, since the pager reads
                        // getCount when it is attached.
                        viewPager.setAdapter(adapter);
                        tabLayout.setupWithViewPager(viewPager);
                    } catch (JSONException e) {
                        // A parse error stops before setAdapter, so no tabs appear, even for
                        // entries already added.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(int position, String menu) {
        // 0 is Jadwal, 1 Profil and 2 IT Support, the order of the rows added in onCreate.
        switch (position) {
            case 0:
                Intent intent = new Intent(this, JadwalActivity.class);
                intent.putExtra("teacher_user_name", userName);
                startActivity(intent);
                break;
            case 1:
                startActivity(new Intent(this, ProfileActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, SupportActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes the whole task instead of only this screen.
        Utils.close(this);
    }
}
