/*
 * Singleton that connects a TrainingView to the equipment's content-provider repositories.
 * getInstance creates the manager with the shared item RepositoryObserver. attachView installs an
 * EquipmentSimulator as the current equipment and posts StartTrainingTask, whose ready callback
 * calls onConnectionChanged. On success, that method fetches the equipment, training and keyboard
 * repositories and reads the equipment code. It registers per-key listeners and actions chosen by
 * that code, then replaces the simulator with a ThirdPartyEquipment. startProxyService separately
 * adds overlays, starts the proxy service and registers the home and back button receiver.
 */
package app.training.equipment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import modes.StartModes;
import overlay.OverlayManager;

public final class TrainingManager {

    /**
     * Set by the first getInstance call and never cleared in this class.
     */
    public static TrainingManager instance = null;

    public HomeScreenRestorer homeScreenRestorer;
    public Context context;

    /**
     * Set true by StartTrainingTask before connecting, then set to the connection result by
     * onConnectionChanged; the ready callback calls view.onReady only while it is true.
     */
    public boolean ready;

    public RepositoryObserver repository;
    public TrainingView view;
    public PhysicalKeyboardRepository dataSource;
    public EquipmentRepository deviceManager;
    public TrainingProvider trainingRepo;

    /**
     * Stays 0 until a successful onConnectionChanged reads EQUIPMENT_CODE; isFitnessDevice and the
     * 1071 check depend on it.
     */
    public int equipmentCode;

    public JoystickDxUpListener joystickDxUpListener;
    public FtSxListener ftSxListener;
    public FtDxListener ftDxListener;
    public FtBothListener ftBothListener;

    public FtSxInternalListener ftSxInternalListener;
    public FtDxInternalListener ftDxInternalListener;
    public FtBothInternalListener ftBothInternalListener;

    public JoyLeftDownAction joyLeftDownAction;
    public JoyLeftUpAction joyLeftUpAction;
    public JoyRightDownAction joyRightDownAction;
    public StopAction stopAction;

    public BodyweightAction bodyweightAction;
    public ModeAction modeAction;
    public EmergencyAction emergencyAction;

    /**
     * Null until attachView, then the simulator until a successful connection replaces it;
     * sendViewMode starts whichever is current.
     */
    public TrainingEquipment trainingEquipment;

    public TrainingManager() {
        super();
    }

    /**
     * The context from the first call is kept for the manager's life, and later calls ignore their
     * argument.
     */
    public static TrainingManager getInstance(final Context context) {
        if (TrainingManager.instance == null) {

            final TrainingManager manager = new TrainingManager();
            manager.ready = false;
            manager.context = context;
            manager.homeScreenRestorer = new HomeScreenRestorer();

            final RepositoryObserver repository;
            // The repository singleton is created under its class lock, so a RepositoryObserver
            // instance made elsewhere is reused, not duplicated.
            synchronized (RepositoryObserver.class) {
                if (RepositoryObserver.instance == null) {
                    RepositoryObserver.instance = new RepositoryObserver(context, RepositoryObserver.ITEM_URI);
                }
                repository = RepositoryObserver.instance;
            }
            manager.repository = repository;
            // The manager is published only after its repository is set, so the returned instance
            // always has one.
            TrainingManager.instance = manager;
        }

        return TrainingManager.instance;
    }

