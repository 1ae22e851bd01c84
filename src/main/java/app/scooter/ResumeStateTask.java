/*
 * Runs 3.6 seconds after a new-protocol start notice: it sends 550A0101, then sets PAUSED when the
 * legacy protocol is active or RUNNING when the new one is.
 */
package app.scooter;

public final class ResumeStateTask implements Runnable {
    public final PacketParser parser;

    public ResumeStateTask(PacketParser parser) {
        this.parser = parser;
    }

    @Override
    public void run() {
        ScooterController controller = parser.c;
        controller.sendCommand("550A0101");
        if (controller.isLegacyProtocol()) {
            controller.setRunState(ScooterController.RunState.PAUSED);
        }
        if (controller.isNewProtocol()) {
            controller.setRunState(ScooterController.RunState.RUNNING);
        }
    }
}
