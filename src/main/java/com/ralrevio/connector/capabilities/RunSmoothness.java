package com.ralrevio.connector.capabilities;

/**
 * How smoothly a runner moves, worked out from running motion and the runner's speed.
 */
public interface RunSmoothness extends Capability {

    interface Data extends Capability.Data {

        /** @return the colour (ARGB) that shows this smoothness. */
        int getColor();

        RunMotion.Data getRunMotionData();

        double getSmoothness();
    }

    interface Listener {

        void onRunSmoothnessData(Data data);
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    Data getRunSmoothnessData();

    /** Takes the speed from the phone's GPS. */
    void enableSmoothness();

    /** Takes the speed from speedProvider, or from the phone's GPS when it is null. */
    void enableSmoothness(SpeedProvider speedProvider);

    boolean isSmoothnessEnables();

    void disableSmoothness();
}