    /**
     * The restorer is bound to the application context, so unregistering and re-registering below
     * do not depend on this activity staying alive.
     */
    public void startProxyService(Activity activity) {
        final HomeScreenRestorer restorer = this.homeScreenRestorer;
        restorer.context = activity.getApplicationContext();
        OverlayManager.addOverlay(activity, "SYSTEM_PANEL_TOPBAR");
        OverlayManager.addOverlay(activity, "SYSTEM_PANEL_TOPBARMINI");
        OverlayManager.addOverlay(activity, "SYSTEM_PANEL_TOPBARSELF");


        // An explicit class name targets the proxy service in another package, so the action
        // string alone does not choose the component.
        final Intent proxyIntent = new Intent("com.technogym.android.visiowow.training.jalrilia.proxy.action.START");
        proxyIntent.setClassName("com.technogym.android.visiowow.training.thirdpart.proxy",
                "com.technogym.android.visiowow.training.thirdpart.proxy.ThirdpartProxyService");
        try {
            // API 23 and below start the service directly, newer versions go through
            // ContextCompat.startForegroundService. A failure is only printed, and receiver setup still runs.
            if (Build.VERSION.SDK_INT <= 23) {
                activity.startService(proxyIntent);
            } else {
                ContextCompat.startForegroundService(activity, proxyIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Replace any previously registered button receiver
        final BroadcastReceiver previousReceiver = restorer.receiver;
        if (previousReceiver != null) {
            try {
                // Uses the restorer's context, just reset to the application context. A failure,
                // such as a receiver that is no longer registered, is printed and setup continues.
                restorer.context.unregisterReceiver(previousReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        restorer.receiver = new HomeReturnReceiver(restorer);
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.technogym.android.thirdpart.floatingcontrol.HomeButton");
        filter.addAction("com.technogym.android.thirdpart.floatingcontrol.BackButton");
        // One receiver handles both the home and back actions; the next startProxyService call
        // replaces it.
        restorer.context.registerReceiver(restorer.receiver, filter);
    }

    /**
     * The view is set before posting, so the delayed task and every listener can reach it.
     */
    public void attachView(final TrainingView view) {
        this.view = view;

        final Context ctx = this.context;
        final Handler handler = new Handler(Looper.getMainLooper());
        final EquipmentSimulator simulator = new EquipmentSimulator();
        simulator.incline = 0.0;
        // The simulator starts at zero incline with status WAIT_FOR_RUNNING and shares the
        // main-looper handler.
        simulator.status = TrainingStatus.WAIT_FOR_RUNNING;
        simulator.handler = handler;
        this.trainingEquipment = simulator;

        // StartTrainingTask runs on the main thread about 100 ms later; until its callback
        // succeeds, trainingEquipment is this simulator.
        handler.postDelayed(new StartTrainingTask(this, ctx), 100);
    }

    /**
     * True for exactly eight equipment codes; any other value, including 0 before a connection,
     * takes the button branch in onConnectionChanged.
     */
    public boolean isFitnessDevice() {
        return this.equipmentCode == 1000
                || this.equipmentCode == 1001
                || this.equipmentCode == 375
                || this.equipmentCode == 1017
                || this.equipmentCode == 1067
                || this.equipmentCode == 1142
                || this.equipmentCode == 313
                || this.equipmentCode == 1070;
    }

    /**
     * Stores the converted start mode before starting training on the current equipment, which is
     * still the simulator if no connection has succeeded. trainingEquipment is null before
     * attachView, so this needs attachView first.
     */
    public void sendViewMode(int viewMode) {
        EquipmentRepository.getInstance(this.context).setStartMode(EquipmentRepository.startModeKey, StartModes.fromViewMode(viewMode));
        this.trainingEquipment.startTraining();
    }

    /**
     * Static and given the manager explicitly; StartTrainingTask's ready callback calls it with
     * the connection result. Each successful call creates new listener and action objects and
     * registers them again.
     */
    public static void onConnectionChanged(final TrainingManager manager, final boolean success) {
        if (success) {
            manager.deviceManager = EquipmentRepository.getInstance(manager.context);

            final Context context = manager.context;
            final TrainingProvider provider;
            synchronized (TrainingProvider.class) {
                // If no provider exists, an error is logged and one is created with no ready
                // callback, so this path never returns to the manager.
                if (TrainingProvider.instance == null) {
                    Log.e("Training",
                            "wrong usage of Training getInstance, call initInstance first " + context.getPackageName());
                    TrainingProvider.instance = new TrainingProvider(context, null);
                }
                provider = TrainingProvider.instance;
            }
            manager.trainingRepo = provider;
            manager.dataSource = PhysicalKeyboardRepository.getInstance(manager.context);

            // Read before any registration, because isFitnessDevice and the 1071 check below
            // choose the keys from it.
            manager.equipmentCode = manager.deviceManager.getInt("EQUIPMENT_CODE");

            manager.trainingRepo.setViewMode();

            manager.joystickDxUpListener = new JoystickDxUpListener(manager);
            manager.ftSxListener = new FtSxListener(manager);
            manager.ftDxListener = new FtDxListener(manager);
            manager.ftBothListener = new FtBothListener(manager);

            manager.ftSxInternalListener = new FtSxInternalListener(manager);
            manager.ftDxInternalListener = new FtDxInternalListener(manager);
            manager.ftBothInternalListener = new FtBothInternalListener(manager);

            manager.joyLeftDownAction = new JoyLeftDownAction(manager);
            manager.joyLeftUpAction = new JoyLeftUpAction(manager);
            manager.joyRightDownAction = new JoyRightDownAction(manager);
            manager.stopAction = new StopAction(manager);

            manager.bodyweightAction = new BodyweightAction(manager);
            manager.modeAction = new ModeAction(manager);

            manager.emergencyAction = new EmergencyAction(manager);

            // Fitness devices register the four joystick keys and STOP. JOY_DX_UP goes to
            // ftBothInternalListener, which reports onJoystickRightUpPressed.
            if (manager.isFitnessDevice()) {
                manager.dataSource.addListener("JOY_DX_UP", manager.ftBothInternalListener);
                manager.dataSource.addListener("JOY_DX_DOWN", manager.joyRightDownAction);
                manager.dataSource.addListener("JOY_SX_UP", manager.joyLeftUpAction);
                manager.dataSource.addListener("JOY_SX_DOWN", manager.joyLeftDownAction);
                manager.dataSource.addListener("STOP", manager.stopAction);
            } else {
                // Other devices register FT_SX and FT_DX, and code 1071 also registers FT_BOTH and
                // the three internal keys. Each listener class here reads the key it is registered
                // under, for example FT_SX to joystickDxUpListener to onExternalLeftButtonPressed.
                manager.dataSource.addListener("FT_SX", manager.joystickDxUpListener);
                manager.dataSource.addListener("FT_DX", manager.ftSxListener);

                if (manager.equipmentCode == 1071) {
                    manager.dataSource.addListener("FT_BOTH", manager.ftDxListener);

                    manager.dataSource.addListener("FT_SX_INTERNAL", manager.ftBothListener);
                    manager.dataSource.addListener("FT_DX_INTERNAL", manager.ftSxInternalListener);
                    manager.dataSource.addListener("FT_BOTH_INTERNAL", manager.ftDxInternalListener);
                }
            }

            // These three registrations run for every device type, each on a different repository.
            manager.repository.addListener("USER_BODYWEIGHT", manager.bodyweightAction);
            manager.trainingRepo.addListener("TRAINING_STATUS", manager.modeAction);
            manager.deviceManager.addListener("EQUIPMENT_STATUS", manager.emergencyAction);

            // The simulator is replaced only after every registration, and ready is set last.
            manager.trainingEquipment = new ThirdPartyEquipment(manager.context, manager.deviceManager, manager.trainingRepo);
            manager.ready = true;

        } else {
            // On failure only ready is cleared; repositories, listeners and the equipment set by
            // an earlier success stay in place.
            manager.ready = false;
        }
    }
}
