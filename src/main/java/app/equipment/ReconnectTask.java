/*
 * Runnable that scheduleReconnect schedules after five seconds; it calls the trainer's reconnect.
 */
package app.equipment;

public final class ReconnectTask implements Runnable {
    public final TrainerDevice trainer;

    public ReconnectTask(TrainerDevice trainerDevice) {
        trainer = trainerDevice;
    }

    @Override
    public final void run() {
        trainer.reconnect();
    }
}
