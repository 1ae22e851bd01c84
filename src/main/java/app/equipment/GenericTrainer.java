/*
 * Minimal trainer: with no poll task, onAnswer schedules nothing, and incoming bytes go to
 * parseFrames.
 */
package app.equipment;

public final class GenericTrainer extends TrainerDevice {
    public GenericTrainer(String address) {
        super(address);
    }

    @Override
    public final void write(byte[] buffer) {
        gatt.parseFrames(buffer);
    }
}
