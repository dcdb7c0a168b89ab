/*
 * Runs the teacher's side of a live class. A Zego engine publishes the camera into a room, and a
 * Firebase node named after that room holds the teacher's fields, the student stream in use, a
 * queue of interruption tickets and a shared link. A whiteboard room is joined once an API token
 * request returns. onCreate does all of this setup only when the intent carries the four
 * TEACHERS_* extras: it wires the buttons, adds three database listeners and starts the token
 * call, and the whiteboard join then runs startLive a second time. Zego user updates rebuild
 * userListModel, which feeds the user adapter, the viewer count and a 20-second timer that rotates
 * a small periodic preview through the viewers. Picking a user or accepting an interruption plays
 * that student's stream in a draggable thumbnail and records it in the database.
 */
package com.solnezo.gurusekolahonline1.ui.live;

import android.Manifest;
import android.animation.Animator;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.herewhite.sdk.Room;
import com.herewhite.sdk.RoomCallbacks;
import com.herewhite.sdk.RoomParams;
import com.herewhite.sdk.WhiteSdk;
import com.herewhite.sdk.WhiteSdkConfiguration;
import com.herewhite.sdk.WhiteboardView;
import com.herewhite.sdk.domain.DeviceType;
import com.herewhite.sdk.domain.MemberState;
import com.herewhite.sdk.domain.Promise;
import com.herewhite.sdk.domain.RoomPhase;
import com.herewhite.sdk.domain.RoomState;
import com.herewhite.sdk.domain.SDKError;
import com.solnezo.gurusekolahonline1.BuildConfig;
import com.solnezo.gurusekolahonline1.C;
import com.solnezo.gurusekolahonline1.R;
import com.solnezo.gurusekolahonline1.api.ApiFactory;
import com.solnezo.gurusekolahonline1.model.CustomZegoUser;
import com.solnezo.gurusekolahonline1.model.QueueTicket;
import com.solnezo.gurusekolahonline1.model.Student;
import com.solnezo.gurusekolahonline1.utils.AppLogger;
import com.solnezo.gurusekolahonline1.utils.TeacherPreferenceManager;
import com.solnezo.gurusekolahonline1.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.ZegoMediaPlayer;
import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoBeautifyFeature;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnTouchListener so setDraggable can register the activity on the thumbnail
 * frame, and RoomCallbacks so joinRoom can pass this activity as the whiteboard callback receiver.
 */
public class LiveActivity extends AppCompatActivity implements View.OnTouchListener, RoomCallbacks {

    /**
     * Offset between the view's position and the raw touch point, taken on ACTION_DOWN in onTouch
     * and added back on every move so the thumbnail keeps the grip point under the finger.
     */
    private float dX;
    private float dY;
    /**
     * Last action handled by onTouch; ACTION_UP checks whether it is still ACTION_DOWN to tell a
     * tap from a drag.
     */
    private int lastAction;
    private FrameLayout loadingLayout;
    private ContentLoadingProgressBar loading;
    private FloatingActionButton whiteFla;
    private ImageButton closeWhiteBtn;
    private ImageButton homeBtn;
    private View whiteboardLayout;

    private static final boolean AUTO_HIDE = true;
    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;
    private static final int UI_ANIMATION_DELAY = 300;
    private final Handler mHideHandler = new Handler();
    private View mContentView;
    private final Runnable mShowPart2Runnable = new Runnable() {
        @Override
        public void run() {
            startLiveLayout.setVisibility(View.VISIBLE);
        }
    };

    private LinearLayout bottomSheet;
    /**
     * Controls the viewer list sheet; bottomSheetBehavior2 controls the web page sheet.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private RecyclerView userRv;
    private UserAdapter userAdapter;
    private ImageButton userListBtn;

    private WhiteboardView whiteboardView;

    /**
     * Null until initZego runs. The button handlers check it before publishing or flipping, and
     * startLive and onRequestPermissionsResult create the engine only while it is null.
     */
    private ZegoExpressEngine mEngine = null;
    private ZegoVideoConfig mVideoConfig;
    private long appID = BuildConfig.APP_ID;
    private String appSign = "YOUR_ZEGO_APP_SIGN";
    /**
     * These defaults are replaced by the intent extras in onCreate and serve as the Zego room id
     * and Firebase root path, the published stream id and the login identity.
     */
    private String roomID = "Science";
    private String streamID = "test_stream_id";
    private String userID = "321";
    private String username = "teacher-2";
    private Button liveBtn;
    private boolean isLoggedIn = false;
    /**
     * Toggled by publish; true while the camera stream is being published.
     */
    private boolean isLive = false;
    private boolean isPulled = false;
    /**
     * True while the toolbar and live controls are slid off screen; the preview tap and both
     * bottom sheet callbacks keep it in step with the animations.
     */
    private boolean isFullScreen = false;
    private FloatingActionButton interruptionFla;


    /**
     * Set once the whiteboard join succeeds; until then setMemberState only records the tool
     * locally.
     */
    private Room mWhiteRoom;
    /**
     * Filled by getToken from the token response and then read by joinRoom.
     */
    private String whiteUUID;
    private String whiteRoomToken;
    private WhiteSdk mWhiteSdk;
    /**
     * Last tool state sent or waiting to be sent; randomColor recolors it in place.
     */
    private MemberState mCurrentMemberState;
    private int mCurrentThickness = 1;
    /**
     * Stroke color as red, green and blue, each 0 to 255 once randomColor has run.
     */
    private int[] mColorArray = {0, 0, 0};
    private Random mRandom = new Random();
    /**
     * Resource id of the highlighted tool button; pencil and eraser grey it before highlighting
     * the new one. Zero means none.
     */
    private int selectedViewId = 0;
    private ZegoMediaPlayer mMediaPlayer;

