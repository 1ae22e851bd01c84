package app.scooter;

import android.bluetooth.BluetoothDevice;

/**
 * {@link ScooterController}가 보드와의 통신 결과를 호출자에게 알려 주는 콜백입니다.
 */
public interface ScooterListener {

    void onDataSent();

    void onTimeout();

    void onDisconnected();

    void onConnected();

    /**
     * Raw bytes received from the given device.
     */
    void onDataReceived(BluetoothDevice device, byte[] data);

    /** 내부 상태가 newState 로 바뀌었습니다. */
    void onStateChanged(ScooterController.RunState newState);

    /**
     * Voltage value has changed.
     */
    void onVoltageUpdated();

    /**
     * Board is ready.
     */
    void onReady();

    /** 속도·거리 등 표시 값이 갱신되었습니다. */
    void onDataUpdated();

    /** 정지 명령을 보내고 STOPPED 상태로 바뀌었습니다. */
    void onStopped();

    /** 주행(RUNNING) 상태가 일시정지로 바뀌었습니다. */
    void onRunningEnded();

    /**
     * 아무 동작도 하지 않는 기본 구현체입니다.
     */
    class ScooterListenerAdapter implements ScooterListener {
        /**
         * This is the only callback left non-final, so subclasses of this adapter can override
         * nothing else.
         */
        @Override public void onDataReceived(BluetoothDevice device, byte[] data) {}
        @Override public final void onDataSent() {}
        @Override public final void onStateChanged(ScooterController.RunState newState) {}
        @Override public final void onConnected() {}
        @Override public final void onStopped() {}
        @Override public final void onDataUpdated() {}
        @Override public final void onReady() {}
        @Override public final void onRunningEnded() {}
        @Override public final void onDisconnected() {}
        @Override public final void onTimeout() {}
        @Override public final void onVoltageUpdated() {}
    }
}
