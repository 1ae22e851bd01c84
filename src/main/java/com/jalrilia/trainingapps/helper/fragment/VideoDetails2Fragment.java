/*
 * Shows the details of the video held in SessionState.currentVideo and prepares a training session
 * from it. onCreateView reads the navigation arguments, picks a training mode, presets the quality
 * and mute controls, starts loading resumable activities and fills the equipment and remote
 * display sections. A session starts through access$startSession, reached from the resume dialog
 * or the profile form. It checks the profile and equipment, saves the chosen settings to the
 * default SharedPreferences, shows a progress dialog and then loads the route, launches an
 * equipment sync coroutine, or goes straight to the disclaimer. The route and multiplayer coaching
 * paths then run showDisclaimerThenStart, requestAudioPermissionThenPlay and navigateToPlayer,
 * which passes the settings to the player in a Bundle.
 */
package com.jalrilia.trainingapps.helper.fragment;

import com.jalrilia.trainingapps.helper.R;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.api.helper.Coordinate;
import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.api.helper.model.mate.MateV3;
import com.jalrilia.trainingapps.helper.BottomNavigationActivity;
import com.jalrilia.trainingapps.helper.remotedisplay.RemoteDisplayManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActiveSession;
import unnamed.ActivitiesRequest;
import unnamed.ActivityResultCallback;
import app.analytics.LogDispatcher;
import unnamed.AppDialog;
import unnamed.CancelListener;
import unnamed.CheckedChangeListener;
import unnamed.CoroutineDispatchers;
import unnamed.CoroutineScope;
import unnamed.CursorUtils;
import unnamed.Device;
import unnamed.DownloadQualityDao;
import unnamed.DownloadQualityDaoImpl;
import unnamed.DrawableIds;
import unnamed.Equipment;
import unnamed.EquipmentListener;
import unnamed.EquipmentSyncCoroutine;
import unnamed.FeatureFlags;
import unnamed.ImageLoader;
import unnamed.ImageRequestBuilder;
import unnamed.ImageRequestManager;
import unnamed.Job;
import unnamed.KotlinUtils;
import unnamed.Mate;
import unnamed.MaterialDialog;
import unnamed.ModeClickListener;
import unnamed.NavLookup;
import unnamed.NavigationHelper;
import unnamed.NoWhenBranchMatchedException;
import unnamed.PermissionUtils;
import unnamed.PrefKeys;
import unnamed.ProfileDao;
import unnamed.ProfileDaoImpl;
import unnamed.ProfileEntity;
import unnamed.ProfileFormListener;
import unnamed.ProfileManager;
import unnamed.RemoteDisplayInfo;
import unnamed.RequestPermissionContract;
import unnamed.ResumableActivity;
import unnamed.ResumableAdapter;
import unnamed.ResumableInfo;
import unnamed.RoomSqlQuery;
import unnamed.RouteLoadCallback;
import unnamed.RouteRequest;
import unnamed.SectionToggle;
import unnamed.SessionManager;
import unnamed.SessionState;
import unnamed.StartButtonClickListener;
import unnamed.StringHelper;
import unnamed.ToggleClickListener;
import unnamed.TrainingModes;
import unnamed.TrainingsCallback;
import unnamed.VideoItem;

/**
 * Most state sits in public fields that the anonymous listeners below read and write. The static
 * access$ helpers give those listeners and other classes an entry into the fragment's work, such
 * as starting a session or updating the progress bar.
 */
public final class VideoDetails2Fragment extends Fragment {
    /**
     * Put into the player Bundle under "listMates" only when it is non-null; nothing in this class
     * assigns it.
     */
    public String listMates;
    public List<Mate> mates;
    /**
     * Assigned from SessionState.currentVideo in onCreateView. Nearly every method dereferences
     * it, so they may only run after the view is created.
     */
    public VideoItem videoObject;
    /**
     * The inflated fragment_video_details2 layout. Every findViewById in this class goes through
     * it, so it must be set by onCreateView before any listener or helper touches the UI.
     */
    public View rootView;
    /**
     * The four colours below are read from resources only in the "section" branch of onCreateView,
     * the only branch that styles the mode cards. Elsewhere they stay 0.
     */
    public int textColorGrey;
    public int cardColorDark;
    public int cardColorAccent;
    public int textColorOnAccent;
    /**
     * Starts false, so the video section toggle and its arrow begin collapsed.
     */
    public boolean videoExpanded;
    public SharedPreferences preferences;
    /**
     * Receives the view inflated into the loading dialog the first time a session starts.
     */
    public View progressView;
    /**
     * Created on the first session start and reused afterwards. incrementProgress and
     * access$showLoadError dereference it, so they need a session start to have run first.
     */
    public AppDialog loadingDialog;
    /**
     * Set from the "videoType" argument. "section" enables the discovery/challenge choice, while
     * "coaching" or any other value leads to COACHING mode.
     */
    public String typeVideo;
    public ResumableAdapter adapterResumable;
    /**
     * Read from the "resumable_activity_id" argument. It is non-null whenever an arguments Bundle
     * exists, because Bundle.getInt returns 0 for a missing key.
     */
    public Integer resumableActivityId;
    public String resumableTrainingMode;
    /**
     * True only when both the activity id and the "resumable_training_mode" argument are present.
     * In practice the mode string decides it, as explained above.
     */
    public boolean isResumable;
    /**
     * The activity to resume, set by trainingsCallback or by a confirmed resume dialog. When it is
     * non-null, navigateToPlayer sends its progress values to the player.
     */
    public ResumableActivity resumableActivity;
    /**
     * Copied from SessionState.isMultiplayer in onCreateView. It hides the resumable list and
     * changes the compatibility and start-path rules in access$startSession.
     */
    public boolean isMultiplayer;
    /**
     * Both expanded flags are overwritten in onCreateView with the current connection state of the
     * equipment and the remote display.
     */
    public boolean equipmentExpanded = true;
    public boolean remoteDisplayExpanded = true;
    public ProfileManager profileManager;
    /**
     * Defaults to DISCOVERY. onCreateView replaces it from the arguments, the video's mode type or
     * the saved preference, and the mode cards change it through setTrainingMode.
     */
    public TrainingModes.Mode trainingMode;
    /**
     * Parent job of coroutineScope, so every coroutine launched from this fragment is a child of
     * it.
     */
    public final Job job;
    /**
     * Runs on the main dispatcher, so a launched EquipmentSyncCoroutine can touch views directly.
     * Uncaught failures go to VideoDetails2Fragment$CoroutineErrorHandler.
     */
    public final CoroutineScope coroutineScope;
    public final RouteLoadCallback routeCallback;
    public final EquipmentListener equipmentListener;
    public final ProfileFormListener profileFormListener;
    public final TrainingsCallback trainingsCallback;
    public final ResumableAdapter.Listener resumableListener;
    /**
     * Registered in a field initializer, because registerForActivityResult must be called before
     * the fragment is created. The callback ignores the result and always goes on to the player,
     * whether or not RECORD_AUDIO was granted.
     */
    private final ActivityResultLauncher audioPermissionLauncher = registerForActivityResult(new RequestPermissionContract(),
            new ActivityResultCallback() {
                @Override
                public void onActivityResult(Object result) {
                    VideoDetails2Fragment.access$navigateToPlayer(VideoDetails2Fragment.this);
                }
            });