    /**
     * Intent extra keys read together in onCreate; each value has its spaces turned into
     * underscores before use.
     */
    public static final String TEACHERS_ROOM_ID = "teacher_room_id";
    public static final String TEACHERS_USER_ID = "teacher_user_id";
    public static final String TEACHERS_USER_NAME="teacher_user_name";
    public static final String TEACHERS_STREAM_ID="teacher_stream_id";

    private TextView userIdTv;
    private ImageButton flipBtn;

    private CardView shareCV;
    private View preview;
    private View previewLayout;
    private View thumbPreview;
    private View thumbPreviewFl;
    private View periodicPreview;
    private View periodicPreviewFl;

    private Toolbar toolbar;
    private View startLiveLayout;

    /**
     * Assigned in onCreate only when extras are present; onDestroy checks myRef to know whether
     * the listeners were added.
     */
    private DatabaseReference myRef;
    private DatabaseReference isStreamingRef;
    private DatabaseReference usernameRef;
    private DatabaseReference userIdRef;
    private DatabaseReference studentStreamIdRef;
    private DatabaseReference studentUserNameRef;
    private DatabaseReference sharedLinkRef;
    private DatabaseReference interruptionQueueRef;
    /**
     * Kept so onDestroy can remove exactly the listeners that were added.
     */
    private ValueEventListener queueListener;
    private ValueEventListener roomListener;
    private ValueEventListener sharedLinkListener;

    private TextView viewerTotalTv;
    private TextView toolbarViewerTotalTv;
    private TextView toolbarNameTv;
    private CircleImageView photoCiv;

    /**
     * Tracks which camera is in use; flipBtn inverts it and passes it to useFrontCamera.
     */
    private boolean isFrontCamera = true;

    /**
     * Latest room node read by the room listener, deserialized as a Student; the interruption
     * button plays and stops its studentStreamId.
     */
    private Student streamedStudent;
    /**
     * Stream id now playing in the draggable thumbnail, or empty when none. onUserClicked compares
     * against it to refuse picking the same student twice, and changeStudentStreamId skips it.
     */
    private String currentStudentStreamId = "";
    /**
     * Stream id in the periodic preview, empty when none; setCountDown starts a preview only while
     * it is empty.
     */
    private String currentPeriodicStreamId = "";
    /**
     * Position in userListModel of the viewer in the periodic preview; changeStudentStreamId wraps
     * it back to zero.
     */
    private int currentPeriodicStreamIdIdx = 0;

    /**
     * Built on the first setCountDown call and reused by later calls.
     */
    private CountDownTimer countDownTimer = null;

    private TeacherPreferenceManager teacherPreferenceManager;
    /**
     * Viewers in the Zego room as reported by onRoomUserUpdate; also the data behind the adapter,
     * the viewer count and the periodic preview.
     */
    private ArrayList<CustomZegoUser> userListModel;
    /**
     * Rebuilt by the queue listener on each change; every ticket carries its Firebase child key.
     */
    private List<QueueTicket> queueTickets = new ArrayList<>();

