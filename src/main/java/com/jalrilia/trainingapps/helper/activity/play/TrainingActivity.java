package com.jalrilia.trainingapps.helper.activity.play;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.jalrilia.api.helper.model.JalriliaRemoteDevice;
import com.jalrilia.content.VideoObject;
import com.jalrilia.remotedisplay.model.json.CommandResponse;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.fragment.PlayFragment;

import java.util.ArrayList;
import java.util.HashMap;

import app.core.AppConfig;
import app.discovery.MultiplayerState;
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent;
import multiplayer.socket.MultiSocketManager;
import unnamed.DateFormatter;
import app.core.AuthSessionStore;
import app.core.TrainingState2;
import app.core.TrainingMode;
import app.core2.ResistanceConstants;
import app.device2.DeviceIdentifierProvider;
import app.play.callbacks.InjectedActivityBase;
import app.play.listeners.PlaySettingsFragment;
import app.play.listeners.RtcMuteEventHandler;
import app.play.listeners.RtcState;
import com.jalrilia.training.Keys;
import io.agora.rtc2.RtcEngine;
import app.play.listeners.VideoPlayerFragment;
import app.quality.MediaFormat;
import app.remotedisplay.Analytics;
import app.remotedisplay.RemoteDisplayDelegate2;
import app.settings.ApplicationStateHandler;
import app.resources.SettingsRepository;
import download.DownloadTracker;
import mapmode.MapModeTrainingFragment3;
import remotedisplay.RemoteDisplayDelegate;
import trainingviews.PlayerLayout;

/**
 * The in-training host. The screen that starts a training puts it in AgoraEngineWrapper (the mode,
 * the video, its sections, coordinates and coaching intervals); this activity shows the play
 * fragment of that mode in fragment_container and keeps the play manager that the fragments
 * drive. The DI graph fills the repositories (ActivityComponentImpl.injectTrainingActivity).
 * It is the play manager's listener and passes each event on to the play fragment, when that
 * fragment hears them.
 */
public class TrainingActivity extends InjectedActivityBase implements PlayActivityListener, RemoteDisplayDelegate {
    private static final String SUMMARY_TAG = "training_summary";

    public DeviceIdentifierProvider deviceIdentifierRepository;
    public SettingsRepository settingsRepository;
    public DownloadTracker downloadRepository;
    public AuthSessionStore tokenManager;
    public ApplicationStateHandler applicationStateHandler;
    public AppConfig appConfig;

