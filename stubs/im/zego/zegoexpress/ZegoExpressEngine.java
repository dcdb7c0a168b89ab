/*
 * Stand-in for the Zego Express SDK engine (im.zego:express-video, which no registry here serves;
 * camera, encoder and streaming service are not rebuilt). It keeps what a device would do as state
 * (preview canvas, published stream, played streams, camera) and joins engines of one process in
 * rooms: an engine that logs in with isUserStatusNotify hears, on the main thread, the users of
 * other engines in its room come (ADD) and go (DELETE). The first engine created is the app's own
 * (the SDK's single engine); later ones stand for other devices, such as viewers in tests.
 */
package im.zego.zegoexpress;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores each preview, publish, play, beautify and camera call as a plain field and does no
 * capture, encoding or networking, unlike the Zego SDK. Rooms exist only among the engines of this
 * process held in engines. Each createEngine call adds another engine, whereas the SDK keeps a
 * single engine.
 */
public class ZegoExpressEngine {
    private static final List<ZegoExpressEngine> engines = new ArrayList<>();

    private IZegoEventHandler eventHandler;
    private ZegoVideoConfig videoConfig;
    private String roomID;
    private ZegoUser user;
    private boolean userStatusNotify;
    private ZegoCanvas previewCanvas;
    private String publishingStreamID;
    private int beautifyFeature;
    private boolean frontCamera = true;
    private final Map<String, ZegoCanvas> playingStreams = new LinkedHashMap<>();

    public static ZegoExpressEngine createEngine(long appID, String appSign, boolean isTestEnv,
                                                 ZegoScenario scenario, Application application,
                                                 IZegoEventHandler eventHandler) {
        ZegoExpressEngine engine = new ZegoExpressEngine();
        engine.eventHandler = eventHandler;
        engines.add(engine);
        return engine;
    }

    /** Destroys the app's engine (the first one alive), leaving its room first. */
    public static void destroyEngine(final IZegoDestroyCompletionCallback callback) {
        if (!engines.isEmpty()) {
            ZegoExpressEngine engine = engines.get(0);
            if (engine.roomID != null) {
                engine.logoutRoom(engine.roomID);
            }
            engine.stopPublishingStream();
            engine.stopPreview();
            engine.playingStreams.clear();
            engines.remove(engine);
        }
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onDestroyCompletion();
                }
            });
        }
    }

    public void setEventHandler(IZegoEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setVideoConfig(ZegoVideoConfig videoConfig) {
        this.videoConfig = videoConfig;
    }

    public void loginRoom(String roomID, ZegoUser user) {
        loginRoom(roomID, user, new ZegoRoomConfig());
    }

    /**
     * Login completes at once and raises no onRoomStateUpdate or stream updates, unlike the SDK,
     * which connects to a server and reports the room state. Only engines of this process already
     * in the same room learn of the user.
     */
    public void loginRoom(String roomID, ZegoUser user, ZegoRoomConfig config) {
        this.roomID = roomID;
        this.user = user;
        this.userStatusNotify = config.isUserStatusNotify;
        ArrayList<ZegoUser> present = new ArrayList<>();
        for (ZegoExpressEngine other : others()) {
            present.add(other.user);
            other.notifyUsers(ZegoUpdateType.ADD, user);
        }
        if (!present.isEmpty()) {
            notifyUsers(ZegoUpdateType.ADD, present.toArray(new ZegoUser[0]));
        }
    }

    public void logoutRoom(String roomID) {
        if (!roomID.equals(this.roomID)) {
            return;
        }
        for (ZegoExpressEngine other : others()) {
            other.notifyUsers(ZegoUpdateType.DELETE, user);
        }
        this.roomID = null;
    }

    public void startPreview(ZegoCanvas canvas) {
        previewCanvas = canvas;
    }

    public void stopPreview() {
        previewCanvas = null;
    }

    public void startPublishingStream(String streamID) {
        publishingStreamID = streamID;
    }

    public void stopPublishingStream() {
        publishingStreamID = null;
    }

    public void enableBeautify(int featureBitmask) {
        beautifyFeature = featureBitmask;
    }

    public void startPlayingStream(String streamID, ZegoCanvas canvas) {
        playingStreams.put(streamID, canvas);
    }

    public void stopPlayingStream(String streamID) {
        playingStreams.remove(streamID);
    }

    public void useFrontCamera(boolean enable) {
        frontCamera = enable;
    }

    private List<ZegoExpressEngine> others() {
        List<ZegoExpressEngine> others = new ArrayList<>();
        for (ZegoExpressEngine engine : engines) {
            if (engine != this && roomID != null && roomID.equals(engine.roomID)) {
                others.add(engine);
            }
        }
        return others;
    }

    private void notifyUsers(final ZegoUpdateType updateType, ZegoUser... users) {
        if (!userStatusNotify || eventHandler == null) {
            return;
        }
        final String room = roomID;
        final ArrayList<ZegoUser> userList = new ArrayList<>();
        Collections.addAll(userList, users);
        post(new Runnable() {
            @Override
            public void run() {
                eventHandler.onRoomUserUpdate(room, updateType, userList);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
