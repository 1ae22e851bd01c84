package app.training.equipment;

/**
 * Callbacks from TrainingManager and its listeners. Each button callback receives true only when
 * its watched key holds exactly 1.
 */
public interface TrainingView {

    void onReady();

    void onEquipmentStateChanged(int state);

    void onTrainingStateChanged(int state);

    void onUserWeightChanged(int weight);

    void onJoystickRightDownPressed(boolean pressed);

    void onJoystickRightUpPressed(boolean pressed);

    void onJoystickLeftDownPressed(boolean pressed);

    void onJoystickLeftUpPressed(boolean pressed);

    void onExternalLeftButtonPressed(boolean pressed);

    void onExternalRightButtonPressed(boolean pressed);

    void onExternalBothButtonPressed(boolean pressed);

    void onInternalLeftButtonPressed(boolean pressed);

    void onInternalRightButtonPressed(boolean pressed);

    void onInternalBothButtonPressed(boolean pressed);

    void onStopPressed(boolean pressed);

    void onEmergencyPressed();

}
