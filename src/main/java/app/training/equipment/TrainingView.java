package app.training.equipment;

/**
 * Callbacks from TrainingManager and its listeners. Each set*Enabled call receives true only when
 * its watched key holds exactly 1.
 */
public interface TrainingView {

    void onTrainingReady();

    void onTrainingStatus(int status);

    void onViewModeChanged(int viewMode);

    void onTrainingStopped();

    void setFtSxEnabled(boolean enabled);

    void setFtDxEnabled(boolean enabled);

    void setFtBothEnabled(boolean enabled);

    void setFtSxInternalEnabled(boolean enabled);

    void setFtDxInternalEnabled(boolean enabled);

    void setFtBothInternalEnabled(boolean enabled);

    void setJoyDxUpEnabled(boolean enabled);

    void setRunning(boolean enabled);

    void setPaused(boolean enabled);

    void setConnected(boolean enabled);

    void setDeviceAvailable(boolean enabled);

    void onEquipmentStatus(int status);

}
