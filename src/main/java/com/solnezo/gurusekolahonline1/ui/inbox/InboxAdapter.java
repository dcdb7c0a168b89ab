/*
 * Shows each User's name in an item_homework row and hands the tapped row's User to the listener
 * set through setUserAdapterListener, which must be set before any row is tapped. The list arrives
 * through setUsers and may still be null when the RecyclerView first lays out.
 */
package com.solnezo.gurusekolahonline1.ui.inbox;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnezo.gurusekolahonline1.R;
import com.solnezo.gurusekolahonline1.model.User;

import java.util.ArrayList;

/**
 * Lists the students that sent work to the inbox. Taps go to UserAdapterListener.
 */
public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.InboxViewHolder> {
    /**
     * Null until setUsers runs; getItemCount counts that as zero rows.
     */
    private ArrayList<User> users;
    private Activity activity;
    private UserAdapterListener userAdapterListener;

    public InboxAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The list is held by reference, so the caller fills it and then calls notifyDataSetChanged.
     */
    public void setUsers(ArrayList<User> users) {
        this.users = users;
    }

    public void setUserAdapterListener(UserAdapterListener userAdapterListener) {
        this.userAdapterListener = userAdapterListener;
    }

    @NonNull
    @Override
    public InboxViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homework, parent, false);
        return new InboxViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull InboxViewHolder holder, final int position) {
        holder.usernameTv.setText(users.get(position).getUsername());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole User is passed, so the listener gets its id as well as the name.
                userAdapterListener.OnUserClick(users.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    public class InboxViewHolder extends RecyclerView.ViewHolder {
        private TextView usernameTv;

        public InboxViewHolder(@NonNull View itemView) {
            super(itemView);
            // The row layout's TextView with id item_homework holds the name.
            usernameTv = itemView.findViewById(R.id.item_homework);
        }
    }

    /**
     * Callback for a tapped row; its one method is given that row's User.
     */
    public interface UserAdapterListener {
        void OnUserClick(User user);
    }
}
