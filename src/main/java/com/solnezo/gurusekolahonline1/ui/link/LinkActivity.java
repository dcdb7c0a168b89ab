/*
 * Lists the links stored under a Realtime Database path built from the intent's room id, and lets
 * the user add or delete them. onCreate builds the adapter with one blank row, then attaches a
 * value listener to <node>/link that rebuilds the shared list on each snapshot. The activity and
 * the adapter hold the same list object, so the list the adapter reads is the one this activity
 * changes. Adapter clicks come back through onClick: the last position adds a new child under a
 * generated key, and any other position deletes by its stored key after a confirmation dialog. The
 * options menu builds four icon-and-text items, but only two of them are acted on.
 */
package com.solnezo.gurusekolahonline1.ui.link;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.solnezo.gurusekolahonline1.R;
import com.solnezo.gurusekolahonline1.model.Link;
import com.solnezo.gurusekolahonline1.ui.profileuser.ProfileUserActivity;
import com.solnezo.gurusekolahonline1.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LinkActivity extends AppCompatActivity implements LinkAdapter.LinkListener {

    private String databaseNode;

    private Toolbar toolbar;

    private List<Link> links;
    private LinkAdapter linkAdapter;
    private RecyclerView recyclerView;

    private DatabaseReference linkRef;
    private ValueEventListener linkListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_link);

        // Spaces in the room id become underscores before it is used as the root path, so "Kelas 7
        // A" reads the node "Kelas_7_A".
        databaseNode = getIntent().getExtras().getString("teacher_room_id").replace(" ", "_");

        recyclerView = findViewById(R.id.recyclerView);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView titleTV = findViewById(R.id.title_tv);
        titleTV.setText("Link");

        // Runs before the listener is attached, so links is already a list when the first snapshot
        // arrives and clears it.
        setLinkRV();

        linkRef = FirebaseDatabase.getInstance().getReference(databaseNode).child("link");

        // This fires once with the current data and again on every change, including writes made
        // in onClick, so the list is rebuilt from scratch each time, until onDestroy removes it.
        linkListener = linkRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                links.clear();
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    Link link = data.getValue(Link.class);

                    links.add(link);
                }
                // trailing empty entry is the input row for adding a new link
                links.add(new Link("", "", ""));
                updateLinkRV();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        linkRef.removeEventListener(linkListener);
    }

    /**
     * Seeds the list with a single blank Link, so the input row is on screen before any data
     * loads. The same list is then handed to the adapter by reference.
     */
    private void setLinkRV() {
        links = new ArrayList<>();
        links.add(new Link("", "", ""));
        linkAdapter = new LinkAdapter(this);
        linkAdapter.setLinks(links);
        linkAdapter.setLinkListener(this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(linkAdapter);
    }

    /**
     * links is the list the adapter already holds, so setLinks passes the same reference again.
     * notifyDataSetChanged redraws every row, which also moves the input-row layout to whichever
     * row is now last.
     */
    private void updateLinkRV() {
        linkAdapter.setLinks(links);
        linkAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(Link link, int position) {
        if (position == links.size() - 1) {
            // push().getKey() only generates a unique child key without writing anything. The key
            // is stored in the Link as keyStamp so that a later delete can address this same
            // child.
            String stamp = linkRef.push().getKey();
            link.setKeyStamp(stamp);
            linkRef.child(stamp).setValue(link);
            // Inserts the new link just before the blank row, so the input row stays last until
            // the listener's next snapshot rebuilds the list.
            links.add(links.size() - 1, link);
            updateLinkRV();
        } else {
            // For a saved row, the dialog asks whether to delete the link. The database child is
            // removed only if the user confirms; the negative button has no action.
            new AlertDialog.Builder(this)
                    .setMessage("Hapus link?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The key is read from the list at the moment of confirmation, using
                            // the position captured when the row was clicked. The local removal at
                            // that same index keeps the screen in step before the snapshot
                            // arrives.
                            linkRef.child(links.get(position).getKeyStamp()).removeValue();
                            links.remove(position);
                            updateLinkRV();
                        }
                    }).setNegativeButton(android.R.string.no, null).setIcon(android.R.drawable.ic_dialog_alert).show();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The group id is the menu resource id, and the item ids 1 to 4 are the values that
        // onOptionsItemSelected switches on.
        menu.add(
                R.menu.setting_menu,
                1,
                1,
                menuIconWithText(
                        getResources().getDrawable(R.drawable.ic_person),
                        getResources().getString(R.string.action_profile)
                )
        );
        menu.add(
                R.menu.setting_menu,
                2,
                2,
                menuIconWithText(
                        getResources().getDrawable(R.drawable.ic_setting),
                        getResources().getString(R.string.action_setting)
                )
        );
        menu.add(
                R.menu.setting_menu,
                3,
                3,
                menuIconWithText(
                        getResources().getDrawable(R.drawable.ic_lock),
                        getResources().getString(R.string.action_password)
                )
        );
        menu.add(
                R.menu.setting_menu,
                4,
                4,
                menuIconWithText(
                        getResources().getDrawable(R.drawable.ic_quit),
                        getResources().getString(R.string.action_close_app)
                )
        );

        // Replaces the toolbar's default three-dot overflow icon with the app's own drawable.
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.setting);
        toolbar.setOverflowIcon(drawable);
        return true;
    }

    /**
     * Builds a title of four spaces followed by the text and puts an ImageSpan over index 0 only.
     * The first space is drawn as the icon and the other three pad the gap before the title.
     * setBounds gives the drawable its natural size, because ImageSpan draws using the drawable's
     * bounds.
     */
    private CharSequence menuIconWithText(Drawable r, String title) {
        r.setBounds(0, 0, r.getIntrinsicWidth(), r.getIntrinsicHeight());
        SpannableString sb = new SpannableString("    " + title);
        ImageSpan imageSpan = new ImageSpan(r, ImageSpan.ALIGN_BOTTOM);
        sb.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only ids 1 and 4 have a case. Items 2 and 3 do nothing, yet true is still returned for
        // them.
        switch (menuItem.getItemId()) {
            case 1:
                startActivity(new Intent(this, ProfileUserActivity.class));
                break;
            case 4:
                Utils.close(this);
                break;
        }

        return true;
    }
}
