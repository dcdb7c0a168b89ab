/*
 * Fragment form of the schedule screen: onCreateView inflates the fragment_jadwal layout and keeps
 * its pager and tabs, then onActivityCreated, which runs later, fills them with five
 * MondayFragment pages. The user name comes from the fragment's arguments rather than an intent,
 * and tab titles are short English day names.
 */
package com.solnezo.gurusekolahonline1.ui.jadwal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solnezo.gurusekolahonline1.R;
import com.solnezo.gurusekolahonline1.ui.days.MondayFragment;
import com.rengwuxian.materialedittext.MaterialEditText;

public class JadwalFragment extends Fragment {

    private JadwalViewModel jadwalViewModel;
    private MaterialEditText roomIdEdt, userIdEdt, streamIdEdt, userNameEdt;
    private Button btnLive;
    private TabAdapter adapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ViewModelProviders.of(this) scopes the ViewModel to this fragment, so the same instance
        // returns when the fragment is recreated for a configuration change.
        jadwalViewModel =
                ViewModelProviders.of(this).get(JadwalViewModel.class);
        View root = inflater.inflate(R.layout.fragment_jadwal, container, false);
        viewPager = root.findViewById(R.id.viewPager);
        tabLayout = root.findViewById(R.id.tabLayout);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Precondition: arguments must be set before the fragment is attached, since
        // getArguments() returns null otherwise and the next line throws.
        Bundle bundle = getArguments();
        String userName = bundle.getString("teacher_user_name");


        // The child fragment manager ties the nested pages to this fragment's lifecycle instead of
        // the activity's.
        adapter = new TabAdapter(getChildFragmentManager());
        // Every page receives the same user name and its day index, "0" for Monday to "4" for
        // Friday.
        adapter.addFragment(MondayFragment.newInstance(userName,"0"),"Mon");
        adapter.addFragment(MondayFragment.newInstance(userName,"1"),"Tue");
        adapter.addFragment(MondayFragment.newInstance(userName,"2"),"Wed");
        adapter.addFragment(MondayFragment.newInstance(userName,"3"),"Thu");
        adapter.addFragment(MondayFragment.newInstance(userName,"4"),"Fri");
        viewPager.setAdapter(adapter);
        // Binding after setAdapter lets the tabs be built from the five pages just added.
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
}
