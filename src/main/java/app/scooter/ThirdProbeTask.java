/*
 * Delayed step that the parser posts three seconds after a new-protocol start notice; running it
 * changes nothing.
 */
package app.scooter;

public final class ThirdProbeTask implements Runnable {
    public final PacketParser parser;

    public ThirdProbeTask(PacketParser parser) {
        this.parser = parser;
    }

    @Override
    public void run() {
        // 이 단계에서는 별도 동작이 없습니다.
    }
}
