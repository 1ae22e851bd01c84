/*
 * Per-tick trip accounting for a java.util.Timer. Each run posts work to the controller's handler.
 * While RUNNING, that work advances the tick count, distance and a cost total, then notifies the
 * listener. While PAUSED on the legacy protocol, it counts remainingSeconds down to an automatic
 * stop. The speed, mileage, grade and assist fields it reads are written by the packet parser.
 */
package app.scooter;

import java.util.TimerTask;

public final class TripTickTask extends TimerTask {
    public final ScooterController controller;

    public TripTickTask(ScooterController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // 주행 중이면 경과 틱·거리·누적값을 갱신하고, 일시정지 중이면 남은 시간을 줄입니다.
        controller.handler.post(new Runnable() {
            @Override
            public void run() {
                // Run states other than RUNNING and PAUSED do nothing on a tick.
                switch (controller.getRunState()) {
                    case RUNNING:
                        controller.tickCount = controller.tickCount + 1;
                        // Speed is per hour, so speed / 3600 is per second, multiplied by the tick
                        // length in seconds; at speed 7.2 and a 1000 ms tick, distance grows by
                        // 0.002.
                        controller.distance = controller.distance + (controller.speed / 3600.0) * (controller.tickMs / 1000);
                        // Without a valid assist level the value 9 is used; it matches no case
                        // below, so no cost is added on that tick.
                        byte assistLevel = controller.assistReady ? controller.assistLevel : (byte) 9;
                        Integer weight = controller.weight;
                        Integer gradeLevel = controller.gradeLevel;
                        double weightValue;
                        double gradeValue;
                        Integer mileage;
                        Integer tickMs;
                        switch (assistLevel) {
                            case 0:
                                weightValue = weight;
                                tickMs = controller.tickMs;
                                mileage = controller.mileage;
                                // The level 0 cost per second is (mileage * 3.81 + weight) / 3600,
                                // scaled by the tick length in seconds.
                                controller.cost = controller.cost + (((mileage * 3.81) + weightValue) / 3600.0) * (tickMs / 1000);
                                break;
                            case 1:
                                weightValue = weight;
                                tickMs = controller.tickMs;
                                mileage = controller.mileage;
                                // Levels 1 and 2 convert speed to miles per hour with the factor
                                // 0.621371192, so speed 5 gives about 3.107.
                                double mphValue = controller.speed * 0.621371192;
                                controller.cost = controller.cost + ((((mphValue * weightValue) / 1.75) + (mileage * 3)) / 3600.0) * (tickMs / 1000);
                                break;
                            case 2:
                                weightValue = weight;
                                gradeValue = gradeLevel;
                                tickMs = controller.tickMs;
                                mileage = controller.mileage;
                                double mphValue2 = controller.speed * 0.621371192;
                                // Level 2 adds nothing below 0.1 mph. From 0.1 to 3.7 mph the
                                // 0.137/0.768 coefficients apply, and above 3.7 the 0.0685/1.532
                                // ones; both are scaled by grade + 1 and weight. At 3.107 mph,
                                // grade 0 and weight 70, the cost grows by about 0.074 per second.
                                if (mphValue2 < 0.1 || mphValue2 > 3.7) {
                                    if (mphValue2 > 3.7) {
                                        controller.cost = controller.cost + (((mphValue2 * 0.0685 * (gradeValue + 1.0)) + ((1.532 * mphValue2) + 1.0)) * weightValue / 3600.0) * (tickMs / 1000);
                                        break;
                                    }
                                } else {
                                    controller.cost = controller.cost + (((mphValue2 * 0.137 * (gradeValue + 1.0)) + ((0.768 * mphValue2) + 1.0)) * weightValue / 3600.0) * (tickMs / 1000);
                                    break;
                                }
                        }
                        controller.listener.onDataUpdated();
                        break;
                    case PAUSED:
                        if (controller.isLegacyProtocol()) {
                            // Only on the legacy protocol, remainingSeconds drops by one per tick;
                            // from 3 it reaches 0 on the third tick, and the run becomes STOPPED.
                            controller.remainingSeconds = (short) (controller.remainingSeconds - 1);
                            if (controller.remainingSeconds == 0) {
                                controller.setRunState(ScooterController.RunState.STOPPED);
                                break;
                            }
                        }
                        break;
                }
            }
        });
    }
}
