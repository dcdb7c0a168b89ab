/*
 * Binds each Link to a row with a link field, a message field, an action button and a copy button.
 * The last row is the blank input row, and the other rows are read-only saved links. The action
 * button normalises the typed URL, checks both fields, and hands a new Link plus the row position
 * to LinkListener, which decides whether to add or delete. The copy button puts the normalised URL
 * on the clipboard, and tapping the link field of a saved row opens it in a browser. The list is
 * held by reference from setLinks.
 */
package com.solnezo.gurusekolahonline1.ui.link;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.InputType;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnezo.gurusekolahonline1.R;
import com.solnezo.gurusekolahonline1.model.Link;

import java.util.List;

public class LinkAdapter extends RecyclerView.Adapter<LinkAdapter.LinkViewHolder> {

    private List<Link> links;
    private Activity activity;

    private LinkListener linkListener;

    public LinkAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public void setLinkListener(LinkListener linkListener) {
        this.linkListener = linkListener;
    }

    @NonNull
    @Override
    public LinkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        view = inflater.inflate(R.layout.item_link, parent, false);
        return new LinkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final LinkViewHolder holder, final int position) {
        // Text is set on every bind because holders are recycled between the input row and saved
        // rows.
        holder.linkEdt.setText(links.get(position).getLink());
        holder.messageEdt.setText(links.get(position).getMessage());

        // the last row is the editable input row, the others are read-only saved links
        if (position == links.size() - 1) {
            holder.linkImb.setImageResource(R.drawable.ic_add);
            holder.linkEdt.setInputType(InputType.TYPE_CLASS_TEXT);
            holder.messageEdt.setInputType(InputType.TYPE_CLASS_TEXT);
            holder.copyImb.setVisibility(View.GONE);
        } else {
            holder.linkImb.setImageResource(R.drawable.ic_delete);
            holder.copyImb.setVisibility(View.VISIBLE);
            // TYPE_NULL keeps the keyboard from editing a saved row. The link field's click
            // handler also uses it to tell saved rows from the input row.
            holder.linkEdt.setInputType(InputType.TYPE_NULL);
            holder.linkEdt.setTextColor(Color.BLUE);
            holder.messageEdt.setInputType(InputType.TYPE_NULL);
        }

        holder.linkImb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str;
                if (holder.linkEdt.getText().toString().matches("(?i)https?://.*"))
                    str = holder.linkEdt.getText().toString();
                else
                    str = "http://" + holder.linkEdt.getText().toString();
                if (!str.contains("https:"))
                    str = str.replace("http://", "https://");

                // Both fields must be non-empty, and the raw typed text, not the normalised str,
                // must match Patterns.WEB_URL. Otherwise a toast is shown and the listener is not
                // called.
                if (!holder.linkEdt.getText().toString().isEmpty() && !holder.messageEdt.getText().toString().isEmpty()) {
                    if (!Patterns.WEB_URL.matcher(holder.linkEdt.getText().toString()).matches()) {
                        Toast.makeText(activity, "Link tidak valid", Toast.LENGTH_SHORT).show();
                    } else {
                        // Passes the normalised URL, an empty string and the message, together
                        // with the position captured at bind time. The activity compares that
                        // position with the last index to choose add or delete.
                        linkListener.onClick(new Link(str, "", holder.messageEdt.getText().toString()), position);
                    }
                } else {
                    Toast.makeText(activity, "Link dan pesan tidak boleh kosong", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.copyImb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str;
                // Uses the same normalisation as the action button, so the copied text matches
                // what would be saved or opened.
                if (holder.linkEdt.getText().toString().matches("(?i)https?://.*"))
                    str = holder.linkEdt.getText().toString();
                else
                    str = "http://" + holder.linkEdt.getText().toString();
                if (!str.contains("https:"))
                    str = str.replace("http://", "https://");

                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("link", str);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(activity, "link disalin", Toast.LENGTH_SHORT).show();
            }
        });

        holder.linkEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a non-empty saved row opens a browser; the input row's input type is
                // TYPE_CLASS_TEXT, so taps there just edit.
                if (!holder.linkEdt.getText().toString().isEmpty() && holder.linkEdt.getInputType() == InputType.TYPE_NULL) {
                    String str;
                    if (holder.linkEdt.getText().toString().matches("(?i)https?://.*"))
                        str = holder.linkEdt.getText().toString();
                    else
                        str = "http://" + holder.linkEdt.getText().toString();
                    if (!str.contains("https:"))
                        str = str.replace("http://", "https://");

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
                    activity.startActivity(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Before setLinks is called, links is null and the list shows no rows.
        return links == null ? 0 : links.size();
    }


    public class LinkViewHolder extends RecyclerView.ViewHolder {

        private EditText linkEdt;
        private EditText messageEdt;
        private ImageButton linkImb;
        private ImageButton copyImb;

        public LinkViewHolder(@NonNull View itemView) {
            super(itemView);
            linkEdt = itemView.findViewById(R.id.link_edt);
            messageEdt = itemView.findViewById(R.id.message_edt);
            linkImb = itemView.findViewById(R.id.link_btn);
            copyImb = itemView.findViewById(R.id.copy_btn);
        }
    }

    public interface LinkListener {
        void onClick(Link link, int position);
    }
}