    public VideoDetails2Fragment() {
        // The profile singleton, kept in a field so later checks read the same instance.
        ProfileManager profileInstance = ProfileManager.getInstance();
        profileManager = profileInstance;
        trainingMode = TrainingModes.Mode.DISCOVERY;
        job = KotlinUtils.Job$default(null, 1, null);
        // Combines the main dispatcher, the job and the error handler into one coroutine context.
        coroutineScope = KotlinUtils.CoroutineScope(CoroutineDispatchers.getMain().plus(job)
                .plus(new VideoDetails2Fragment$CoroutineErrorHandler(CoroutineExceptionHandler.Key, this)));
        // Receives the result of the RouteRequest started by access$startSession in the discovery
        // and multiplayer non-coaching paths.
        routeCallback = new RouteLoadCallback() {
            @Override
            public void onLoadError() {
                // Passes 152 to access$showLoadError, which closes the loading dialog and formats
                // that value into the error toast.
                VideoDetails2Fragment.access$showLoadError(VideoDetails2Fragment.this, 152);
            }

            @Override
            public void onRouteLoaded(ArrayList<Coordinate> coordinates, HashMap<Integer, Coordinate> indexPositions) {
                // Advances the progress before storing the route. With the maximum set to 2 by
                // access$startSession, the bar goes from 1 of 2 to 2 of 2 here.
                VideoDetails2Fragment.access$incrementProgress(VideoDetails2Fragment.this);
                // Stores the route in SessionState, where the player screen can pick it up after
                // navigation.
                SessionState.coordinates = coordinates;
                SessionState.indexPositions = indexPositions;
                VideoDetails2Fragment.this.showDisclaimerThenStart();
            }
        };
        // Registered with the ProfileManager in onCreateView. Only the connecting and connected
        // events change the UI; every other callback does nothing.
        equipmentListener = new EquipmentListener() {
            @Override
            public void onConnecting() {
                Activity activity = VideoDetails2Fragment.this.getActivity();
                if (activity != null) {
                    // Posts the update to the UI thread, so the TextView is touched there whatever
                    // thread delivers the equipment event.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            TextView textView = (TextView) VideoDetails2Fragment.access$getRootView$p(VideoDetails2Fragment.this)
                                    .findViewById(R.id.videoDetails2EquipmentState);
                            Context context = VideoDetails2Fragment.this.getContext();
                            // Sets null text when the fragment is no longer attached to a context.
                            textView.setText(context != null ? context.getString(R.string.connecting) : null);
                        }
                    });
                }
            }

            @Override
            public void onConnected() {
                Activity activity = VideoDetails2Fragment.this.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            TextView textView = (TextView) VideoDetails2Fragment.access$getRootView$p(VideoDetails2Fragment.this)
                                    .findViewById(R.id.videoDetails2EquipmentState);
                            Context context = VideoDetails2Fragment.this.getContext();
                            // Uses connected_title here, while updateEquipmentSection shows
                            // R.string.connected for the same state.
                            textView.setText(context != null ? context.getString(R.string.connected_title) : null);
                        }
                    });
                }
            }

            @Override
            public void onDisconnected() {}

            @Override
            public void onDeviceInfo(String name, String value) {}

            @Override
            public void onEquipmentChanged(Equipment equipment) {}

            @Override
            public void onDisconnecting() {}

            @Override
            public void onEquipmentFound(Equipment equipment) {}

            @Override
            public void onError() {}

            @Override
            public void onReset() {}

            @Override
            public void onMetricUpdate(Device.Metric metric, float value) {}

            @Override
            public void onEquipmentLost(Equipment equipment) {}

            @Override
            public void onScanStart() {}

            @Override
            public void onScanStop() {}

            @Override
            public void onEquipmentReady(Equipment equipment) {}

            @Override
            public void onEquipmentRemoved(Equipment equipment) {}

            @Override
            public void onStreamStart() {}

            @Override
            public void onEquipmentSelected(Equipment equipment) {}

            @Override
            public void onStreamStop() {}

            @Override
            public void onEquipmentStatus(Equipment equipment) {}
        };
        // Starts the session once the profile form is completed. All form values are ignored here,
        // and cancelling the form does nothing.
        profileFormListener = new ProfileFormListener() {
            @Override
            public void onFormCompleted(boolean enabled, boolean confirmed, int position, String firstName, String lastName,
                    String email, boolean optIn, String customFieldName, String customField) {
                VideoDetails2Fragment.access$startSession(VideoDetails2Fragment.this);
            }

            @Override
            public void onFormCanceled() {}
        };
        // Receives the resumable activities requested by loadResumableActivities and fills the
        // horizontal list.
        trainingsCallback = new TrainingsCallback() {
            @Override
            public void onError() {
                // On error only the spinner is hidden, and the list stays in whatever visibility
                // it had.
                ProgressBar progressBar = (ProgressBar) VideoDetails2Fragment.access$getRootView$p(VideoDetails2Fragment.this)
                        .findViewById(R.id.videoDetails2ProgressBar);
                progressBar.setVisibility(8);
            }

            @Override
            public void onTrainingsLoaded(List<ResumableActivity> activityCompleted) {
                // When the screen was opened to resume one activity, keeps only the items whose id
                // matches it. For example, with resumableActivityId 42 only the item with id 42
                // survives.
                if (VideoDetails2Fragment.this.isResumable) {
                    ArrayList list = new ArrayList<>();
                    for (ResumableActivity item : activityCompleted) {
                        Integer activityId = VideoDetails2Fragment.this.resumableActivityId;
                        if (activityId != null && item.id == activityId.intValue()) {
                            list.add(item);
                        }
                    }
                    activityCompleted = list;
                }
                // The first matching item becomes the activity to resume, so a later start carries
                // its progress. With no match, resumableActivity keeps its previous value.
                if (VideoDetails2Fragment.this.isResumable && !activityCompleted.isEmpty()) {
                    VideoDetails2Fragment.this.resumableActivity = KotlinUtils.first(activityCompleted);
                }
                ResumableAdapter adapter = VideoDetails2Fragment.this.adapterResumable;
                // An empty result makes the adapter show its empty state instead of an empty row.
                adapter.showEmpty = activityCompleted.isEmpty();
                // Gives the adapter a mutable copy of the list and marks it as loaded.
                adapter.setItems(KotlinUtils.toMutableList(activityCompleted));
                adapter.loaded = true;
                RecyclerView recyclerView = (RecyclerView) VideoDetails2Fragment.access$getRootView$p(VideoDetails2Fragment.this)
                        .findViewById(R.id.videoDetails2RecyclerView);
                RecyclerView.Adapter recyclerAdapter = recyclerView.getAdapter();
                // The RecyclerView's adapter is adapterResumable, set in onCreateView, so this
                // refreshes the rows just replaced.
                recyclerAdapter.notifyDataSetChanged();
                ProgressBar progressBar = (ProgressBar) VideoDetails2Fragment.access$getRootView$p(VideoDetails2Fragment.this)
                        .findViewById(R.id.videoDetails2ProgressBar);
                progressBar.setVisibility(8);
                ViewGroup recyclerGroup = (RecyclerView) VideoDetails2Fragment.access$getRootView$p(VideoDetails2Fragment.this)
                        .findViewById(R.id.videoDetails2RecyclerView);
                // Shows the list (VISIBLE) only after data has arrived, as the spinner disappears.
                recyclerGroup.setVisibility(0);
            }
        };
        // Handles taps in the resumable list: a resume tap asks for confirmation before starting a
        // session.
        resumableListener = new ResumableAdapter.Listener() {
            @Override
            public void onResumeClicked(ResumableActivity activityCompleted) {
                // Skips the dialog when the fragment is detached, because the builder needs a
                // context.
                if (VideoDetails2Fragment.this.getContext() != null) {
                    Context context = VideoDetails2Fragment.this.getContext();
                    AppDialog.Builder builder = new AppDialog.Builder(context);
                    String title = VideoDetails2Fragment.this.getString(R.string.train_resume_an_activity);
                    builder.params.title = title;
                    String message = VideoDetails2Fragment.this.getString(R.string.resume_activity_confirmation);
                    builder.params.message = message;
                    builder.setNegativeButton(VideoDetails2Fragment.this.getString(R.string.general_no),
                            VideoDetails2Fragment$ResumeListener$NegativeClickListener.INSTANCE);
                    builder.setPositiveButton(VideoDetails2Fragment.this.getString(R.string.general_yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    VideoDetails2Fragment fragment = VideoDetails2Fragment.this;
                                    // Stores the chosen activity before starting, so
                                    // navigateToPlayer later reads the right resume values.
                                    fragment.resumableActivity = activityCompleted;
                                    VideoDetails2Fragment.access$startSession(fragment);
                                    dialogInterface.dismiss();
                                }
                            });
                    builder.show();
                }
            }

            // Item taps are ignored here, and only the resume action starts anything.
            @Override
            public void onItemClick(Button buttonLike, int position, ResumableActivity trainingsListItem) {
            }
        };
    }

    /**
     * Static entry points below let the listeners and other classes call the fragment's methods.
     */
    public static final void access$updateEquipmentSection(VideoDetails2Fragment fragment) {
        fragment.updateEquipmentSection();
    }

    /**
     * Starts a session in checked steps. Nothing happens without a context. A missing user or
     * primary equipment shows the add-equipment toast. A multiplayer session on incompatible
     * equipment shows a long toast and stops before any preference is written.
     */
    public static final void access$startSession(VideoDetails2Fragment fragment) {
        Context context = fragment.getContext();
        if (context != null) {
            if (ProfileManager.getInstance().getUser() != null) {
                if (ProfileManager.getInstance().primaryEquipment != null) {
                    String equipmentType = "";
                    boolean compatible;
                    // Compatibility is only checked for multiplayer sessions; solo sessions always
                    // pass.
                    if (fragment.isMultiplayer) {
                        // For a running video, compares the current multiplayer session's sport
                        // with the profile's sport key. A missing session or sport compares as "".
                        if (Objects.equals(fragment.videoObject.sport, "running")) {
                            ActiveSession session = SessionManager.currentSession;
                            String sessionSport;
                            if (session == null || (sessionSport = session.sport) == null) {
                                sessionSport = "";
                            }
                            compatible = Objects.equals(sessionSport, fragment.profileManager.getSportType().key);
                        } else {
                            // Maps the profile sport ordinal to a sport name: 1 gives "cycling", 4
                            // gives "rowing", and 3, 5 and 6 keep "running". Any other ordinal, or
                            // no primary equipment, gives "". For example, ordinal 4 with a
                            // "rowing" video is compatible.
                            String sport = "running";
                            if (fragment.profileManager.primaryEquipment != null) {
                                int ordinal = fragment.profileManager.getSportType().ordinal();
                                if (ordinal == 1) {
                                    sport = "cycling";
                                } else if (ordinal != 3) {
                                    if (ordinal == 4) {
                                        sport = "rowing";
                                    } else if (ordinal != 5 && ordinal != 6) {
                                        sport = "";
                                    }
                                }
                            } else {
                                sport = "";
                            }
                            compatible = Objects.equals(sport, fragment.videoObject.sport);
                        }
                    } else {
                        compatible = true;
                    }
                    if (!compatible) {
                        Toast.makeText(context, "Sorry, your equipment is incompatible with this multiplayers session",
                                1).show();
                        return;
                    }
                    // Saves the mute switch, the training mode and the chosen quality so the
                    // player and the next visit to this screen can read them.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    StringHelper.putSwitchState((Switch) fragment.rootView.findViewById(R.id.muteSwitch), "v.muteSwitch",
                            editor, PrefKeys.MUTE);
                    // Stores the enum name, which onCreateView later turns back into a mode with
                    // TrainingModes.Mode.valueOf.
                    editor.putString("trainingMode", fragment.trainingMode.name());
                    // Picks FHD if its radio is checked, otherwise HD if checked, otherwise SD.
                    RadioButton fhdButton = (RadioButton) fragment.rootView.findViewById(R.id.qualitySwitchFHDButton);
                    String quality;
                    if (fhdButton.isChecked()) {
                        quality = VideoItem.Quality.FHD.key;
                    } else {
                        RadioButton hdButton = (RadioButton) fragment.rootView.findViewById(R.id.qualitySwitchHDButton);
                        quality = hdButton.isChecked() ? VideoItem.Quality.HD.key : VideoItem.Quality.SD.key;
                    }
                    editor.putString(PrefKeys.VIDEO_QUALITY, quality);
                    // apply writes asynchronously, but the in-memory preferences are already
                    // updated, so navigateToPlayer reads the new values.
                    editor.apply();
                    AppDialog dialog = fragment.loadingDialog;
                    // The loading dialog is built once and reused on later attempts.
                    if (dialog == null) {
                        AppDialog.Builder builder = new AppDialog.Builder(fragment.requireContext());
                        // The dialog cannot be cancelled, so it stays up until navigateToPlayer,
                        // access$showLoadError or onResume dismisses it.
                        builder.params.cancelable = false;
                        builder.setView(fragment.progressView = fragment.getLayoutInflater()
                                .inflate(R.layout.simple_progress_bar_with_message, (ViewGroup) (Object) fragment.loadingDialog));
                        AppDialog createdDialog = builder.create();
                        fragment.loadingDialog = createdDialog;
                        createdDialog.show();
                        View progressBar = createdDialog.findViewById(R.id.widgetJalriliaLoadingProgressBar);
                        ((ProgressBar) progressBar).setMax(4);
                        fragment.incrementProgress();
                    } else {
                        dialog.show();
                        View progressBar = dialog.findViewById(R.id.widgetJalriliaLoadingProgressBar);
                        ((ProgressBar) progressBar).setProgress(0);
                        fragment.incrementProgress();
                    }
                    // Multiplayer coaching needs neither route nor equipment sync. It disables the
                    // start button, shows a loading label and goes straight to the disclaimer.
                    if (fragment.isMultiplayer && fragment.trainingMode == TrainingModes.Mode.COACHING) {
                        Button startButton = (Button) fragment.rootView.findViewById(R.id.videoDetails2StartButton);
                        if (startButton != null) {
                            startButton.setEnabled(false);
                            startButton.setText(startButton.getResources().getString(R.string.purchaseVideo_loading));
                        }
                        fragment.showDisclaimerThenStart();
                        return;
                    }
                    // Solo challenge or coaching sessions sync the equipment first. The equipment
                    // type string is mapped to a name, for example "TYPE_BIKE" to "exercise_bike";
                    // unknown or null types stay "".
                    if (fragment.trainingMode != TrainingModes.Mode.DISCOVERY && !fragment.isMultiplayer) {
                        Equipment equipment = ProfileManager.getInstance().getEquipment();
                        String type = equipment.type;
                        if (type != null) {
                            switch (type) {
                                case "TYPE_ROWING_MACHINE":
                                    equipmentType = "rowing_machine";
                                    break;
                                case "TYPE_BIKE":
                                    equipmentType = "exercise_bike";
                                    break;
                                case "TYPE_TREADMILL":
                                    equipmentType = "treadmill";
                                    break;
                                case "TYPE_ELLIPTICAL":
                                    equipmentType = "elliptical";
                                    break;
                                case "TYPE_HOME_TRAINER":
                                    equipmentType = "home_trainer";
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Launches EquipmentSyncCoroutine on the fragment's main scope with the
                        // mapped type. What follows the sync is left to that coroutine.
                        KotlinUtils.launch$default(fragment.coroutineScope, null, null,
                                new EquipmentSyncCoroutine(fragment, equipmentType, null), 3, null);
                        return;
                    }
                    // Reached for solo discovery sessions and for multiplayer sessions that are
                    // not coaching. With a maximum of 2, the bar reads 1 of 2 now and 2 of 2 when
                    // routeCallback.onRouteLoaded runs.
                    View progressBar = fragment.loadingDialog.findViewById(R.id.widgetJalriliaLoadingProgressBar);
                    ((ProgressBar) progressBar).setMax(2);
                    // The request calls back into routeCallback: onRouteLoaded continues to the
                    // disclaimer, and onLoadError shows error 152.
                    RouteRequest routeRequest = new RouteRequest(fragment.routeCallback, fragment.videoObject.id);
                    routeRequest.init();
                    routeRequest.build();
                    routeRequest.execute();
                    return;
                }
            }
            // Reached when there is no user or no primary equipment.
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.add_equipment_message), 0).show();
        }
    }

    /**
     * Turns a list of MateV3 into a JSON array of {"id", "type"} objects, keeping the list order;
     * an empty list gives an empty array. JSONException from put is rethrown unchecked through
     * sneakyThrow.
     */
    public static final JSONArray access$buildMatesJson(VideoDetails2Fragment fragment, List list) {
        try {
            JSONArray array = new JSONArray();
            for (MateV3 mate : (List<MateV3>) list) {
                JSONObject object = new JSONObject();
                object.put("id", mate.id);
                object.put("type", mate.type);
                array.put(object);
            }
            return array;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void access$navigateToPlayer(VideoDetails2Fragment fragment) {
        fragment.navigateToPlayer();
    }

    public static final void access$incrementProgress(VideoDetails2Fragment fragment) {
        fragment.incrementProgress();
    }

    public static final void access$requestAudioPermissionThenPlay(VideoDetails2Fragment fragment) {
        fragment.requestAudioPermissionThenPlay();
    }

    /**
     * Does nothing when the fragment is detached. Otherwise it needs loadingDialog to exist,
     * dismisses it and shows a long toast with the error code formatted into
     * an_error_occured_error_code.
     */
    public static final void access$showLoadError(VideoDetails2Fragment fragment, int errorCode) {
        if (fragment.getContext() != null && fragment.isAdded()) {
            AppDialog dialog = fragment.loadingDialog;
            dialog.dismiss();
            Context context = fragment.getContext();
            String format = fragment.getResources().getString(R.string.an_error_occured_error_code);
            StringHelper.showFormattedToast(new Object[]{String.valueOf(errorCode)}, 1, format,
                    "java.lang.String.format(format, *args)", context, 1);
        }
    }

    public static final View access$getRootView$p(VideoDetails2Fragment fragment) {
        return fragment.rootView;
    }

    public static final VideoItem access$getVideoObject$p(VideoDetails2Fragment fragment) {
        return fragment.videoObject;
    }

    /**
     * Highlights the card of the chosen mode and dims the other. DISCOVERY highlights the
     * discovery card, and any other mode highlights the challenge card.
     */
    public final void setTrainingMode(TrainingModes.Mode mode) {
        if (mode == TrainingModes.Mode.DISCOVERY) {
            setDiscoveryMode();
            ImageRequestBuilder request = ImageLoader.with(requireContext()).load(R.drawable.icon_challenge_light_18dp);
            request.into((ImageView) rootView.findViewById(R.id.videoDetails2ChallengeIcon));
            ((TextView) rootView.findViewById(R.id.videoDetails2ChallengeTitleTextView)).setTextColor(textColorGrey);
            ((TextView) rootView.findViewById(R.id.videoDetails2ChallengeDescTextView)).setTextColor(textColorGrey);
            ((CardView) rootView.findViewById(R.id.videoDetails2ChallengeContainerCardView)).setCardBackgroundColor(cardColorDark);
        } else {
            setChallengeMode();
            ImageRequestBuilder request = ImageLoader.with(requireContext()).load(R.drawable.icon_discovery_light_48dp);
            request.into((ImageView) rootView.findViewById(R.id.videoDetails2DiscoveryIcon));
            ((TextView) rootView.findViewById(R.id.videoDetails2DiscoveryTitleTextView)).setTextColor(textColorGrey);
            ((TextView) rootView.findViewById(R.id.videoDetails2DiscoveryDescTextView)).setTextColor(textColorGrey);
            ((CardView) rootView.findViewById(R.id.videoDetails2DiscoveryContainerCardView)).setCardBackgroundColor(cardColorDark);
        }
        // Overwrites the value that setDiscoveryMode or setChallengeMode just stored, so a mode
        // such as COACHING is kept as given.
        this.trainingMode = mode;
        // Resumable activities are filtered by mode, so in solo play the list is cleared at once
        // and reloaded for the new mode.
        if (!isMultiplayer) {
            this.adapterResumable.items.clear();
            this.adapterResumable.notifyDataSetChanged();
            loadResumableActivities();
        }
    }

    /**
     * Asks for microphone access only in multiplayer with an active session and when the
     * permission is missing. Otherwise it goes directly to the player; the launcher's callback
     * also goes to the player.
     */
    public final void requestAudioPermissionThenPlay() {
        boolean needsPermission = false;
        if (isMultiplayer) {
            ActiveSession session = SessionManager.currentSession;
            if (session != null && session.isActive()) {
                FragmentActivity activity = requireActivity();
                new ArrayList<>();
                // Any nonzero result is treated as not granted.
                if (PermissionUtils.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") != 0) {
                    needsPermission = true;
                }
            }
        }
        if (needsPermission) {
            audioPermissionLauncher.launch("android.permission.RECORD_AUDIO", null);
        } else {
            navigateToPlayer();
        }
    }

    /**
     * Neutral style: dark text on a white rounded background. It is used when the equipment or
     * remote display is connected.
     */
    public final void applyUnselectedStyle(TextView textView, View container) {
        textView.setTextColor(getResources().getColorStateList(R.color.onboardingTextFontColorDark));
        container.setBackground(getResources().getDrawable(R.drawable.round_corner_white, null));
    }

    /**
     * Accent style: accent text on an accent rounded background. It draws attention when no
     * equipment or no remote display is available.
     */
    public final void applySelectedStyle(TextView titleView, TextView stateView, View container) {
        stateView.setTextColor(getResources().getColorStateList(R.color.colorTextOnAccentColor));
        titleView.setTextColor(getResources().getColorStateList(R.color.colorTextOnAccentColor));
        container.setBackground(getResources().getDrawable(R.drawable.round_corner_accent, null));
    }

    /**
     * Requests the resumable activities for this video id and the current mode key. The result
     * arrives in trainingsCallback, which fills the list or hides the spinner.
     */
    public final void loadResumableActivities() {
        ActivitiesRequest.Type type = ActivitiesRequest.Type.ACTIVITIES_RESUMABLE_VIDEO;
        int videoId = videoObject.id;
        String mode = trainingMode.key;
        TrainingsCallback callback = trainingsCallback;
        ActivitiesRequest request = new ActivitiesRequest(type, null, null, callback);
        request.videoId = videoId;
        request.trainingMode = mode;
        request.init();
        request.build();
        request.execute();
    }

    /**
     * Fills the equipment card in one of three states: primary equipment present (connected or
     * connecting), no equipment with stored profiles, or no equipment and no profiles. Each state
     * installs an EquipmentClickListener with its own index: 0, 1 or 2.
     */
    public final void updateEquipmentSection() {
        if (profileManager.primaryEquipment != null) {
            TextView stateView = (TextView) rootView.findViewById(R.id.videoDetails2EquipmentState);
            Resources resources;
            int stateText;
            if (profileManager.isConnected()) {
                resources = getResources();
                stateText = R.string.connected;
            } else {
                resources = getResources();
                stateText = R.string.connecting;
            }
            stateView.setText(resources.getString(stateText));
            TextView titleView = (TextView) rootView.findViewById(R.id.videoDetails2EquipmentTitle);
            Equipment equipment = profileManager.getEquipment();
            titleView.setText(equipment.name);
            TextView stateView2 = (TextView) rootView.findViewById(R.id.videoDetails2EquipmentState);
            ConstraintLayout container = (ConstraintLayout) rootView.findViewById(R.id.containerEquipmentButton);
            applyUnselectedStyle(stateView2, container);
            Context context = getContext();
            if (context != null) {
                ImageRequestManager requestManager = ImageLoader.with(context);
                Device primaryEquipment = profileManager.primaryEquipment;
                Device.Type equipmentType = primaryEquipment.type;
                // Chooses the icon by equipment type ordinal: 1 velo_appartement, 2 home_trainer,
                // 3 velo_elliptique, 4 rameur, 5 tapis_de_course, and any other ordinal
                // home_trainer.
                int ordinal = equipmentType.ordinal();
                ImageRequestBuilder request = requestManager.load(ordinal != 1
                        ? ordinal != 2
                        ? ordinal != 3
                        ? ordinal != 4 ? ordinal != 5 ? DrawableIds.ic_equipment_home_trainer : DrawableIds.ic_equipment_tapis_de_course
                        : DrawableIds.ic_equipment_rameur : DrawableIds.ic_equipment_velo_elliptique : DrawableIds.ic_equipment_home_trainer
                        : DrawableIds.ic_equipment_velo_appartement);
                request.into((ImageView) rootView.findViewById(R.id.videoDetails2EquipmentIcon));
            }
            rootView.findViewById(R.id.videoDetails2EquipmentInclude)
                    .setOnClickListener(new VideoDetails2Fragment$EquipmentClickListener(0, this));
        } else {
            // Without primary equipment, reads all stored profiles from the database on the
            // calling thread. The UI is the same in both cases below; only the click listener's
            // index differs.
            JalriliaDatabase database = JalriliaDatabase.getInstance(getContext());
            ProfileDao profileDao = database.getJalriliaProfileDao();
            List<ProfileEntity> profiles = ((ProfileDaoImpl) profileDao).getAll();
            if (!profiles.isEmpty()) {
                TextView titleView = (TextView) rootView.findViewById(R.id.videoDetails2EquipmentTitle);
                titleView.setText(getResources().getString(R.string.no_equipment_found));
                TextView stateView = (TextView) rootView.findViewById(R.id.videoDetails2EquipmentState);
                stateView.setText(getResources().getString(R.string.manage_equipment_desc));
                TextView titleView2 = (TextView) rootView.findViewById(R.id.videoDetails2EquipmentTitle);
                TextView stateView2 = (TextView) rootView.findViewById(R.id.videoDetails2EquipmentState);
                ConstraintLayout container = (ConstraintLayout) rootView.findViewById(R.id.containerEquipmentButton);
                applySelectedStyle(titleView2, stateView2, container);
                Context context = getContext();
                if (context != null) {
                    ImageRequestBuilder request = ImageLoader.with(context).load(R.drawable.settings_probleme);
                    request.into((ImageView) rootView.findViewById(R.id.videoDetails2EquipmentIcon));
                }
                rootView.findViewById(R.id.videoDetails2EquipmentInclude)
                        .setOnClickListener(new VideoDetails2Fragment$EquipmentClickListener(1, this));
            } else {
                TextView titleView = (TextView) rootView.findViewById(R.id.videoDetails2EquipmentTitle);
                titleView.setText(getResources().getString(R.string.no_equipment_found));
                TextView stateView = (TextView) rootView.findViewById(R.id.videoDetails2EquipmentState);
                stateView.setText(getResources().getString(R.string.manage_equipment_desc));
                TextView titleView2 = (TextView) rootView.findViewById(R.id.videoDetails2EquipmentTitle);
                TextView stateView2 = (TextView) rootView.findViewById(R.id.videoDetails2EquipmentState);
                ConstraintLayout container = (ConstraintLayout) rootView.findViewById(R.id.containerEquipmentButton);
                applySelectedStyle(titleView2, stateView2, container);
                Context context = getContext();
                if (context != null) {
                    ImageRequestBuilder request = ImageLoader.with(context).load(R.drawable.settings_probleme);
                    request.into((ImageView) rootView.findViewById(R.id.videoDetails2EquipmentIcon));
                }
                rootView.findViewById(R.id.videoDetails2EquipmentInclude)
                        .setOnClickListener(new VideoDetails2Fragment$EquipmentClickListener(2, this));
            }
        }
    }

    /**
     * Shows either the connected remote display, with its name and a browser icon, or a
     * disconnected prompt. In both states, tapping the card opens the remote display screen.
     */
    public final void updateRemoteDisplaySection() {
        if (RemoteDisplayManager.isConnected) {
            TextView stateView = (TextView) rootView.findViewById(R.id.videoDetails2RemoteDisplayState);
            stateView.setText(getResources().getString(R.string.connected_title));
            TextView titleView = (TextView) rootView.findViewById(R.id.videoDetails2RemoteDisplayTitle);
            RemoteDisplayInfo remoteDisplay = RemoteDisplayManager.remoteDisplay;
            // A connected manager without display info leaves the title empty.
            titleView.setText(remoteDisplay != null ? remoteDisplay.name : null);
            TextView stateView2 = (TextView) rootView.findViewById(R.id.videoDetails2RemoteDisplayState);
            ConstraintLayout container = (ConstraintLayout) rootView.findViewById(R.id.containerRemoteDisplayButton);
            applyUnselectedStyle(stateView2, container);
            Context context = getContext();
            if (context != null) {
                ImageRequestManager requestManager = ImageLoader.with(context);
                RemoteDisplayInfo remoteDisplay2 = RemoteDisplayManager.remoteDisplay;
                String browser = remoteDisplay2.browser;
                int browserIcon;
                // Maps the browser name to its icon. Unknown or null names get browser_default.
                if (browser != null) {
                    switch (browser) {
                        case "Safari":
                            browserIcon = DrawableIds.safari;
                            break;
                        case "Edge":
                            browserIcon = DrawableIds.edge;
                            break;
                        case "Opera":
                            browserIcon = DrawableIds.opera;
                            break;
                        case "Firefox":
                            browserIcon = DrawableIds.firefox;
                            break;
                        case "ie_browser":
                            browserIcon = DrawableIds.ie_browser;
                            break;
                        case "Chrome":
                            browserIcon = DrawableIds.chrome;
                            break;
                        default:
                            browserIcon = DrawableIds.browser_default;
                            break;
                    }
                } else {
                    browserIcon = DrawableIds.browser_default;
                }
                ImageRequestBuilder request = requestManager.load(browserIcon);
                request.into((ImageView) rootView.findViewById(R.id.videoDetails2RemoteDisplayIcon));
            }
        } else {
            TextView titleView = (TextView) rootView.findViewById(R.id.videoDetails2RemoteDisplayTitle);
            titleView.setText(getResources().getString(R.string.disconnect_title));
            TextView stateView = (TextView) rootView.findViewById(R.id.videoDetails2RemoteDisplayState);
            stateView.setText(getResources().getString(R.string.manage_remote_display_desc));
            TextView titleView2 = (TextView) rootView.findViewById(R.id.videoDetails2RemoteDisplayTitle);
            TextView stateView2 = (TextView) rootView.findViewById(R.id.videoDetails2RemoteDisplayState);
            ConstraintLayout container = (ConstraintLayout) rootView.findViewById(R.id.containerRemoteDisplayButton);
            applySelectedStyle(titleView2, stateView2, container);
            Context context = getContext();
            if (context != null) {
                ImageRequestBuilder request = ImageLoader.with(context).load(R.drawable.ic_play_message_disconnected);
                request.into((ImageView) rootView.findViewById(R.id.videoDetails2RemoteDisplayIcon));
            }
        }
        rootView.findViewById(R.id.videoDetails2RemoteDisplayInclude).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NavigationHelper.findNavController(VideoDetails2Fragment.this)
                        .navigate(R.id.action_videoDetails2Fragment_to_remoteDisplayFragment2, null);
            }
        });
    }

    /**
     * Shows the health disclaimer only the first time, tracked by "must_show_disclaimer" (default
     * true). Later calls go straight to the permission check and the player. Does nothing when the
     * fragment is detached.
     */
    public final void showDisclaimerThenStart() {
        if (getContext() != null && isAdded()) {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            if (defaultSharedPreferences.getBoolean("must_show_disclaimer", true)) {
                Context context = requireContext();
                MaterialDialog materialDialog = new MaterialDialog(context, null, 2);
                MaterialDialog.title$default(materialDialog, R.string.settings_disclaimer, null, 2);
                MaterialDialog.message$default(materialDialog, R.string.health_disclaimer, null, null, 6);
                // Callback index 0 handles the positive button, and index 1 is registered for
                // cancelling the dialog.
                MaterialDialog.positiveButton$default(materialDialog, null, null, new VideoDetails2Fragment$DisclaimerCallback(0, this), 3);
                VideoDetails2Fragment$DisclaimerCallback cancelCallback = new VideoDetails2Fragment$DisclaimerCallback(1, this);
                materialDialog.cancelListeners.add(cancelCallback);
                materialDialog.setOnCancelListener(new CancelListener(materialDialog));
                materialDialog.show();
                // The flag is cleared right after the dialog is shown, so it will not appear again
                // even if the user cancels it.
                defaultSharedPreferences.edit().putBoolean("must_show_disclaimer", false).apply();
            } else {
                requestAudioPermissionThenPlay();
            }
        }
    }

    /**
     * Sets the arrow's final rotation (0 when expanded, 90 when collapsed). The RotateAnimation is
     * applied on top of that rotation, so the arrow visually turns from the old angle to the new
     * one. Pivots are at the view's centre, with relative-to-self coordinates.
     */
    public final void animateArrow(boolean expanded, ImageView imageView, boolean animate) {
        long duration = 250L;
        if (expanded) {
            RotateAnimation animation = new RotateAnimation(90.0F, 0.0F, 1, 0.5F, 1, 0.5F);
            // With animate false the duration is 0, so the arrow snaps to its state; onCreateView
            // uses this for the initial layout.
            animation.setDuration(!animate ? 0L : duration);
            imageView.startAnimation(animation);
            imageView.setRotation(0.0F);
        } else {
            RotateAnimation animation = new RotateAnimation(-90.0F, 0.0F, 1, 0.5F, 1, 0.5F);
            animation.setDuration(!animate ? 0L : duration);
            imageView.startAnimation(animation);
            imageView.setRotation(90.0F);
        }
    }

    /**
     * Draws the challenge card in the accent style and records CHALLENGE. It only restyles its own
     * card; setTrainingMode dims the other one.
     */
    public final void setChallengeMode() {
        ImageRequestBuilder request = ImageLoader.with(requireContext()).load(R.drawable.pictochallenge_blanc_transparent);
        request.into((ImageView) rootView.findViewById(R.id.videoDetails2ChallengeIcon));
        ((TextView) rootView.findViewById(R.id.videoDetails2ChallengeTitleTextView)).setTextColor(textColorOnAccent);
        ((TextView) rootView.findViewById(R.id.videoDetails2ChallengeDescTextView)).setTextColor(textColorOnAccent);
        ((CardView) rootView.findViewById(R.id.videoDetails2ChallengeContainerCardView)).setCardBackgroundColor(cardColorAccent);
        trainingMode = TrainingModes.Mode.CHALLENGE;
    }

    /**
     * Same for the discovery card, recording DISCOVERY.
     */
    public final void setDiscoveryMode() {
        ImageRequestBuilder request = ImageLoader.with(requireContext()).load(R.drawable.pictodecouverte_blanc_transparent);
        request.into((ImageView) rootView.findViewById(R.id.videoDetails2DiscoveryIcon));
        ((TextView) rootView.findViewById(R.id.videoDetails2DiscoveryTitleTextView)).setTextColor(textColorOnAccent);
        ((TextView) rootView.findViewById(R.id.videoDetails2DiscoveryDescTextView)).setTextColor(textColorOnAccent);
        ((CardView) rootView.findViewById(R.id.videoDetails2DiscoveryContainerCardView)).setCardBackgroundColor(cardColorAccent);
        trainingMode = TrainingModes.Mode.DISCOVERY;
    }

    /**
     * Publishes the video as the playing video, closes the loading dialog if it is showing, and
     * navigates to the player with the saved quality, the mute flag, the mates, any resume data
     * and the training mode.
     */
    public final void navigateToPlayer() {
        try {
            SessionState.setPlayingVideo(videoObject);
            if (getActivity() != null) {
                Activity activity = requireActivity();
                // Dismisses only while the activity is not finishing, so a dialog is never closed
                // on a dying window.
                if (!activity.isFinishing() && this.loadingDialog != null) {
                    if (this.loadingDialog.isShowing()) {
                        this.loadingDialog.dismiss();
                    }
                }
            }
            SessionState.INSTANCE.toString();
            NavController controller = NavLookup.findNavController(this);
            int playAction = R.id.action_video_details_2_fragment_to_play_activity;
            Bundle bundle = new Bundle();
            // Falls back to the SD key when no quality was ever saved.
            bundle.putString(PrefKeys.VIDEO_QUALITY, preferences.getString(PrefKeys.VIDEO_QUALITY, VideoItem.Quality.SD.key));
            if (listMates != null) {
                bundle.putString("listMates", listMates);
            }
            bundle.putBoolean(PrefKeys.MUTE, preferences.getBoolean(PrefKeys.MUTE, false));
            // A resumable activity from this screen takes precedence. Otherwise a multiplayer
            // session's resume info is used, and when there is none no resume keys are sent.
            if (this.resumableActivity != null) {
                bundle.putInt("resumable_activity_id", this.resumableActivity.id);
                bundle.putInt("resumable_accumulated_watts", this.resumableActivity.accumulatedWatts);
                bundle.putInt("resumable_distance", this.resumableActivity.distance);
                bundle.putInt("resumable_elapsed_time", this.resumableActivity.elapsedTime);
                bundle.putLong("resumable_video_resume_time", this.resumableActivity.videoResumeTime);
                bundle.putBoolean("is_resumable", true);
                bundle.putBoolean("enable_contest_mode", false);
            } else if (isMultiplayer) {
                if (SessionManager.currentSession != null) {
                    ActiveSession session = SessionManager.currentSession;
                    if (session != null) {
                        ResumableInfo resumableInfo = session.resumableInfo;
                        if (resumableInfo != null) {
                            bundle.putInt("resumable_activity_id", resumableInfo.id);
                            bundle.putInt("resumable_accumulated_watts", resumableInfo.accumulatedWatts);
                            bundle.putInt("resumable_distance", resumableInfo.distance);
                            // The session's elapsed time is narrowed to int to match the key used
                            // in the branch above.
                            bundle.putInt("resumable_elapsed_time", (int) resumableInfo.elapsedTime);
                            bundle.putLong("resumable_video_resume_time", resumableInfo.videoResumeTime);
                            bundle.putBoolean("is_resumable", true);
                            bundle.putBoolean("enable_contest_mode", false);
                        }
                    }
                }
            }
            // Sent as a Serializable enum value, not as the name string used in preferences.
            bundle.putSerializable("training_mode", trainingMode);
            controller.navigate(playAction, bundle);
        } catch (IllegalStateException illegalStateException) {
            illegalStateException.printStackTrace();
            if (getContext() != null) {
                Toast.makeText(getContext(), "error 153", 0).show();
            }
        }
    }

    /**
     * Adds one step to the loading dialog's bar. For example, after a first start with a maximum
     * of 2, progress 1 becomes 2. Requires loadingDialog to be non-null.
     */
    public final void incrementProgress() {
        View progressView = this.loadingDialog.findViewById(R.id.widgetJalriliaLoadingProgressBar);
        ProgressBar progressBar = (ProgressBar) progressView;
        View currentView = this.loadingDialog.findViewById(R.id.widgetJalriliaLoadingProgressBar);
        progressBar.setProgress(((ProgressBar) currentView).getProgress() + 1);
    }

    /**
     * Builds the whole screen: argument parsing, section toggles, mode selection, quality and
     * audio presets, sport selection and the start button. The order matters: the arguments and
     * videoObject must be set before the mode and quality code reads them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TrainingModes.Mode coaching = TrainingModes.Mode.COACHING;
        View view = inflater.inflate(R.layout.fragment_video_details2, container, false);
        rootView = view;
        ResumableAdapter.Listener listener = resumableListener;
        // The adapter is created before the arguments are read, so the list exists by the time
        // loadResumableActivities delivers data.
        this.adapterResumable = new ResumableAdapter(false, listener);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.videoDetails2RecyclerView);
        // Orientation 0 is horizontal, so resumable activities scroll sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 0, false));
        recyclerView.setAdapter(this.adapterResumable);
        Bundle arguments = getArguments();
        // For example, arguments without the key still give Integer 0, not null.
        this.resumableActivityId = arguments != null ? Integer.valueOf(arguments.getInt("resumable_activity_id")) : null;
        Bundle arguments1 = getArguments();
        String savedTrainingMode;
        if (arguments1 != null) {
            savedTrainingMode = arguments1.getString("resumable_training_mode");
        } else {
            savedTrainingMode = null;
        }
        resumableTrainingMode = savedTrainingMode;
        isResumable = this.resumableActivityId != null && savedTrainingMode != null;
        // Lets connection events update the equipment state label while this screen is shown.
        profileManager.addEquipmentListener(equipmentListener);
        videoObject = SessionState.currentVideo;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        this.preferences = defaultSharedPreferences;
        Bundle arguments2 = getArguments();
        if (arguments2 != null) {
            String videoType = arguments2.getString("videoType");
            if (videoType != null) {
                this.typeVideo = videoType;
            }
            // Only read when arguments exist; without arguments isMultiplayer keeps its previous
            // value.
            isMultiplayer = SessionState.isMultiplayer;
        }
        if (Objects.equals(this.typeVideo, "coaching")) {
            trainingMode = coaching;
        }
        FragmentActivity activity = getActivity();
        // Hides the bottom bar and switches the host into detail mode; onDestroy turns detail mode
        // off.
        if (activity != null && activity instanceof BottomNavigationActivity) {
            BottomNavigationActivity navigationActivity = (BottomNavigationActivity) activity;
            navigationActivity.hideNavigationBar();
            navigationActivity.setDetailMode(true);
        }
        TrainingModes.Mode challenge = TrainingModes.Mode.CHALLENGE;
        RecyclerView recyclerView2 = (RecyclerView) rootView.findViewById(R.id.videoDetails2RecyclerView);
        recyclerView2.setLayoutManager(new LinearLayoutManager(recyclerView2.getContext(), 0, false));
        recyclerView2.setAdapter(this.adapterResumable);
        if (isResumable) {
            Button startButton = (Button) rootView.findViewById(R.id.videoDetails2StartButton);
            startButton.setText(getString(R.string.playVideo_resume));
        }
        TextView equipmentTextView = (TextView) rootView.findViewById(R.id.videoDetails2EquipmentTextView);
        ConstraintLayout equipmentContainer = (ConstraintLayout) rootView.findViewById(R.id.containerEquipmentButton);
        boolean equipmentConnected = profileManager.isConnected();
        // The equipment section starts open only when equipment is connected, and the arrow shows
        // the same state without animation.
        SectionToggle equipmentToggle = new SectionToggle(equipmentTextView, equipmentContainer, equipmentConnected);
        boolean equipmentOpen = equipmentExpanded = profileManager.isConnected();
        ImageView equipmentArrow = (ImageView) rootView.findViewById(R.id.videoDetails2ArrowEquipment);
        animateArrow(equipmentOpen, equipmentArrow, false);
        ((TextView) rootView.findViewById(R.id.videoDetails2EquipmentTextView))
                .setOnClickListener(new ToggleClickListener(0, this, equipmentToggle));
        TextView videoTextView = (TextView) rootView.findViewById(R.id.videoDetails2VideoTextView);
        View videoInclude = rootView.findViewById(R.id.videoDetails2VideoInclude);
        boolean videoOpen = this.videoExpanded;
        // The video section starts collapsed because videoExpanded defaults to false.
        SectionToggle videoToggle = new SectionToggle(videoTextView, videoInclude, videoOpen);
        boolean videoArrowOpen = this.videoExpanded;
        ImageView videoArrow = (ImageView) rootView.findViewById(R.id.videoDetails2ArrowVideo);
        animateArrow(videoArrowOpen, videoArrow, false);
        ((TextView) rootView.findViewById(R.id.videoDetails2VideoTextView))
                .setOnClickListener(new ToggleClickListener(1, this, videoToggle));
        TextView remoteDisplayTextView = (TextView) rootView.findViewById(R.id.remoteDisplayDetails2TextView);
        ConstraintLayout remoteDisplayContainer = (ConstraintLayout) rootView.findViewById(R.id.containerRemoteDisplayButton);
        boolean remoteConnected = RemoteDisplayManager.isConnected;
        SectionToggle remoteDisplayToggle = new SectionToggle(remoteDisplayTextView, remoteDisplayContainer, remoteConnected);
        // The remote display section starts open only when a display is connected.
        boolean remoteDisplayOpen = remoteDisplayExpanded = RemoteDisplayManager.isConnected;
        ImageView remoteDisplayArrow = (ImageView) rootView.findViewById(R.id.remoteDisplayDetails2Arrow);
        animateArrow(remoteDisplayOpen, remoteDisplayArrow, false);
        ((TextView) rootView.findViewById(R.id.remoteDisplayDetails2TextView))
                .setOnClickListener(new ToggleClickListener(2, this, remoteDisplayToggle));
        TrainingModes.Mode discovery = TrainingModes.Mode.DISCOVERY;
        // Only "section" videos let the user choose between discovery and challenge; every other
        // type falls to COACHING below.
        if (Objects.equals(this.typeVideo, "section")) {
            String savedMode = preferences.getString("trainingMode", "DISCOVERY");
            TrainingModes.Mode selectedMode;
            // When resuming, the mode comes from the resumable_training_mode argument: the
            // challenge key gives challenge, and anything else gives discovery.
            if (isResumable) {
                if (!Objects.equals(resumableTrainingMode, challenge.key)) {
                    selectedMode = discovery;
                } else {
                    selectedMode = challenge;
                }
            } else if (isMultiplayer) {
                // Multiplayer hides the mode chooser (GONE), locks the discovery card and forces
                // challenge.
                ViewGroup modeContainer = (ConstraintLayout) rootView.findViewById(R.id.videoDetails2ModeContainerConstraintLayout);
                modeContainer.setVisibility(8);
                CardView discoveryCard = (CardView) rootView.findViewById(R.id.videoDetails2DiscoveryContainerCardView);
                discoveryCard.setClickable(false);
                CardView discoveryCard2 = (CardView) rootView.findViewById(R.id.videoDetails2DiscoveryContainerCardView);
                discoveryCard2.setEnabled(false);
                selectedMode = challenge;
            } else {
                // The video's mode type decides: ordinal 0 forces discovery, 1 forces challenge,
                // and 2 lets the saved "trainingMode" preference choose.
                int ordinal = videoObject.trainingModeType.ordinal();
                if (ordinal == 0) {
                    selectedMode = discovery;
                } else if (ordinal != 1) {
                    if (ordinal != 2) {
                        // An ordinal outside 0 to 2 has no branch and aborts view creation.
                        throw new NoWhenBranchMatchedException();
                    }
                    // The saved "default" means challenge and "showcase" means discovery. Any
                    // other value must be an enum name, such as the one stored by
                    // access$startSession, or valueOf throws IllegalArgumentException. A missing
                    // preference reads as "DISCOVERY".
                    if (savedMode.equals("default")) {
                        selectedMode = challenge;
                    } else if (savedMode.equals("showcase")) {
                        selectedMode = discovery;
                    } else {
                        selectedMode = TrainingModes.Mode.valueOf(savedMode);
                    }
                } else {
                    selectedMode = challenge;
                }
            }
            trainingMode = selectedMode;
            // From API 23 the theme-aware getColor(id, theme) is used. cardColorAccent uses the
            // older call on both branches.
            if (Build.VERSION.SDK_INT >= 23) {
                textColorGrey = getResources().getColor(R.color.onboardingTextFontColorGrey, null);
                cardColorDark = getResources().getColor(R.color.kinoDarkGrey, null);
                textColorOnAccent = getResources().getColor(R.color.colorTextOnAccentColor, null);
                cardColorAccent = getResources().getColor(R.color.accentColor);
            } else {
                textColorGrey = getResources().getColor(R.color.onboardingTextFontColorGrey);
                cardColorDark = getResources().getColor(R.color.kinoDarkGrey);
                textColorOnAccent = getResources().getColor(R.color.colorTextOnAccentColor);
                cardColorAccent = getResources().getColor(R.color.accentColor);
            }
            if (trainingMode == discovery) {
                setDiscoveryMode();
            } else {
                setChallengeMode();
            }
            // In test mode the "contestModeDiscovery" preference overrides the mode: true forces
            // discovery and false forces challenge. setTrainingMode is used so the cards and
            // resumable list follow.
            if (FeatureFlags.testMode.isEnabled()) {
                if (trainingMode == challenge) {
                    if (preferences.getBoolean("contestModeDiscovery", false)) {
                        setTrainingMode(discovery);
                    }
                } else {
                    if (!preferences.getBoolean("contestModeDiscovery", false)) {
                        setTrainingMode(challenge);
                    }
                }
            }
            // The mode cards get click handlers only when not resuming, so a resumed activity
            // keeps its original mode.
            if (!isResumable) {
                ((CardView) rootView.findViewById(R.id.videoDetails2ChallengeContainerCardView))
                        .setOnClickListener(new ModeClickListener(0, this));
                ((CardView) rootView.findViewById(R.id.videoDetails2DiscoveryContainerCardView))
                        .setOnClickListener(new ModeClickListener(1, this));
            }
        } else {
            trainingMode = coaching;
            ViewGroup modeContainer = (ConstraintLayout) rootView.findViewById(R.id.videoDetails2ModeContainerConstraintLayout);
            modeContainer.setVisibility(8);
        }
        // Resumable activities are loaded only for solo play, because multiplayer hides the list
        // further down.
        if (!isMultiplayer) {
            loadResumableActivities();
        }
        if (getContext() != null) {
            Integer downloadedQuality;
            if (getContext() != null) {
                // The downloaded quality is looked up only without a remote display and only for a
                // downloaded video; otherwise it stays null.
                if (!RemoteDisplayManager.isConnected) {
                    VideoItem video = videoObject;
                    Context context = requireContext();
                    if (video.isDownloaded(context)) {
                        JalriliaDatabase database = JalriliaDatabase.getInstance(getContext());
                        DownloadQualityDao videoDao = database.getJalriliaVideoDao();
                        String videoId = String.valueOf(videoObject.id);
                        DownloadQualityDaoImpl videoDaoImpl = (DownloadQualityDaoImpl) videoDao;
                        // Reads the quality stored for this video's download, taking only rows
                        // with a file path and a downloadStatus of at least 4. The first row wins.
                        RoomSqlQuery query = RoomSqlQuery.acquire("SELECT downloadQuality FROM JalriliaVideoV3 WHERE videoId = ? AND filePath IS NOT NULL AND downloadStatus >= 4",
                                1);
                        if (videoId == null) {
                            query.bindNull(1);
                        } else {
                            query.bindString(1, videoId);
                        }
                        // Room refuses this synchronous query inside a suspending transaction;
                        // this assert enforces that.
                        videoDaoImpl.database.assertNotSuspendingTransaction();
                        Cursor cursor = CursorUtils.query(videoDaoImpl.database, query, false, null);
                        String quality;
                        try {
                            if (cursor.moveToFirst()) {
                                quality = cursor.getString(0);
                            } else {
                                quality = null;
                            }
                        } finally {
                            // The cursor and the query object are released even if reading fails.
                            cursor.close();
                            query.release();
                        }
                        if (quality != null) {
                            // The stored value must be a decimal string, or parseInt throws
                            // NumberFormatException.
                            downloadedQuality = Integer.parseInt(quality);
                        } else {
                            downloadedQuality = null;
                        }
                    } else {
                        downloadedQuality = null;
                    }
                } else {
                    downloadedQuality = null;
                }
            } else {
                downloadedQuality = null;
            }
            RadioButton sdButton = (RadioButton) rootView.findViewById(R.id.qualitySwitchSDButton);
            // Checks SD and HD by availability first; the saved or downloaded quality below may
            // change the choice.
            sdButton.setChecked(videoObject.isSdAvailable());
            RadioButton hdButton = (RadioButton) rootView.findViewById(R.id.qualitySwitchHDButton);
            hdButton.setChecked(videoObject.isHdAvailable());
            RadioButton sdButton2 = (RadioButton) rootView.findViewById(R.id.qualitySwitchSDButton);
            // Each quality radio is clickable only if the video offers that quality.
            sdButton2.setClickable(videoObject.isSdAvailable());
            RadioButton hdButton2 = (RadioButton) rootView.findViewById(R.id.qualitySwitchHDButton);
            hdButton2.setClickable(videoObject.isHdAvailable());
            RadioButton fhdButton = (RadioButton) rootView.findViewById(R.id.qualitySwitchFHDButton);
            fhdButton.setClickable(videoObject.isFhdAvailable());
            videoObject.isSdAvailable();
            videoObject.isHdAvailable();
            videoObject.isFhdAvailable();
            RadioButton sdButton3 = (RadioButton) rootView.findViewById(R.id.qualitySwitchSDButton);
            // Unavailable qualities get a disabled background; the left, middle and right shapes
            // match their position in the switch.
            if (!sdButton3.isClickable()) {
                RadioButton sdButton4 = (RadioButton) rootView.findViewById(R.id.qualitySwitchSDButton);
                sdButton4.setBackground(getResources().getDrawable(R.drawable.disable_style_button_profile_tab_left));
            }
            RadioButton hdButton3 = (RadioButton) rootView.findViewById(R.id.qualitySwitchHDButton);
            if (!hdButton3.isClickable()) {
                RadioButton hdButton4 = (RadioButton) rootView.findViewById(R.id.qualitySwitchHDButton);
                hdButton4.setBackground(getResources().getDrawable(R.drawable.disable_style_button_profile_tab_middle));
            }
            RadioButton fhdButton2 = (RadioButton) rootView.findViewById(R.id.qualitySwitchFHDButton);
            if (!fhdButton2.isClickable()) {
                RadioButton fhdButton3 = (RadioButton) rootView.findViewById(R.id.qualitySwitchFHDButton);
                fhdButton3.setBackground(getResources().getDrawable(R.drawable.disable_style_button_profile_tab_right));
            }
            // A downloaded file takes precedence: 0 checks SD, 1 checks HD and 2 checks FHD, each
            // marked with the download icon. Other values change nothing.
            if (downloadedQuality != null) {
                if (downloadedQuality.intValue() == 0) {
                    RadioButton downloadedButton = (RadioButton) rootView.findViewById(R.id.qualitySwitchSDButton);
                    downloadedButton.setChecked(true);
                    downloadedButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_circle_download_small, 0, 0, 0);
                } else if (downloadedQuality.intValue() == 1) {
                    RadioButton downloadedButton = (RadioButton) rootView.findViewById(R.id.qualitySwitchHDButton);
                    downloadedButton.setChecked(true);
                    downloadedButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_circle_download_small, 0, 0, 0);
                } else if (downloadedQuality.intValue() == 2) {
                    RadioButton downloadedButton = (RadioButton) rootView.findViewById(R.id.qualitySwitchFHDButton);
                    downloadedButton.setChecked(true);
                    downloadedButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_circle_download_small, 0, 0, 0);
                }
            } else {
                // Without a download, restores the saved quality when it is available. A saved
                // quality of "" matches none of the keys and leaves the availability defaults.
                String savedQuality = preferences.getString(PrefKeys.VIDEO_QUALITY, "");
                if (Objects.equals(savedQuality, VideoItem.Quality.SD.key)) {
                    RadioButton qualityButton = (RadioButton) rootView.findViewById(R.id.qualitySwitchSDButton);
                    if (qualityButton.isClickable()) {
                        RadioButton checkedButton = (RadioButton) rootView.findViewById(R.id.qualitySwitchSDButton);
                        checkedButton.setChecked(true);
                    }
                } else if (Objects.equals(savedQuality, VideoItem.Quality.HD.key)) {
                    RadioButton qualityButton = (RadioButton) rootView.findViewById(R.id.qualitySwitchHDButton);
                    RadioButton checkedButton;
                    if (qualityButton.isClickable()) {
                        checkedButton = (RadioButton) rootView.findViewById(R.id.qualitySwitchHDButton);
                    } else {
                        // For example, a saved HD on an SD-only video checks SD instead.
                        checkedButton = (RadioButton) rootView.findViewById(R.id.qualitySwitchSDButton);
                    }
                    checkedButton.setChecked(true);
                } else if (Objects.equals(savedQuality, VideoItem.Quality.FHD.key)) {
                    RadioButton qualityButton = (RadioButton) rootView.findViewById(R.id.qualitySwitchFHDButton);
                    RadioButton checkedButton;
                    if (qualityButton.isClickable()) {
                        checkedButton = (RadioButton) rootView.findViewById(R.id.qualitySwitchFHDButton);
                        checkedButton.setChecked(true);
                    } else {
                        // A saved FHD that is not offered falls back to HD when HD is clickable;
                        // if HD is not clickable, the defaults stay.
                        RadioButton fallbackButton = (RadioButton) rootView.findViewById(R.id.qualitySwitchHDButton);
                        if (!fallbackButton.isClickable()) {
                            RadioButton hdFallback = (RadioButton) rootView.findViewById(R.id.qualitySwitchHDButton);
                            hdFallback.isChecked();
                        } else {
                            checkedButton = (RadioButton) rootView.findViewById(R.id.qualitySwitchHDButton);
                            checkedButton.setChecked(true);
                        }
                    }
                }
            }
        }
        Switch muteSwitch = (Switch) rootView.findViewById(R.id.muteSwitch);
        // The mute default depends on the video's audio status ordinal. Ordinal 1 lets the switch
        // change the mode-specific preferences. Ordinal 2 locks the switch as removed by the
        // author. Ordinals 0 and 3 use the general MUTE preference, except that challenge is
        // always muted.
        int audioOrdinal = videoObject.audioStatus.ordinal();
        boolean muted;
        if (audioOrdinal == 1) {
            ((Switch) rootView.findViewById(R.id.muteSwitch)).setOnCheckedChangeListener(new CheckedChangeListener(0, this));
            // With audio status 1, mode ordinal 1 reads "muteVideoSounds", mode ordinal 3 reads
            // "muteCoachingSounds", and every other mode starts muted.
            int modeOrdinal = trainingMode.ordinal();
            if (modeOrdinal == 0) {
                muted = true;
            } else if (modeOrdinal == 1) {
                muted = preferences.getBoolean("muteVideoSounds", false);
            } else if (modeOrdinal == 3) {
                muted = preferences.getBoolean("muteCoachingSounds", false);
            } else {
                muted = true;
            }
        } else if (audioOrdinal == 2) {
            Switch disabledSwitch = (Switch) rootView.findViewById(R.id.muteSwitch);
            disabledSwitch.setClickable(false);
            Switch disabledSwitch2 = (Switch) rootView.findViewById(R.id.muteSwitch);
            disabledSwitch2.setEnabled(false);
            Switch disabledSwitch3 = (Switch) rootView.findViewById(R.id.muteSwitch);
            disabledSwitch3.setText(getString(R.string.audio_remove_by_author));
            muted = true;
        } else if (audioOrdinal == 0 || audioOrdinal == 3) {
            if (trainingMode != challenge) {
                muted = preferences.getBoolean(PrefKeys.MUTE, false);
            } else {
                muted = true;
            }
        } else {
            // An audio status outside 0 to 3 has no branch and aborts view creation.
            throw new NoWhenBranchMatchedException();
        }
        muteSwitch.setChecked(muted);
        Switch resistanceSwitch = (Switch) rootView.findViewById(R.id.resistanceSoundMuteSwitch);
        // The resistance-sound switch is restored from its own preference, and
        // CheckedChangeListener index 1 handles its changes.
        resistanceSwitch.setChecked(preferences.getBoolean("play_settings_mute_resistance_sound", false));
        ((Switch) rootView.findViewById(R.id.resistanceSoundMuteSwitch)).setOnCheckedChangeListener(new CheckedChangeListener(1, this));
        // Multiplayer hides the resumable list and its spinner, matching the skipped load above.
        if (isMultiplayer) {
            View resumableGroup = (Group) rootView.findViewById(R.id.resumableGroup);
            resumableGroup.setVisibility(8);
            ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.videoDetails2ProgressBar);
            progressBar.setVisibility(8);
        }
        // Preselects the sport radio matching the video. sport must not be null, because a switch
        // on a null String throws NullPointerException.
        String sport = videoObject.sport;
        switch (sport) {
            case "running": {
                RadioButton sportButton = (RadioButton) rootView.findViewById(R.id.videoDetailsProfilRunningButton);
                sportButton.setChecked(true);
                break;
            }
            case "cycling": {
                RadioButton sportButton = (RadioButton) rootView.findViewById(R.id.videoDetailsProfilCyclingButton);
                sportButton.setChecked(true);
                break;
            }
            case "rowing": {
                RadioButton sportButton = (RadioButton) rootView.findViewById(R.id.videoDetailsProfilRowingButton);
                sportButton.setChecked(true);
                break;
            }
            default:
                break;
        }
        Context context = getContext();
        // The start button, the equipment section and the remote display section are set up only
        // while a context is available.
        if (context != null) {
            ((Button) rootView.findViewById(R.id.videoDetails2StartButton)).setOnClickListener(new StartButtonClickListener(context, this));
            updateEquipmentSection();
            updateRemoteDisplaySection();
            // In test mode the start button is pressed automatically as soon as the screen is
            // built.
            if (FeatureFlags.testMode.isEnabled()) {
                ((Button) rootView.findViewById(R.id.videoDetails2StartButton)).performClick();
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Leaves detail mode in the host before the fragment is destroyed, reversing onCreateView.
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BottomNavigationActivity) {
            ((BottomNavigationActivity) activity).setDetailMode(false);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof BottomNavigationActivity) {
                BottomNavigationActivity navigationActivity = (BottomNavigationActivity) activity;
                navigationActivity.hideNavigationBar();
                navigationActivity.setDetailMode(true);
            }
            // Closes a loading dialog left showing when the user comes back, for example from the
            // player, so the screen is not blocked.
            AppDialog dialog = this.loadingDialog;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Refreshes both connection sections through the UI thread, because their state can
            // change while this screen is away.
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    VideoDetails2Fragment.access$updateEquipmentSection(VideoDetails2Fragment.this);
                    VideoDetails2Fragment.this.updateRemoteDisplaySection();
                }
            });
        }
        // Reports this screen's page name to the analytics dispatcher on each resume.
        LogDispatcher.INSTANCE.setPage("Video details 2 fragment");
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not, is thrown
        // unchanged and the method never returns normally.
        throw (T) thrown;
    }
}
