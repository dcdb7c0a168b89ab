/*
 * Shows one day's lessons of the signed-in teacher and turns a tapped lesson into a Live or Link
 * screen. newInstance stores the teacher name and day code in the arguments, onCreateView reads
 * them and binds a ProfileAdapter to the lessons list, and onActivityCreated fetches the teacher's
 * schedule. The reply is filtered by day into two lists filled in step, lessons for display and
 * classNames for the room, so onClick finds the class of the tapped row by its position.
 */
package com.solnezo.gurusekolahonline1.ui.days;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.solnezo.gurusekolahonline1.R;
import com.solnezo.gurusekolahonline1.api.ApiFactory;
import com.solnezo.gurusekolahonline1.model.Profile;
import com.solnezo.gurusekolahonline1.ui.link.LinkActivity;
import com.solnezo.gurusekolahonline1.ui.live.LiveActivity;
import com.solnezo.gurusekolahonline1.ui.profile.ProfileAdapter;
import com.solnezo.gurusekolahonline1.utils.TeacherPreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The lessons of one weekday ("0" Senin .. "4" Jumat) of the signed-in teacher. A lesson opens the
 * live class or the links of its class.
 */
public class MondayFragment extends Fragment implements ProfileAdapter.ProfileListener {
    /**
     * Bundle keys written by newInstance and read back in onCreateView.
     */
    private static final String ARG_USER_NAME = "teacher_user_name";
    private static final String ARG_DAY = "day";

    private String userName;
    private String day;
    private ProfileAdapter profileAdapter;
    /**
     * Cleared and refilled in place on each response, so the list handed to the adapter is never
     * replaced.
     */
    private ArrayList<Profile> lessons = new ArrayList<>();
    /**
     * Index i holds the class of lessons index i; onClick reads it by the tapped row's position.
     */
    private ArrayList<String> classNames = new ArrayList<>();

    public static MondayFragment newInstance(String userName, String day) {
        MondayFragment fragment = new MondayFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_NAME, userName);
        args.putString(ARG_DAY, day);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userName = getArguments().getString(ARG_USER_NAME);
        day = getArguments().getString(ARG_DAY);

        // The inflated layout root is itself the RecyclerView, hence the cast and its return as
        // the fragment's view.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_day, container, false);
        profileAdapter = new ProfileAdapter(getActivity());
        profileAdapter.setProfiles(lessons);
        profileAdapter.setProfileListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(profileAdapter);
        return recyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getSchedule();
    }

    private void getSchedule() {
        // The teacher id kept in preferences is sent as a string; the day is picked out of the
        // reply on the client below.
        String teacherId = String.valueOf(new TeacherPreferenceManager(getContext()).getId());
        ApiFactory.getApiService().GET_SCHEDULE(teacherId).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // A response without a body, as on an error status, leaves the current lists as
                // they are.
                if (response.body() != null) {
                    try {
                        // The Gson tree is written back to text and parsed with org.json, whose
                        // getters throw on a missing key.
                        JSONArray schedules = new JSONArray(new Gson().toJson(response.body()));
                        // Both lists are cleared together so they keep the same length and a
                        // second fetch adds no duplicates.
                        lessons.clear();
                        classNames.clear();
                        for (int i = 0; i < schedules.length(); i++) {
                            JSONObject schedule = schedules.getJSONObject(i);
                            // Only the lessons of this fragment's day, e.g. "0" for Senin.
                            if (schedule.getString("hari").equals(day)) {
                                String className = schedule.getJSONObject("kelas").getString("name");
                                String subject = schedule.getJSONObject("mata_pelajaran").getString("name");
                                // For subject Matematika, class 7A and jam 07:00 the row text is
                                // the three lines Matematika, 7A and 07:00.
                                lessons.add(new Profile(subject + "\n" + className + "\n" + schedule.getString("jam"),
                                        R.drawable.ic_school, 0));
                                classNames.add(className);
                            }
                        }
                        profileAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(int position, String menu) {
        // position comes from the adapter and matches classNames because both lists were filled in
        // the same order.
        final String className = classNames.get(position);
        new AlertDialog.Builder(getActivity())
                .setTitle(className)
                .setItems(new String[]{"Live", "Link"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        // which is the index into the items array, 0 for Live and 1 for Link.
                        if (which == 0) {
                            String userId = String.valueOf(new TeacherPreferenceManager(getContext()).getId());
                            intent = new Intent(getActivity(), LiveActivity.class);
                            intent.putExtra(LiveActivity.TEACHERS_USER_ID, userId);
                            intent.putExtra(LiveActivity.TEACHERS_USER_NAME, userName);
                            // The stream id joins the id and the name, e.g. id 7 and name budi
                            // give 7budi.
                            intent.putExtra(LiveActivity.TEACHERS_STREAM_ID, userId + userName);
                        } else {
                            intent = new Intent(getActivity(), LinkActivity.class);
                        }
                        // Both targets get the class name as room id under LiveActivity's key
                        // constant.
                        intent.putExtra(LiveActivity.TEACHERS_ROOM_ID, className);
                        startActivity(intent);
                    }
                }).show();
    }
}
