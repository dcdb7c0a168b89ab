/*
 * Lists homework entries by name in the class screen's bottom sheet. When a row is tapped, it
 * starts AssessmentActivity with that entry's id and name as the extras homework_id and
 * homework_name. The owner passes the list with setHomeWorks and calls notifyDataSetChanged after
 * changing it.
 */
package com.solnezo.gurusekolahonline1.ui.classname;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnezo.gurusekolahonline1.R;
import com.solnezo.gurusekolahonline1.model.HomeWork;
import com.solnezo.gurusekolahonline1.ui.assessment.AssessmentActivity;

import java.util.ArrayList;

public class HomeWorkAdapter extends RecyclerView.Adapter<HomeWorkAdapter.HomeWorkViewHolder> {
    private ArrayList<HomeWork> homeWorks;
    private Activity activity;

    /**
     * The activity serves as the context for starting AssessmentActivity from a row tap.
     */
    public HomeWorkAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setHomeWorks(ArrayList<HomeWork> homeWorks) {
        this.homeWorks = homeWorks;
    }

    @NonNull
    @Override
    public HomeWorkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v =LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homework, parent, false);
        return new HomeWorkViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeWorkViewHolder holder, final int position) {
        holder.homeworkTv.setText(homeWorks.get(position).getHomeWorkName());
        // The position is fixed when the row is bound, but the list is read at tap time, so every
        // change to homeWorks must be followed by a notify for the two to agree.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AssessmentActivity.class);
                intent.putExtra("homework_id", homeWorks.get(position).getHomeWorkId());
                intent.putExtra("homework_name", homeWorks.get(position).getHomeWorkName());
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Before setHomeWorks is called the list is null, and the adapter reports no rows.
        if (homeWorks == null) {
            return 0;
        } else {
            return homeWorks.size();
        }
    }

    public class HomeWorkViewHolder extends RecyclerView.ViewHolder {
        private TextView homeworkTv;
        public HomeWorkViewHolder(@NonNull View itemView) {
            super(itemView);
            homeworkTv = itemView.findViewById(R.id.item_homework);
        }
    }
}
