/*
 * Lists the users in a live session, each with a queue number. Each row shows the user's name and
 * the number that Utils.getQueue returns for a key built from userID and userName, looked up in
 * the queue tickets. A tap sends the user at the row's current position to
 * LiveUserAdapterListener. setUserList stores both lists together by reference, so the listener
 * and Utils.getQueue see the caller's current lists.
 */
package com.solnezo.gurusekolahonline1.ui.live;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnezo.gurusekolahonline1.R;
import com.solnezo.gurusekolahonline1.model.CustomZegoUser;
import com.solnezo.gurusekolahonline1.model.QueueTicket;
import com.solnezo.gurusekolahonline1.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewHolder> {

    private Activity activity;

    /**
     * Both lists must be set through setUserList before rows are bound.
     */
    private ArrayList<CustomZegoUser> userList;

    private List<QueueTicket> queueTickets;

    private LiveUserAdapterListener liveUserAdapterListener;

    public UserAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setUserList(ArrayList<CustomZegoUser> userList, List<QueueTicket> queueTickets) {
        this.userList = userList;
        this.queueTickets = queueTickets;
    }

    public void setLiveUserAdapterListener(LiveUserAdapterListener liveUserAdapterListener) {
        this.liveUserAdapterListener = liveUserAdapterListener;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        view = inflater.inflate(R.layout.item_user, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, final int position) {
        holder.usernameTv.setText(userList.get(position).getZegoUser().userName);
        // The lookup key is userID followed directly by userName, so userID "u12" with userName
        // "B" gives "u12B". VideoAdapter builds stream ids the same way.
        String queue = String.valueOf(Utils.getQueue(userList.get(position).getZegoUser().userID + userList.get(position).getZegoUser().userName, queueTickets));
        // A queue value of 0 is shown as empty text, so only users who get a non-zero number
        // display one.
        holder.queueTv.setText(queue.equals("0") ? "" : queue);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the row's current position; a row waiting to be rebound has none.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    liveUserAdapterListener.onUserClicked(userList.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Before setUserList is called, userList is null and no rows are shown.
        return userList == null ? 0 : userList.size();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {

        private TextView usernameTv;
        private TextView queueTv;

        public UserViewHolder(View itemView) {
            super(itemView);
            usernameTv = itemView.findViewById(R.id.username_tv);
            queueTv = itemView.findViewById(R.id.queue_tv);
        }
    }

    public interface LiveUserAdapterListener {
        void onUserClicked(CustomZegoUser member);
    }
}