    private EditText linkEdt;
    private ImageButton shareBtn, shareBtnTB;
    private WebView webView;
    private ScrollView bottomSheetWeb;
    private BottomSheetBehavior bottomSheetBehavior2;
    private TextView startFirstTv;
    /**
     * Last URL shared by this screen or read from the sharedLink node.
     */
    private String sharedUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);

        // initView must run first because every later step uses the views it finds, starting with
        // the WebView that initWebview configures.
        initView();
        initWebview();
        // Marks the pencil button as selected, so the first pencil or eraser call greys it before
        // highlighting another.
        selectedViewId = R.id.pencil_btn;
        teacherPreferenceManager = new TeacherPreferenceManager(this);
        userListModel = new ArrayList<>();


        // Lets the window draw under the system bars; hideUISystem in onPostCreate then hides
        // those bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Without extras none of the streaming, database, whiteboard or permission setup below
        // runs, and the screen only shows its layout.
        if (getIntent().getExtras() != null) {
            // Spaces become underscores in every value, so a room given as "Math A" becomes
            // "Math_A", used both as the Zego room id and as the Firebase root path.
            roomID = getIntent().getExtras().getString(TEACHERS_ROOM_ID).replace(" ", "_");
            userID = getIntent().getExtras().getString(TEACHERS_USER_ID).replace(" ", "_");
            username = getIntent().getExtras().getString(TEACHERS_USER_NAME).replace(" ", "_");
            streamID = getIntent().getExtras().getString(TEACHERS_STREAM_ID).replace(" ", "_");
            Log.d("STREAM_ID", "onCreate: " + streamID + roomID);

            FirebaseDatabase database = FirebaseDatabase.getInstance();
            // Every reference hangs off the room id; usernameRef and studentUserNameRef both
            // address the room's username child.
            myRef = database.getReference(roomID);
            isStreamingRef = database.getReference(roomID + "/streaming");
            usernameRef = database.getReference(roomID + "/username");
            userIdRef = database.getReference(roomID + "/userId");
            studentStreamIdRef = database.getReference(roomID + "/studentStreamId");
            studentUserNameRef = database.getReference(roomID + "/username");
            sharedLinkRef = database.getReference(roomID + "/sharedLink");
            // The queue child holds one child per interruption ticket; the queue listener reads
            // them and onUserClicked deletes them by key.
            interruptionQueueRef = database.getReference(roomID).child("queue");

            toolbarNameTv.setText(teacherPreferenceManager.getPrefTeacherName());

            // Order matters here: setBottomSheet creates the adapter used by the listeners,
            // startLive creates the engine the buttons need, and initWhiteSdk must come before
            // getToken because the token callback calls joinRoom on mWhiteSdk.
            setBottomSheet();
            setDraggable();
            startLive();
            initWhiteSdk();
            getToken();
            streamedStudent = new Student();

            // liveBtn toggles publishing; it is hidden until startFirstTv starts the first
            // broadcast and reveals it.
            liveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEngine != null) {
                        publish();
                        startFirstTv.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(LiveActivity.this, "engine is not initialized", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            liveBtn.setVisibility(View.INVISIBLE);
            // First start: publishes, hides the prompt and shows liveBtn for later stop and start
            // toggles.
            startFirstTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEngine != null) {
                        publish();
                        startFirstTv.setVisibility(View.GONE);
                        liveBtn.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(LiveActivity.this, "engine is not initialized", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Tapping the preview slides the toolbar and live controls out or back in.
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Going full screen hides the bars only when the slide-out ends, through
                    // hideCallback; coming back makes them visible when the slide-in starts,
                    // through showCallback, so the animation can be seen.
                    if (!isFullScreen) {
                        YoYo.with(Techniques.SlideOutUp)
                                .duration(400)
                                .delay(100)
                                .onEnd(hideCallback)
                                .playOn(toolbar);
                        YoYo.with(Techniques.SlideOutDown)
                                .duration(400)
                                .delay(100)
                                .playOn(startLiveLayout);
                    } else {
                        YoYo.with(Techniques.SlideInDown)
                                .duration(400)
                                .onStart(showCallback)
                                .playOn(toolbar);
                        YoYo.with(Techniques.SlideInUp)
                                .duration(400)
                                .playOn(startLiveLayout);
                    }
                    // Flipped at once rather than when the animation ends, so a second tap during
                    // the animation plays the opposite slide.
                    isFullScreen = !isFullScreen;
                }
            });

            interruptionFla.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A visible thumbnail means a student stream is playing, so the button acts as
                    // close behind a confirm dialog; otherwise it accepts the pending
                    // interruption.
                    if (thumbPreviewFl.getVisibility() == View.VISIBLE) {
                        new AlertDialog.Builder(LiveActivity.this)
                                .setMessage("Tutup video dari siswa?")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        thumbPreviewFl.setVisibility(View.INVISIBLE);
                                        interruptionFla.setVisibility(View.INVISIBLE);
                                        // Stops the stream recorded in streamedStudent, the latest
                                        // room snapshot.
                                        mEngine.stopPlayingStream(streamedStudent.getStudentStreamId());
                                        streamedStudent.setStudentStreamId(null);
                                        streamedStudent.setStreaming(false);
                                        // Clears the stream id and writes streaming false under
                                        // the room node, keeping its queue and links, so listeners
                                        // see streaming false and no stream id.
                                        studentStreamIdRef.removeValue();
                                        isStreamingRef.setValue(false);
                                        // Empty again, so onUserClicked accepts any student,
                                        // including the one just closed.
                                        currentStudentStreamId = "";
                                    }
                                })
                                .setNegativeButton(android.R.string.no, null)
                                .setIcon(android.R.drawable.ic_dialog_alert).show();
                    } else {
                        thumbPreviewFl.setVisibility(View.VISIBLE);
                        if (mEngine != null) {
                            Log.i("ROOMID", "onClick: " + streamedStudent.getStudentStreamId());
                            mEngine.startPlayingStream(streamedStudent.getStudentStreamId(),
                                    new ZegoCanvas(thumbPreview));
                            // Recorded so onUserClicked and the periodic rotation treat this
                            // student as the one in the thumbnail.
                            currentStudentStreamId = streamedStudent.getStudentStreamId();
                            interruptionFla.setImageResource(R.drawable.ic_close);
                        }
                    }
                }
            });


        /*
            This callback keeps the queue tickets in sync and refreshes the user list*/

            queueListener = interruptionQueueRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // Cleared first so tickets deleted from the database also disappear from the
                    // list.
                    queueTickets.clear();

                    for (DataSnapshot ds : snapshot.getChildren()) {
                        QueueTicket queueTicket = ds.getValue(QueueTicket.class);
                        // Keeps the child key so the ticket can be deleted later in onUserClicked.
                        queueTicket.setKeyStamp(ds.getKey());
                        queueTickets.add(queueTicket);
                    }
                    // userAdapter exists here only because setBottomSheet builds it before
                    // this listener is added.
                    updateUserList(userListModel);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });

            closeWhiteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only hides the whiteboard panel; the whiteboard room stays joined.
                    whiteboardLayout.setVisibility(View.INVISIBLE);
                }
            });

            // Asks for camera and microphone; the request code matches the check in
            // onRequestPermissionsResult.
            requestPermission();
            // Loads the teacher's photo into the toolbar avatar, showing ic_person while it loads.
            Glide.with(this)
                    .load(teacherPreferenceManager.getImageUrl())
                    .centerInside()
                    .placeholder(R.drawable.ic_person)
                    .into(photoCiv);

        /*
            This callback is to update the thumbnail based on the firebase database*/

            roomListener = myRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // Any change under the room node, including queue tickets and the shared link,
                    // delivers the whole node here, deserialized into one Student.
                    streamedStudent = snapshot.getValue(Student.class);

                    if (streamedStudent != null) {
                        // Triggers when the node has streaming false and a student stream id while
                        // the thumbnail is hidden; for example streaming false with
                        // studentStreamId "7s1" shows the bouncing interruption button.
                        if ((streamedStudent.isStreaming() == false) &&
                                (streamedStudent.getStudentStreamId() != null) && (thumbPreviewFl.getVisibility() != View.VISIBLE)) {
                            interruptionFla.setImageResource(R.drawable.ic_interruption);
                            interruptionFla.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.BounceInDown)
                                    .duration(500)
                                    .playOn(interruptionFla);
                            // Writing streaming true makes the next snapshot fail the first test,
                            // so this branch runs once per request instead of firing again on its
                            // own write.
                            isStreamingRef.setValue(true);
                            String interruptingStreamId = streamedStudent.getUserId() + streamedStudent.getUsername();
                            Toast.makeText(LiveActivity.this, streamedStudent.getUsername() + " interrupts", Toast.LENGTH_SHORT).show();

                            if (interruptingStreamId.equals(currentPeriodicStreamId) && userListModel.size() > 1) {
                            }

                        }
                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });

            sharedLinkListener = sharedLinkRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // A null value, as when the link is deleted, leaves the text box and sharedUrl
                    // as they were.
                    if (snapshot.getValue(String.class) != null) {
                        linkEdt.setText(snapshot.getValue(String.class));
                        sharedUrl = snapshot.getValue(String.class);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });

            flipBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEngine != null) {
                        YoYo.with(Techniques.FlipInY)
                                .duration(1000)
                                .playOn(flipBtn);
                        // Inverted before the call so the engine receives the new side.
                        isFrontCamera = !isFrontCamera;
                        mEngine.useFrontCamera(isFrontCamera);
                    }
                }
            });

            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Patterns.WEB_URL also accepts host-only text such as "example.org", which is
                    // why a scheme is added below when missing.
                    if (!Patterns.WEB_URL.matcher(linkEdt.getText().toString()).matches()) {
                        Toast.makeText(LiveActivity.this, "Url is not valid", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LiveActivity.this, "Url is valid", Toast.LENGTH_SHORT).show();
                        String link = linkEdt.getText().toString();
                        sharedUrl = link.matches("(?i)https?://.*") ? link : "https://" + link;
                        sharedUrl = sharedUrl.replace("http:", "https:");
                        // Stored under the room's sharedLink so listeners on that child, this
                        // activity's own included, receive it; the page then opens in the
                        // half-expanded web sheet.
                        sharedLinkRef.setValue(sharedUrl);
                        bottomSheetBehavior2.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                        webView.loadUrl(sharedUrl);
                    }
                }
            });
        }
    }

    /**
     * Looks up every view the activity uses; preview and mContentView both point to
     * fullscreen_content, the main camera surface.
     */
    private void initView() {
        startLiveLayout = findViewById(R.id.start_live_layout);
        photoCiv = findViewById(R.id.live_account_photo_civ);
        mContentView = findViewById(R.id.fullscreen_content);
        liveBtn = findViewById(R.id.live_btn);
        homeBtn = findViewById(R.id.live_home_btn);
        userIdTv = findViewById(R.id.live_user_tv);
        preview = findViewById(R.id.fullscreen_content);
        previewLayout = findViewById(R.id.preview_layout);
        thumbPreviewFl = findViewById(R.id.preview_thumb_fl);
        thumbPreview = findViewById(R.id.preview_thumb_txv);
        toolbar = findViewById(R.id.live_tool_bar);
        userRv = findViewById(R.id.user_rv);
        userListBtn = findViewById(R.id.tool_bar_user_list_btn);
        bottomSheet = findViewById(R.id.bottom_sheet);
        viewerTotalTv = findViewById(R.id.viewer_total_tv);
        toolbarViewerTotalTv = findViewById(R.id.tool_bar_total_viewer_tv);
        interruptionFla = findViewById(R.id.live_interruption_fl);
        toolbarNameTv = findViewById(R.id.tool_bar_name_tv);
        whiteboardView = findViewById(R.id.whiteboard);
        loadingLayout = findViewById(R.id.loading_fl);
        loading = findViewById(R.id.loading);
        whiteFla = findViewById(R.id.live_whiteboard_fl);
        closeWhiteBtn = findViewById(R.id.close_btn);
        whiteboardLayout = findViewById(R.id.whiteboard_layout);
        flipBtn = findViewById(R.id.flip_btn);
        periodicPreviewFl = findViewById(R.id.preview_thumb_periodic_fl);
        periodicPreview = findViewById(R.id.preview_thumb_periodic_txv);
        linkEdt = findViewById(R.id.link_edt);
        shareBtn = findViewById(R.id.live_share_btn);
        shareBtnTB = findViewById(R.id.tool_bar_share_btn);
        webView = findViewById(R.id.live_webview);
        bottomSheetWeb = findViewById(R.id.web_bottom_sheet);
        startFirstTv = findViewById(R.id.start_first_tv);
    }


    private void loginRoom() {
        if (!isLoggedIn) {
            ZegoUser user = new ZegoUser(userID, username);
            mEngine.loginRoom(roomID, user);
            Toast.makeText(this, "logged in", Toast.LENGTH_SHORT).show();
        } else {
            mEngine.logoutRoom(roomID);
            Toast.makeText(this, "logged out", Toast.LENGTH_SHORT).show();
        }
        isLoggedIn = !isLoggedIn;
    }

    /**
     * Creates the engine once, logs in with user-status notifications and starts the local
     * preview. It then always writes the teacher's fields under the room node. It also runs after
     * the whiteboard join (joinRoom); that second call skips engine setup but writes the fields again.
     */
    private void startLive() {
        if (mEngine == null) {
            initZego();
            ZegoUser user = new ZegoUser(userID, username);
            ZegoRoomConfig config = new ZegoRoomConfig();
            config.isUserStatusNotify = true;
            // isUserStatusNotify makes the engine report users joining and leaving, which drives
            // onRoomUserUpdate and the viewer list.
            mEngine.loginRoom(roomID, user, config);
            ZegoCanvas canvas = new ZegoCanvas(preview);
            // The local camera preview starts on the full-screen view before any publishing.
            mEngine.startPreview(canvas);
            Utils.setBackground(LiveActivity.this, C.STUDENT_URL, thumbPreviewFl);
            Utils.setBackground(LiveActivity.this, teacherPreferenceManager.getImageUrl(), previewLayout);
        }


        // Only four of the fields set here are written, each to its own child, so other children
        // of the room node such as queue, sharedLink and studentStreamId are kept.
        Student student = new Student();
        student.setUserId(userID);
        student.setTeacherStreamId(streamID);
        student.setUsername(username);
        student.setWhiteUuid(whiteUUID);
        student.setWhiteRoomToken(whiteRoomToken);
        myRef.getDatabase().getReference(roomID + "/teacherStreamId").setValue(student.getTeacherStreamId());
        myRef.getDatabase().getReference(roomID + "/username").setValue(student.getUsername());
        myRef.getDatabase().getReference(roomID + "/userId").setValue(student.getUserId());
        // Writes whatever a newly built Student reports for streaming.
        myRef.getDatabase().getReference(roomID + "/streaming").setValue(student.isStreaming());
        loadingLayout.setVisibility(View.GONE);
        loading.hide();
    }

    /**
     * Toggles broadcasting of streamID. Starting publishes, turns on polish, whiten and sharpen
     * beauty effects combined as a bit mask, and restarts the preview; stopping ends publishing
     * and the preview. isLive flips after either branch.
     */
    private void publish() {
        if (!isLive) {
            mEngine.startPublishingStream(streamID);
            mEngine.enableBeautify(ZegoBeautifyFeature.POLISH.value() | ZegoBeautifyFeature.WHITEN.value() |
                    ZegoBeautifyFeature.SHARPEN.value());
            mEngine.startPreview(new ZegoCanvas(preview));
            liveBtn.setText("Stop");
            Toast.makeText(this, "Live started", Toast.LENGTH_SHORT).show();
        } else {
            mEngine.stopPublishingStream();
            mEngine.stopPreview();
            liveBtn.setText("Start");
            Toast.makeText(this, "Live stopped", Toast.LENGTH_SHORT).show();
        }

        isLive = !isLive;
    }

    private void pull() {
        if (!isPulled) {
            View previewView = findViewById(R.id.fullscreen_content);
            mEngine.startPlayingStream(streamID, new ZegoCanvas(previewView));
        } else {
            mEngine.stopPlayingStream(streamID);
        }
        isPulled = !isPulled;
    }

    /**
     * Gives the adapter the same userListModel and queueTickets instances the listeners change;
     * updateUserList passes them again and redraws after each change.
     */
    private void setUserList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        userAdapter = new UserAdapter(this);

        userAdapter.setUserList(userListModel, queueTickets);
        userAdapter.setLiveUserAdapterListener(userAdapterListener);
        userRv.setAdapter(userAdapter);
        userRv.setLayoutManager(linearLayoutManager);
    }

    /**
     * Called from the queue listener and from onRoomUserUpdate; it needs the userAdapter that
     * setUserList creates.
     */
    private void updateUserList(ArrayList<CustomZegoUser> userListModel) {
        userAdapter.setUserList(userListModel, queueTickets);
        userAdapter.notifyDataSetChanged();
    }

    /**
     * Clicking a viewer in the list puts that student into the thumbnail, replacing any student
     * already there.
     */
    private UserAdapter.LiveUserAdapterListener userAdapterListener = new UserAdapter.LiveUserAdapterListener() {
        @Override
        public void onUserClicked(CustomZegoUser customZegoUser) {
            // Stream ids follow the rule userID + userName joined with no separator. For example,
            // "7" and "s1" give "7s1". The same rule is used by the room listener, setCountDown and
            // changeStudentStreamId, so all of them must match.
            if (!currentStudentStreamId.equals(customZegoUser.getZegoUser().userID + customZegoUser.getZegoUser().userName)) {
                // The writes go in this order: streaming false, the student's name and stream id,
                // the teacher's userId, then streaming true. Because the thumbnail is made visible
                // in the same click, the room listener's interruption branch, which needs it
                // hidden, does not run for these writes.
                isStreamingRef.setValue(false);
                thumbPreviewFl.setVisibility(View.VISIBLE);
                interruptionFla.setVisibility(View.VISIBLE);
                interruptionFla.setImageResource(R.drawable.ic_close);
                studentUserNameRef.setValue(customZegoUser.getZegoUser().userName);
                studentStreamIdRef.setValue(customZegoUser.getZegoUser().userID + customZegoUser.getZegoUser().userName);
                userIdRef.setValue(userID);
                isStreamingRef.setValue(true);
                // Stops the previous student's stream before the new one plays in the same
                // thumbnail view.
                mEngine.stopPlayingStream(currentStudentStreamId);
                mEngine.startPlayingStream(customZegoUser.getZegoUser().userID + customZegoUser.getZegoUser().userName,
                        new ZegoCanvas(thumbPreview));
                currentStudentStreamId = customZegoUser.getZegoUser().userID + customZegoUser.getZegoUser().userName;

                // Removes every queue ticket belonging to the chosen student. The queue listener
                // then refreshes the list. keyStamp holds the Firebase child key set by the queue
                // listener.
                for (QueueTicket queueTicket : queueTickets) {
                    if (currentStudentStreamId.equals(queueTicket.getStudentStreamId())) {
                        interruptionQueueRef.child(queueTicket.getKeyStamp()).removeValue();
                    }
                }
            } else {
                Toast.makeText(LiveActivity.this, customZegoUser.getZegoUser().userName +
                        " is already streaming", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Turns on JavaScript and DOM storage for shared pages and turns off file access; a plain
     * WebViewClient keeps link navigation inside this WebView instead of sending it to a browser.
     */
    private void initWebview() {
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().supportZoom();
        webView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom works through the built-in controls while the on-screen zoom buttons stay
        // hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient());
    }

    /**
     * Sets up the viewer list sheet and the web page sheet, both starting hidden, then builds the
     * adapter and the toolbar buttons that toggle the sheets.
     */
    private void setBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A fully expanded sheet hides the toolbar and live controls and sets
                // isFullScreen, so the next tap on the preview slides them back in.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    YoYo.with(Techniques.SlideOutUp)
                            .duration(400)
                            .delay(100)
                            .onEnd(hideCallback)
                            .playOn(toolbar);
                    YoYo.with(Techniques.SlideOutDown)
                            .duration(400)
                            .delay(100)
                            .playOn(startLiveLayout);
                    isFullScreen = true;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        bottomSheetBehavior2 = BottomSheetBehavior.from(bottomSheetWeb);
        bottomSheetBehavior2.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior2.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    YoYo.with(Techniques.SlideOutUp)
                            .duration(400)
                            .delay(100)
                            .onEnd(hideCallback)
                            .playOn(toolbar);
                    YoYo.with(Techniques.SlideOutDown)
                            .duration(400)
                            .delay(100)
                            .playOn(startLiveLayout);
                    isFullScreen = true;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        setUserList();

        userListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes the adapter before opening so the list matches the latest viewers and
                // tickets; a sheet in any state other than hidden is closed.
                userAdapter.setUserList(userListModel, queueTickets);
                userAdapter.notifyDataSetChanged();
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }
        });

        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed so the home button gets the same leave
                // confirmation.
                onBackPressed();
            }
        });

        whiteFla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the web page sheet between hidden and half-expanded.
                if (bottomSheetBehavior2.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetBehavior2.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                } else {
                    bottomSheetBehavior2.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }
        });
    }

    /**
     * Asks before leaving. On yes it stops publishing, leaves the Zego room and runs the default
     * back handling, then destroys the engine asynchronously and shows a toast when that
     * completes.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(LiveActivity.this)
                .setMessage("Do you want to left the live?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        mEngine.stopPublishingStream();
                        mEngine.logoutRoom(roomID);
                        LiveActivity.super.onBackPressed();
                        ZegoExpressEngine.destroyEngine(new IZegoDestroyCompletionCallback() {
                            @Override
                            public void onDestroyCompletion() {
                                Toast.makeText(LiveActivity.this,
                                        "Log out", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .setIcon(android.R.drawable.ic_dialog_alert).show();

    }

    /**
     * Makes the bars visible at the start of a slide-in so the animation can be seen.
     */
    private YoYo.AnimatorCallback showCallback = new YoYo.AnimatorCallback() {
        @Override
        public void call(Animator animator) {
            startLiveLayout.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Hides the bars after a slide-out so they stay out of sight and take no touches.
     */
    private YoYo.AnimatorCallback hideCallback = new YoYo.AnimatorCallback() {
        @Override
        public void call(Animator animator) {
            startLiveLayout.setVisibility(View.INVISIBLE);
            toolbar.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        hideUISystem();
    }

    /**
     * The sticky immersive flag lets a swipe show the bars briefly, after which the system hides
     * them again.
     */
    private void hideUISystem() {
        // Immersive full screen: hide the status and navigation bars
        mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The database listeners exist only when the extras were passed.
        if (myRef != null) {
            // Removing the listeners stops Firebase from calling back into a destroyed activity.
            interruptionQueueRef.removeEventListener(queueListener);
            myRef.removeEventListener(roomListener);
            sharedLinkRef.removeEventListener(sharedLinkListener);
        }
    }

    /**
     * Asks for camera and microphone together, only when either is missing; below API 23
     * permissions are granted at install, so no request is made.
     */
    private void requestPermission() {
        String[] permissionList = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissionList, 101);
            }
        }
    }

    /**
     * Creates the engine with a 360 by 640 capture and encode size and attaches the event handler
     * that keeps the viewer list. It must run before any other mEngine call.
     */
    private void initZego() {
        mVideoConfig = new ZegoVideoConfig();
        mVideoConfig.setCaptureResolution(360, 640);
        mVideoConfig.setEncodeResolution(360, 640);
        mEngine = ZegoExpressEngine.createEngine(appID, appSign, true, ZegoScenario.GENERAL,
                getApplication(), null);
        mEngine.setVideoConfig(mVideoConfig);
        mEngine.setEventHandler(new IZegoEventHandler() {
            @Override
            public void onRoomStreamUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoStream> streamList) {
                AppLogger.getInstance().i("onRoomStreamUpdate: roomID = " + roomID + ", updateType = " + updateType);
                for (int i = 0; i < streamList.size(); i++) {
                    ZegoStream stream = streamList.get(i);
                    AppLogger.getInstance().i("streamID = " + stream.streamID);
                }
            }

            @Override
            public void onRoomUserUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoUser> userList) {
                AppLogger.getInstance().i("onRoomUserUpdate: roomID = " + roomID + ", updateType = " + updateType);

                for (int i = 0; i < userList.size(); i++) {
                    ZegoUser user = userList.get(i);
                    AppLogger.getInstance().i("userID = " + user.userID + ", userName = " + user.userName +
                            userList.size());
                }

                // Update user list
                for (int i = 0; i < userList.size(); i++) {
                    // ADD appends users not already listed, with queue data taken from the current
                    // tickets; DELETE drops the entry with the same userID.
                    if (updateType == ZegoUpdateType.ADD) {

                        if (Utils.isContains(userListModel, userList.get(i)) == false) {
                            userListModel.add(new CustomZegoUser(userList.get(i),
                                    Utils.getQueue(userList.get(i), queueTickets), String.valueOf(Utils.getQueue(userList.get(i).userID +
                                    userList.get(i).userName, queueTickets))));
                        }

                    } else if (updateType == ZegoUpdateType.DELETE) {
                        for (int j = 0; j < userListModel.size(); j++) {
                            if (userListModel.get(j).getZegoUser().userID.equals(
                                    userList.get(i).userID)
                            ) {
                                userListModel.remove(Utils.getPosition(userListModel, userList.get(i)));
                            }
                        }
                    }

                }
                updateUserList(userListModel);

                String viewerTotal;
                // Example: three viewers show "3 Viewer" here and "3" in the toolbar; none shows
                // "No Viewer".
                if (userListModel.size() == 0) {
                    viewerTotal = "No Viewer";
                } else {
                    viewerTotal = userListModel.size() + " Viewer";
                }
                viewerTotalTv.setText(viewerTotal);
                toolbarViewerTotalTv.setText(String.valueOf(userListModel.size()));
                // Restarts the rotation timer and starts or stops the periodic preview for the new
                // count.
                setCountDown(userListModel.size());
            }

            @Override
            public void onRoomStateUpdate(String roomID, ZegoRoomState state, int errorCode,
                                          JSONObject extendedData) {
            }


            @Override
            public void onDebugError(int errorCode, String funcName, String info) {
            }

            @Override
            public void onPlayerStateUpdate(String streamID, ZegoPlayerState state, int errorCode,
                                            JSONObject extendedData) {
            }

            @Override
            public void onPublisherStateUpdate(String streamID, ZegoPublisherState state,
                                               int errorCode, JSONObject extendedData) {
            }

            @Override
            public void onRoomStreamExtraInfoUpdate(String roomID, ArrayList<ZegoStream> streamList) {
                super.onRoomStreamExtraInfoUpdate(roomID, streamList);
            }

            @Override
            public void onRoomOnlineUserCountUpdate(String roomID, int count) {
                super.onRoomOnlineUserCountUpdate(roomID, count);
            }
        });
    }

    private void destroyZego() {
        mEngine.logoutRoom(roomID);
        ZegoExpressEngine.destroyEngine(new IZegoDestroyCompletionCallback() {
            @Override
            public void onDestroyCompletion() {
                Toast.makeText(LiveActivity.this, "Engine destroyed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only the student thumbnail frame can be dragged; onTouch moves it.
     */
    private void setDraggable() {
        thumbPreviewFl.setOnTouchListener(this);
    }

    /**
     * Example: a view at x 100 touched at raw x 150 gives dX of -50, and moving the finger to raw
     * x 220 puts the view at x 170. Raw screen coordinates are used because the view moves under
     * the finger.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dX = view.getX() - motionEvent.getRawX();
                dY = view.getY() - motionEvent.getRawY();
                lastAction = MotionEvent.ACTION_DOWN;
                break;

            case MotionEvent.ACTION_MOVE:
                view.setY(motionEvent.getRawY() + dY);
                view.setX(motionEvent.getRawX() + dX);
                lastAction = MotionEvent.ACTION_MOVE;
                break;

            case MotionEvent.ACTION_UP:
                // An up that directly follows a down, with no move between them, counts as a tap.
                if (lastAction == MotionEvent.ACTION_DOWN)
                    Toast.makeText(LiveActivity.this, "Clicked!", Toast.LENGTH_SHORT).show();
                break;

            default:
                // Other actions, such as cancel, are not consumed.
                return false;
        }
        return true;
    }

    /**
     * Creates and logs in the engine only if it does not exist yet, using the same steps as
     * startLive but the fixed TEACHER_URL background for the main preview.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            if (mEngine == null) {
                initZego();
                ZegoUser user = new ZegoUser(userID, username);
                ZegoRoomConfig config = new ZegoRoomConfig();
                config.isUserStatusNotify = true;
                mEngine.loginRoom(roomID, user, config);
                ZegoCanvas canvas = new ZegoCanvas(preview);
                mEngine.startPreview(canvas);
                Utils.setBackground(LiveActivity.this, C.STUDENT_URL, thumbPreviewFl);
                Utils.setBackground(LiveActivity.this, C.TEACHER_URL, previewLayout);
            }
        }
    }

    /**
     * Requests a whiteboard room from the API. When code is 200 it reads msg.room.uuid and
     * msg.roomToken into the fields and preferences; joinRoom is called after that check either
     * way.
     */
    private void getToken() {
        ApiFactory.getWhiteApiService().GET_TOKEN().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        // The Gson body is turned back into text and parsed again with org.json; a
                        // missing key throws JSONException, which skips joinRoom.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            whiteUUID = jsonObject.getJSONObject("msg").getJSONObject("room").getString("uuid");
                            whiteRoomToken = jsonObject.getJSONObject("msg").getString("roomToken");
                            teacherPreferenceManager.setPrefUuid(whiteUUID);
                            teacherPreferenceManager.setPrefWhiteRoomToken(whiteRoomToken);
                        } else {
                            Toast.makeText(LiveActivity.this, "Fail to get token", Toast.LENGTH_SHORT).show();
                        }
                        joinRoom();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network failures are only logged, so no whiteboard join follows.
                Log.d(this.getClass().getSimpleName(), "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Creates the whiteboard client on whiteboardView; joinRoom later uses it from the token
     * callback, so it must exist first.
     */
    private void initWhiteSdk() {
        WhiteSdkConfiguration configuration = new WhiteSdkConfiguration(
                DeviceType.touch, 10.0, 0.1);
        mWhiteSdk = new WhiteSdk(whiteboardView, this, configuration);
    }

    /**
     * Joins the whiteboard room with the fetched uuid and token, registering this activity for
     * room callbacks. On success it stores the room, applies the default tool and runs startLive
     * again; failures are only logged.
     */
    private void joinRoom() {
        RoomParams params = new RoomParams(whiteUUID, whiteRoomToken);
        mWhiteSdk.joinRoom(params, this, new Promise<Room>() {
            @Override
            public void then(Room room) {
                mWhiteRoom = room;
                Log.e("WHITEBOARD", "SUCCESS " + room.toString());
                initWhiteMemberState();
                startLive();
            }

            @Override
            public void catchEx(SDKError sdkError) {
                Log.e("WHITEBOARD", "joinRoom catchEx sdkError: " + sdkError.getJsStack());
            }
        });
    }

    /**
     * randomColor fills mColorArray first, then pencil builds its state with that color and sends
     * it to the room just joined. The null views leave the button highlights as they are.
     */
    private void initWhiteMemberState() {
        randomColor(null);
        pencil(null);
    }

    /**
     * Builds a new pencil state with the current color and width, sends it, and moves the
     * highlight to the tapped button.
     */
    public void pencil(View v) {

        MemberState memberState = new MemberState();
        memberState.setCurrentApplianceName("pencil");
        memberState.setStrokeColor(mColorArray);
        memberState.setStrokeWidth(mCurrentThickness);
        setMemberState(memberState);
        // At startup, with v null, this greys the pencil button chosen in onCreate and highlights
        // nothing.
        if (selectedViewId != 0) {
            findViewById(selectedViewId)
                    .setBackgroundColor(getResources().getColor(R.color.grey));
        }
        if (v != null) {
            v.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            selectedViewId = v.getId();
        }
    }

    /**
     * Same flow as pencil but with no color or width, so a later randomColor call writes a stroke
     * color into the eraser state.
     */
    public void eraser(View view) {
        MemberState memberState = new MemberState();
        memberState.setCurrentApplianceName("eraser");
        setMemberState(memberState);
        if (selectedViewId != 0) {
            findViewById(selectedViewId)
                    .setBackgroundColor(getResources().getColor(R.color.grey));
        }
        if (view != null) {
            view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            selectedViewId = view.getId();
        }
    }

    /**
     * nextInt(256) gives each channel a value from 0 to 255. The new color applies at once only if
     * a tool state exists; otherwise the next pencil call picks it up.
     */
    public void randomColor(View view) {
        int r = mRandom.nextInt(256), g = mRandom.nextInt(256), b = mRandom.nextInt(256);
        mColorArray[0] = r;
        mColorArray[1] = g;
        mColorArray[2] = b;
        if (mCurrentMemberState != null) {
            mCurrentMemberState.setStrokeColor(mColorArray);
            setMemberState(mCurrentMemberState);
        }
    }

    /**
     * Always records the state, but sends it only after the whiteboard room has been joined.
     */
    private void setMemberState(MemberState memberState) {
        mCurrentMemberState = memberState;
        if (mWhiteRoom != null) {
            mWhiteRoom.setMemberState(memberState);
        }
    }

    /**
     * Called with the viewer count on every user update. Example: 3 viewers give 3 × 60 × 1000 ×
     * 120 = 21,600,000 ms, ticking every 20,000 ms.
     */
    private void setCountDown(long userSize) {
        long duration = userSize * 60L * 1000L * 120L;
        // The duration is fixed when the timer is first built; later calls cancel and restart that
        // same timer, so the count passed then only affects the preview steps below.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(duration, 20000) {
                public void onTick(long millisUntilFinished) {
                    // Rotation needs at least two viewers.
                    if (userListModel.size() > 1) {
                        changeStudentStreamId();
                        Toast.makeText(LiveActivity.this, "Change periodic preview", Toast.LENGTH_SHORT).show();
                    }
                    Toast.makeText(LiveActivity.this, "20 s passed", Toast.LENGTH_SHORT).show();
                }

                public void onFinish() {
                    // Restarting on finish keeps the ticks going until the timer is cancelled.
                    countDownTimer.start();
                }

            }.start();
        } else {
            countDownTimer.cancel();
            countDownTimer.start();
        }

        // With two or more viewers and no periodic stream yet, the viewer at the saved index plays
        // in the small preview.
        if (userListModel.size() > 1 && currentPeriodicStreamId.isEmpty()) {
            periodicPreviewFl.setVisibility(View.VISIBLE);
            String streamId = userListModel.get(currentPeriodicStreamIdIdx).getZegoUser().userID +
                    userListModel.get(currentPeriodicStreamIdIdx).getZegoUser().userName;
            mEngine.startPlayingStream(streamId, new ZegoCanvas(periodicPreview));
            currentPeriodicStreamId = streamId;
        }

        // With no viewers it hides the preview, stops its stream and the timer, and resets the
        // index and id so the next viewer starts fresh.
        if (userListModel.size() == 0) {
            periodicPreviewFl.setVisibility(View.INVISIBLE);
            if (!currentPeriodicStreamId.isEmpty()) {
                mEngine.stopPlayingStream(currentPeriodicStreamId);
            }
            countDownTimer.cancel();
            currentPeriodicStreamId = "";
            currentPeriodicStreamIdIdx = 0;
        }
    }

    /**
     * Moves the periodic preview to the next viewer, wrapping at the end; with 3 viewers, index 2
     * advances to 3 and becomes 0.
     */
    private void changeStudentStreamId() {
        currentPeriodicStreamIdIdx++;

        if (currentPeriodicStreamIdIdx == userListModel.size()) {
            currentPeriodicStreamIdIdx = 0;
        }

        // Stops the old periodic stream before the next one starts.
        if (!currentPeriodicStreamId.isEmpty() && userListModel.size() > 1) {
            mEngine.stopPlayingStream(currentPeriodicStreamId);
        }
        String streamId = userListModel.get(currentPeriodicStreamIdIdx).getZegoUser().userID +
                userListModel.get(currentPeriodicStreamIdIdx).getZegoUser().userName;

        // A viewer already playing in the thumbnail is skipped by advancing again, so the periodic
        // preview does not repeat the thumbnail's student.
        if (!currentStudentStreamId.equals(streamId)) {
            mEngine.startPlayingStream(streamId, new ZegoCanvas(periodicPreview));
            currentPeriodicStreamId = streamId;
        } else changeStudentStreamId();
    }

    @Override
    public void onPhaseChanged(RoomPhase phase) {

    }

    @Override
    public void onRoomStateChanged(RoomState modifyState) {

    }

    @Override
    public void onBeingAbleToCommitChange(boolean isAbleToCommit) {

    }

    @Override
    public void onDisconnectWithError(Exception e) {

    }

    @Override
    public void onKickedWithReason(String reason) {

    }

    @Override
    public void onCatchErrorWhenAppendFrame(long userId, Exception error) {

    }

    private void initMediaPlayer() {
    }
}