    public TrainingMode trainingMode = TrainingMode.UNKNOWN;
    /** The played video; none in free ride and workout. */
    public VideoObject video;
    /** False until the player of the play fragment is ready. */
    public boolean isPlayerReady;
    public TrainingPlayManager playManager;
    /** The play fragment of the mode; none in map mode, whose fragment is no play fragment. */
    public PlayFragment2 trainingFragment;
    public PlayerLayout layoutMode;
    /** The free ride's objective (duration, distance or calories); none unless one is set. */
    public com.jalrilia.profile.activities.objectif.BraleLioInput challengeInput;
    /** The remote display's side of the training (its commands and the video shown on it). */
    public RemoteDisplayDelegate2 remoteDisplayHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AgoraEngineWrapper wrapper = AgoraEngineWrapper.INSTANCE;
        // The wrapper's modes carry the names of the training modes.
        trainingMode = TrainingMode.valueOf(wrapper.getPlayMode().name());
        if (trainingMode != TrainingMode.FREE_RIDE && trainingMode != TrainingMode.WORKOUT) {
            // A map-mode start hands its track as the wrapper's map (ContentStartActionLambda's setMap).
            video = trainingMode == TrainingMode.MAP ? wrapper.getMapObject() : wrapper.getCurrentVideo();
        }
        // A resumable start carries the suspended activity in its extras (the details screen puts them);
        // a challenge start or a suspended session's pick has set it on the wrapper already.
        android.content.Intent intent = getIntent();
        // The free ride's objective, which startCyroRio hands on from the objective form.
        challengeInput = intent != null ? intent.getParcelableExtra("challenge_input") : null;
        wrapper.setResumedActivity(intent != null && intent.getBooleanExtra("is_resumable", false)
                ? new AgoraEngineWrapper.ResumedActivity(intent.getIntExtra("resumable_activity_id", 0),
                        intent.getIntExtra("resumable_elapsed_time", 0), intent.getIntExtra("resumable_distance", 0),
                        intent.getIntExtra("resumable_accumulated_watts", 0), intent.getLongExtra("resumable_video_resume_time", 0L))
                : wrapper.getResumedActivity());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        remoteDisplayHelper = new RemoteDisplayDelegate2();
        remoteDisplayHelper.setRemoteDisplayManager(Analytics.INSTANCE);
        remoteDisplayHelper.setContext(this);
        remoteDisplayHelper.setSettingsRepository(settingsRepository);
        getLifecycle().addObserver(remoteDisplayHelper);
        setContentView(R.layout.activity_training);
        // A paired display mirrors the video training: it plays the video (speed playback) and shows the live
        // values (the play manager's signage mode), its position leading the training's.
        boolean mirrored = video != null && Analytics.isConnected() && canShowVideo(trainingMode, false);
        playManager = new TrainingPlayManager(this, null, video, null, null, trainingMode, mirrored, false,
                new ArrayList<>(wrapper.getSections()), new ArrayList<>(wrapper.getCoordinates()),
                new HashMap<>(wrapper.getCoordinateMap()), new ArrayList<>(wrapper.getCoachingIntervals()),
                ResistanceConstants.getUserSession(), null);
        // A multiplayer launch marks the wrapper; the play manager races with the others then.
        playManager.setMultiplayerActive(wrapper.isMultiplayer());
        MultiplayerEvent event = MultiplayerState.INSTANCE.getCurrentEvent();
        if (wrapper.isMultiplayer() && event != null) {
            // The ride that the details joined, and its voice channel (the engine of the Agora key; none without it).
            playManager.setMultiplayerEvent(event);
            playManager.setAgoraChannel(voiceChannel());
            // The race's socket in the event's room: TrainingStateCallback applies the room's state to the play manager.
            playManager.setServiceSocket(new MultiSocketManager(event.getId(), playManager.getUserContext(),
                    DateFormatter.isPreprod(this), new TrainingStateCallback(playManager), tokenManager));
            playManager.getServiceSocket().connect();
        }
        playManager.setPlayListener(this);
        playManager.setSignageMode(mirrored);
        if (mirrored) startRemoteDisplay();
        if (savedInstanceState == null) {
            Fragment fragment;
            if (trainingMode == TrainingMode.MAP) {
                fragment = new MapModeTrainingFragment3();
            } else if (trainingMode == TrainingMode.FREE_RIDE) {
                trainingFragment = new cyrorio.CyroRioFragment();
                fragment = trainingFragment;
            } else if (trainingMode == TrainingMode.WORKOUT) {
                trainingFragment = new app.workout.play.CyroRioFragment();
                fragment = trainingFragment;
            } else {
                trainingFragment = new PlayFragment();
                fragment = trainingFragment;
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        } else {
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (shown instanceof PlayFragment2) {
                trainingFragment = (PlayFragment2) shown;
            }
        }
    }

    /**
     * Back asks: a started training pauses, its summary offering Resume and Finish (the play fragment's
     * finishOrPause, which leaves a paused one as it is); one not started or finished is left, and the play
     * settings over it are closed.
     */
    @Override
    public void onBackPressed() {
        if (playManager.getState() != TrainingState2.STARTED
                || getSupportFragmentManager().getBackStackEntryCount() > 0) super.onBackPressed();
        else if (trainingFragment != null) trainingFragment.finishOrPause();
        // The map screen is no play fragment: Back pauses its ride as finishOrPause does.
        else if (trainingMode == TrainingMode.MAP) { if (!playManager.getPaused()) playManager.pauseTraining(true, false); }
        else super.onBackPressed();
    }

    private RtcState voiceChannel() {
        RtcState channel = new RtcState();
        channel.eventHandler = new RtcMuteEventHandler();
        try {
            channel.engine = RtcEngine.create(this, Keys.INSTANCE.agoraAppId(), channel.eventHandler);
        } catch (Exception e) {
            return null;
        }
        return channel;
    }

