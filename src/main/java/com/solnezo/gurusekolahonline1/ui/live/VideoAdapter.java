/*
 * Shows one video tile per user and plays that user's stream from ZegoExpressEngine into the
 * tile's TextureView. The stream id is userID followed by userName. The mic icon shows off while
 * mute-all is set; otherwise it follows the user's own mic flag. A mic tap either shows a toast
 * when mute-all is on or reports the row position to VideoAdapterListener. Each holder remembers
 * the stream it plays, so a recycled tile can stop its old stream first.
 */
package com.solnezo.gurusekolahonline1.ui.live;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.solnezo.gurusekolahonline1.R;
import com.solnezo.gurusekolahonline1.model.CustomZegoUser;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.entity.ZegoCanvas;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    private Activity activity;

    private ZegoExpressEngine zegoExpressEngine;
    private VideoAdapterListener videoAdapterListener;

    private List<CustomZegoUser> zegoUsers;

    /**
     * Starts false. It is read when a row is bound, for the icon, and again when the mic is
     * tapped, so a change from setMuteAll affects taps at once but affects icons only after a
     * rebind.
     */
    private boolean isMuteAll;


    public VideoAdapter(Activity activity) {
        this.activity = activity;
        this.isMuteAll = false;
    }

    public void setZegoExpressEngine(ZegoExpressEngine zegoExpressEngine) {
        this.zegoExpressEngine = zegoExpressEngine;
    }

    public void setZegoUsers(List<CustomZegoUser> zegoUsers) {
        this.zegoUsers = zegoUsers;
    }

    public void setMuteAll(boolean muteAll) {
        isMuteAll = muteAll;
    }

    public void setVideoAdapterListener(VideoAdapterListener videoAdapterListener) {
        this.videoAdapterListener = videoAdapterListener;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        view = inflater.inflate(R.layout.item_video_texture, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {
        holder.nameTv.setText(zegoUsers.get(position).getZegoUser().userName);
        // For example, userID "7" and userName "guru" give stream id "7guru".
        String streamId = zegoUsers.get(position).getZegoUser().userID + zegoUsers.get(position).getZegoUser().userName;

        // Mute-all takes priority over each user's own mic flag, so every tile shows the off icon
        // while it is set.
        if (isMuteAll)
            holder.micBtn.setImageResource(R.drawable.ic_mic_off);
        else if (zegoUsers.get(position).isMicActive())
            holder.micBtn.setImageResource(R.drawable.ic_mic_on);
        else
            holder.micBtn.setImageResource(R.drawable.ic_mic_off);

        holder.micBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMuteAll) {
                    Toast.makeText(activity,  "Fitur mute semua mic siswa sedang aktif", Toast.LENGTH_SHORT).show();
                } else {
                    // Reports the position captured at bind time, not the holder's current adapter
                    // position.
                    videoAdapterListener.onMicClicked(position);
                }
            }
        });

        // Playback starts on every bind, including rebinds after recycling or a notify. A tile
        // recycled for another user first stops the stream it played. The engine must be set
        // before the first bind.
        if (holder.streamId != null && !holder.streamId.equals(streamId))
            zegoExpressEngine.stopPlayingStream(holder.streamId);
        holder.streamId = streamId;
        zegoExpressEngine.startPlayingStream(streamId, new ZegoCanvas(holder.videoTxv));
    }

    @Override
    public int getItemCount() {
        return zegoUsers == null ? 0 : zegoUsers.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        private TextureView videoTxv;
        private TextView nameTv;
        private ImageButton micBtn;
        /**
         * Null until the first bind, so a new holder stops nothing before it starts playing.
         */
        private String streamId;

        public VideoViewHolder(View itemView) {
            super(itemView);
            videoTxv = itemView.findViewById(R.id.texture);
            nameTv = itemView.findViewById(R.id.name_tv);
            micBtn = itemView.findViewById(R.id.mic_btn);
        }
    }

    public interface VideoAdapterListener {
        void onMicClicked(int position);
    }
}
