/*
 * Receives device events, readings, status and log text as callbacks. SerialManager calls log with
 * the hex of each sent, received and handled frame, and passes the listener to each matching
 * packet handler's onReceive, checking for null first.
 */
package app.serial3;

public interface MessageListener {

    /**
     * 与设备建立连接
     */
    void onOpen();

    /**
     * 与设备断开连接
     */
    void onClose();

    /**
     * 计数复位
     */
    void onReset();

    /**
     * 汇报当前级数
     */
    void onProgress(int level, int cap);

    @Deprecated
    void logPair(String key, String value);


    /**
     * 汇报各触发器数据
     */
    void onSensorData(int trigger_1, int trigger_2, double pwm, double trigger_3, double trigger_4, double trigger_5);

    /**
     * 汇报任务状态
     */
    void onStatus(int state, int error);

    /**
     * 日志
     */
    void log(String msg);


    /**
     * 原始数据
     */
    void onRaw(byte[] msg);
}
