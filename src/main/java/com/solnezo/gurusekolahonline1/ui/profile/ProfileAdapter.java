/*
 * Adapts a list of Profile rows to a RecyclerView, inflating item_profile for each row and binding
 * its icon resource and menu text. The owner supplies the list with setProfiles and a
 * ProfileListener with setProfileListener. Each row click forwards its position and menu text to
 * that listener, which is how both profile activities react to taps.
 */
package com.solnezo.gurusekolahonline1.ui.profile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnezo.gurusekolahonline1.R;
import com.solnezo.gurusekolahonline1.model.Profile;

import java.util.ArrayList;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder> {

    private ProfileListener profileListener;
    private Activity activity;
    private ArrayList<Profile> profiles;

    public void setProfileListener(ProfileListener profileListener) {
        this.profileListener = profileListener;
    }

    public ProfileAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores the list reference without calling notifyDataSetChanged, so it should be set before
     * the adapter is attached or followed by a notify call.
     */
    public void setProfiles(ArrayList<Profile> profiles) {
        this.profiles = profiles;
    }

    @NonNull
    @Override
    public ProfileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile, parent, false);
        return new ProfileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileViewHolder holder, final int position) {
        holder.iconIv.setImageResource(profiles.get(position).getIconId());
        holder.nameTv.setText(profiles.get(position).getMenu());

        // A fresh click listener is set on every bind, replacing the one from a recycled view;
        // setProfileListener must have been called before any row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profileListener.onClick(position, profiles.get(position).getMenu());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setProfiles without
        // failing.
        return profiles == null ? 0 : profiles.size();
    }

    public class ProfileViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconIv;
        private TextView nameTv;

        public ProfileViewHolder(@NonNull View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.icon_iv);
            nameTv = itemView.findViewById(R.id.name_tv);
        }
    }

    public interface ProfileListener {
        void onClick(int position, String menu);
    }
}
