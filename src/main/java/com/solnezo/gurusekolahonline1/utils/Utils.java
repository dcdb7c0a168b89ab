package com.solnezo.gurusekolahonline1.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solnezo.gurusekolahonline1.model.CustomZegoUser;
import com.solnezo.gurusekolahonline1.model.QueueTicket;

import im.zego.zegoexpress.entity.ZegoUser;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Closes the app: every activity of the task is finished.
     */
    public static void close(Activity activity) {
        activity.finishAffinity();
    }

    /**
     * The 1-based place in the queue of the first ticket with this stream key (userID + userName),
     * or 0 when that key has no ticket.
     */
    public static int getQueue(String streamKey, List<QueueTicket> queueTickets) {
        for (int i = 0; i < queueTickets.size(); i++) {
            if (streamKey.equals(queueTickets.get(i).getStudentStreamId())) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * The ticket of this user, found by the stream key userID + userName, or null.
     */
    public static QueueTicket getQueue(ZegoUser zegoUser, List<QueueTicket> queueTickets) {
        int queue = getQueue(zegoUser.userID + zegoUser.userName, queueTickets);
        return queue == 0 ? null : queueTickets.get(queue - 1);
    }

    public static boolean isContains(ArrayList<CustomZegoUser> users, ZegoUser zegoUser) {
        return getPosition(users, zegoUser) != -1;
    }

    /**
     * Index of the user with the same userID, or -1.
     */
    public static int getPosition(ArrayList<CustomZegoUser> users, ZegoUser zegoUser) {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getZegoUser().userID.equals(zegoUser.userID)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Loads the image at url with Glide and sets it as the view's background.
     */
    public static void setBackground(Activity activity, String url, View view) {
        Glide.with(activity).load(url).into(new CustomViewTarget<View, Drawable>(view) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                view.setBackground(placeholder);
            }
        });
    }
}
