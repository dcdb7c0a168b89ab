/*
 * Shows the students of one class and, when a student is tapped, that student's open homework
 * entries in a bottom sheet. The class id and title come from the arguments set by newInstance.
 * Once the activity exists, onActivityCreated wires both lists and starts getStudent, which
 * fetches the inbox and fills the users list. A student tap goes through userAdapterListener to
 * getHomeWork, which fetches the same inbox again, fills the homeWorks list and expands the sheet.
 * Both fetches are asynchronous Retrofit calls, and their callbacks update lists that the adapters
 * hold by reference.
 */
package com.solnezo.gurusekolahonline1.ui.classname;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solnezo.gurusekolahonline1.R;
import com.solnezo.gurusekolahonline1.api.ApiFactory;
import com.solnezo.gurusekolahonline1.model.HomeWork;
import com.solnezo.gurusekolahonline1.model.User;
import com.solnezo.gurusekolahonline1.ui.inbox.InboxAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private LinearLayout bottomSheet;
    private BottomSheetBehavior bottomSheetBehavior;

    private RecyclerView recyclerView, homeworkRv;
    private InboxAdapter inboxAdapter;
    private HomeWorkAdapter homeWorkAdapter;


    private ArrayList<User> users;
    private ArrayList<HomeWork> homeWorks;

    private String mParam1;
    private String mParam2;

    /**
     * Title and id go into the argument Bundle rather than fields so they survive the fragment
     * being re-created.
     */
    public static ClassFragment newInstance(int id, String title) {
        ClassFragment fragment = new ClassFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    public String getTitle() {
        return getArguments().getString("title", "no title");
    }

    /**
     * Falls back to 1 when no id argument exists; getStudent compares each student's kelas_id with
     * this value.
     */
    public int getClassId() {
        return getArguments().getInt("id", 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v =inflater.inflate(R.layout.fragment_class, container, false);
        recyclerView = v.findViewById(R.id.class_rv);
        homeworkRv = v.findViewById(R.id.bottom_sheet_rv);
        bottomSheet = v.findViewById(R.id.bottom_sheet);
        // The layout must attach a BottomSheetBehavior to bottom_sheet inside a CoordinatorLayout,
        // or from throws.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        users = new ArrayList<>();
        homeWorks = new ArrayList<>();
        // This only enqueues the request. Its callback runs later on the main thread, after
        // inboxAdapter below has been assigned, so the callback can use it.
        getStudent();
        inboxAdapter = new InboxAdapter(getActivity());
        // The adapter gets the same list object that getStudent clears and fills, so
        // notifyDataSetChanged is enough to show new rows.
        inboxAdapter.setUsers(users);
        inboxAdapter.setUserAdapterListener(userAdapterListener);
        recyclerView.setAdapter(inboxAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(dividerItemDecoration);


        // The sheet starts hidden and appears only once getHomeWork finds a match. With
        // skipCollapsed, dragging it down from expanded hides it instead of stopping at the peek
        // height. With fitToContents false, the expanded state uses the parent's full height.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);
        bottomSheetBehavior.setFitToContents(false);
        bottomSheetBehavior.setSkipCollapsed(true);


        LinearLayoutManager homeWorkLayoutManager = new LinearLayoutManager(getContext());
        DividerItemDecoration homeWorkDivider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        homeWorks = new ArrayList<>();
        homeWorkAdapter = new HomeWorkAdapter(getActivity());
        homeWorkAdapter.setHomeWorks(homeWorks);
        homeworkRv.setAdapter(homeWorkAdapter);
        homeworkRv.setLayoutManager(homeWorkLayoutManager);
        homeworkRv.addItemDecoration(homeWorkDivider);


    }

    /**
     * getStudent builds user ids from integers, so parsing them back works for every row it added.
     */
    InboxAdapter.UserAdapterListener userAdapterListener = new InboxAdapter.UserAdapterListener() {
        @Override
        public void OnUserClick(User user) {
            getHomeWork(Integer.parseInt(user.getUserId()));
        }
    };

    BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {

        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * Each entry of the response's data array holds a siswa object. Only students whose kelas_id
     * equals getClassId are kept, and isContain keeps one row per student id. For example, two
     * entries for student 7 in class 2 give a single row when this fragment's class id is 2.
     */
    private void getStudent() {
        ApiFactory.getApiService().GET_INBOX().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    try {
                        // The Gson tree is serialized and re-parsed with org.json so entries can
                        // be read by key. A missing key throws JSONException, which ends the loop
                        // and keeps the rows added so far.
                        JSONArray inbox = new JSONObject(new Gson().toJson(response.body())).getJSONArray("data");
                        // Clearing first makes a repeated fetch replace the rows instead of
                        // appending to them.
                        users.clear();
                        for (int i = 0; i < inbox.length(); i++) {
                            String student = inbox.getJSONObject(i).getJSONObject("siswa").getString("name");
                            String userId = String.valueOf(inbox.getJSONObject(i).getJSONObject("siswa").getInt("id"));
                            String mode = inbox.getJSONObject(i).getString("mode");
                            int inboxId = inbox.getJSONObject(i).getInt("id");
                            int classId = inbox.getJSONObject(i).getJSONObject("siswa").getInt("kelas_id");
                            if (classId == getClassId()) {
                                User user = new User(userId, student, "");
                                if (!isContain(users, user)) {
                                    users.add(user);
                                    inboxAdapter.setUsers(users);
                                    inboxAdapter.notifyDataSetChanged();
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }



                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed request only shows a toast, and the list stays as it was.
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Refetches the whole inbox and keeps the entries whose siswa id equals the tapped student's
     * id and whose status_inbox is "0".
     */
    private void getHomeWork(int id) {
        ApiFactory.getApiService().GET_INBOX().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONArray inbox = new JSONObject(new Gson().toJson(response.body())).getJSONArray("data");
                        // Old items are removed and the view refreshed before parsing, so a
                        // student with no matching entry shows an empty list rather than the
                        // previous student's entries.
                        homeWorks.clear();
                        homeWorkAdapter.notifyDataSetChanged();
                        for (int i = 0; i < inbox.length(); i++){
                            String student = inbox.getJSONObject(i).getJSONObject("siswa").getString("name");
                            String userId = String.valueOf(inbox.getJSONObject(i).getJSONObject("siswa").getInt("id"));
                            String mode = inbox.getJSONObject(i).getString("mode");
                            String statusInbox = inbox.getJSONObject(i).getString("status_inbox");
                            int inboxId = inbox.getJSONObject(i).getInt("id");
                            int classId = inbox.getJSONObject(i).getJSONObject("siswa").getInt("kelas_id");
                            int studentId = inbox.getJSONObject(i).getJSONObject("siswa").getInt("id");
                            String subjectName = inbox.getJSONObject(i).getJSONObject("mata_pelajaran").getString("name");
                            if (id == studentId && statusInbox.equals("0")) {
                                // The shown name joins subject, mode and inbox id with no spaces:
                                // subject Math, mode quiz and id 12 give "(Math)quiz12".
                                HomeWork homeWork = new HomeWork("(" +subjectName+ ")" + mode + inboxId);
                                // The inbox id is stored separately because HomeWorkAdapter passes
                                // it to AssessmentActivity as homework_id.
                                homeWork.setHomeWorkId(inboxId);
                                homeWorks.add(homeWork);
                                homeWorkAdapter.setHomeWorks(homeWorks);
                                homeWorkAdapter.notifyDataSetChanged();
                                // The sheet expands inside the match branch, so it opens only when
                                // at least one entry fits.
                                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            }
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
               Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Two users match when their user ids are equal, so the first entry of a student is kept. An
     * empty list gives false.
     */
    private boolean isContain(ArrayList<User> users, User user) {
        boolean isContain = false;
        // This is a linear scan, so getStudent makes one pass over users for each inbox entry in
        // the class.
        for (User singleUser: users) {
            if (singleUser.getUserId().equals(user.getUserId())) {
                isContain = true;
            }
        }
        return isContain;
    }
}