    /** Opens the play settings over the training, where the quality of the player's video is picked. */
    public void showQualitySelector(VideoPlayerFragment player, MediaFormat current) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, new PlaySettingsFragment(player, video, current, playManager,
                        deviceIdentifierRepository.getDeviceIdentifier()))
                .addToBackStack(null)
                .commit();
    }

    public AppConfig getJalriliaContext() {
        return appConfig;
    }

    public VideoObject getSelectedVideo() {
        return video;
    }

    public boolean isReady() {
        return isPlayerReady;
    }

    public TrainingPlayManager getPlayManager() {
        return playManager;
    }

    public TrainingPlayManager playManager() {
        return playManager;
    }

    public PlayFragment2 getTrainingFragment() {
        return trainingFragment;
    }

    /** The fragment that holds the play controls: the play fragment of the mode. */
    public PlayFragment2 getControlsFragment() {
        return trainingFragment;
    }

    public TrainingMode getTrainingMode() {
        return trainingMode;
    }

    /** The tag of the summary fragment the play manager shows when the training ends. */
    public String getSummaryTag() {
        return SUMMARY_TAG;
    }

    /** The play fragment, when it hears the training's events; null in map mode. */
    private PlayActivityListener fragmentListener() {
        return trainingFragment instanceof PlayActivityListener ? (PlayActivityListener) trainingFragment : null;
    }

    /** The video play fragment (PlayFragment), which hears the training as a TrainingListener; null in the other modes. */
    private TrainingListener videoListener() {
        return trainingFragment instanceof TrainingListener ? (TrainingListener) trainingFragment : null;
    }

    /** The mirrored video plays on the display as the training runs. */
    private void playOnDisplay(boolean playing) {
        if (!playManager.getSignageMode()) return;
        if (playing) Analytics.INSTANCE.playVideo(this, video.getHashId(), playManager.getSpeedRatio());
        else Analytics.INSTANCE.pauseVideo(this, video.getHashId());
    }

    @Override
    public void onTrainingPaused() {
        playOnDisplay(false);
        PlayActivityListener listener = fragmentListener();
        if (listener != null) listener.onTrainingPaused();
        TrainingListener video = videoListener();
        if (video != null) video.onTrainingPause();
    }

    @Override
    public void onTrainingResumed() {
        playOnDisplay(true);
        PlayActivityListener listener = fragmentListener();
        if (listener != null) listener.onTrainingResumed();
        TrainingListener video = videoListener();
        if (video != null) {
            playManager.getPlayUiController().hide();
            video.onTrainingResume();
        }
    }

    @Override
    public void onRunStarted() {
        playOnDisplay(true);
        PlayActivityListener listener = fragmentListener();
        // The equipment's tick starts the run on its own thread; the play fragment changes its views on the UI thread.
        if (listener != null) runOnUiThread(listener::onRunStarted);
        TrainingListener video = videoListener();
        if (video != null) {
            runOnUiThread(() -> {
                playManager.getPlayUiController().hide();
                video.onTrainingStart();
            });
        }
    }

    @Override
    public void onTrainingStopped() {
        PlayActivityListener listener = fragmentListener();
        if (listener != null) listener.onTrainingStopped();
    }

    @Override
    public void onTrainingStateChanged(TrainingState2 state) {
        // The finished training's video leaves the display (released only where it was loaded).
        if (state == TrainingState2.FINISH) stopRemoteDisplay();
        PlayActivityListener listener = fragmentListener();
        if (listener != null) listener.onTrainingStateChanged(state);
    }

    @Override
    public void onTimerStateChanged(boolean enabled) {
        PlayActivityListener listener = fragmentListener();
        if (listener != null) listener.onTimerStateChanged(enabled);
    }

    @Override
    public void refreshUi() {
        PlayActivityListener listener = fragmentListener();
        // The equipment's tick asks too, on its own thread (the main loop on the UI thread).
        if (listener != null) runOnUiThread(listener::refreshUi);
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (shown instanceof MapModeTrainingFragment3) runOnUiThread(((MapModeTrainingFragment3) shown)::refreshUi);
    }

    @Override
    public void onLobbyJoined() {
        PlayActivityListener listener = fragmentListener();
        if (listener != null) listener.onLobbyJoined();
    }

    @Override
    public void onProgressChanged(int progress) {
        PlayActivityListener listener = fragmentListener();
        if (listener != null) listener.onProgressChanged(progress);
    }

    @Override
    public void onInteractionRequired(PlayActivityHolder.PlayMessageType type) {
        PlayActivityListener listener = fragmentListener();
        if (listener != null) listener.onInteractionRequired(type);
        TrainingListener video = videoListener();
        if (video != null) video.onPlayStatusChanged(type);
    }

    @Override
    public void onStatusChanged(int status) {
        PlayActivityListener listener = fragmentListener();
        if (listener != null) listener.onStatusChanged(status);
    }

    @Override
    public void onTimerTick() {
        PlayActivityListener listener = fragmentListener();
        if (listener != null) listener.onTimerTick();
    }

    /** The play fragment's timer (the workout screen's intervals): a tick each second while the training is started. */
    private final android.os.Handler timerHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    private final Runnable timerTick = new Runnable() {
        @Override
        public void run() {
            if (playManager.getState() == TrainingState2.STARTED) onTimerTick();
            timerHandler.postDelayed(this, 1000L);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        timerHandler.removeCallbacks(timerTick);
        timerHandler.postDelayed(timerTick, 1000L);
    }

    @Override
    protected void onDestroy() {
        timerHandler.removeCallbacks(timerTick);
        super.onDestroy();
    }

    /** The main loop tells each tick whether power comes in: the video play fragment counts the rider's inactivity down by it. */
    @Override
    public void onPowerDetected(boolean detected) {
        TrainingListener video = videoListener();
        if (video != null) video.onActivityUpdate(detected);
    }

    @Override
    public void onResistanceLevelChanged(int level) {
        PlayActivityListener listener = fragmentListener();
        if (listener != null) listener.onResistanceLevelChanged(level);
    }

    @Override
    public void onBufferingEnd() {
        PlayActivityListener listener = fragmentListener();
        if (listener != null) listener.onBufferingEnd();
    }

    @Override
    public void startIfReady() {
        PlayActivityListener listener = fragmentListener();
        if (listener != null) listener.startIfReady();
    }

    @Override
    public void onTrainingFinished() {
        PlayActivityListener listener = fragmentListener();
        if (listener != null) listener.onTrainingFinished();
    }

    @Override
    public void onCountdownFinished() {
        PlayActivityListener listener = fragmentListener();
        if (listener != null) listener.onCountdownFinished();
    }

    // The remote display: every call is handed to the remote display helper.
    @Override
    public boolean isAvailable() {
        return remoteDisplayHelper.isAvailable();
    }

    @Override
    public boolean isConnected() {
        return remoteDisplayHelper.isConnected();
    }

    @Override
    public boolean canShowVideo(TrainingMode trainingMode, boolean speedMode) {
        return remoteDisplayHelper.canShowVideo(trainingMode, speedMode);
    }

    @Override
    public void mute() {
        remoteDisplayHelper.mute();
    }

    @Override
    public void unmute() {
        remoteDisplayHelper.unmute();
    }

    @Override
    public void startRemoteDisplay() {
        remoteDisplayHelper.startRemoteDisplay();
    }

    @Override
    public void stopRemoteDisplay() {
        remoteDisplayHelper.stopRemoteDisplay();
    }

    @Override
    public void sendCommand(Analytics.Command command, Analytics.Value value) {
        remoteDisplayHelper.sendCommand(command, value);
    }

    @Override
    public void onVideoReady() {
        isPlayerReady = true;
        remoteDisplayHelper.onVideoReady();
    }

    @Override
    public void onDeviceConnected(JalriliaRemoteDevice device) {
        remoteDisplayHelper.onDeviceConnected(device);
    }

    @Override
    public void onDeviceDissociate(JalriliaRemoteDevice device, String deviceId) {
        remoteDisplayHelper.onDeviceDissociate(device, deviceId);
    }

    @Override
    public void onDeviceDisconnected(JalriliaRemoteDevice device) {
        remoteDisplayHelper.onDeviceDisconnected(device);
    }

    @Override
    public void onNeedInteract() {
        remoteDisplayHelper.onNeedInteract();
    }

    @Override
    public void onVideoPrepared() {
        remoteDisplayHelper.onVideoPrepared();
    }

    @Override
    public void onVideoEndReached() {
        remoteDisplayHelper.onVideoEndReached();
    }

    @Override
    public void onIdle() {
        remoteDisplayHelper.onIdle();
    }

    @Override
    public void onCommandResponse(CommandResponse response) {
        remoteDisplayHelper.onCommandResponse(response);
    }

    @Override
    public void onMessage(String message) {
        remoteDisplayHelper.onMessage(message);
    }
}
