/*
 * Drives an exercise session over a BleManager connection. The init block installs a callback that
 * maps connection states and command 3 arguments onto the Equipment2 hooks, and copies
 * TreadmillData into speedKmh and currentLevel. connect() starts either a delayed ConnectTask or a
 * ConnectThread, then schedules a TickTask every second on the single-thread scheduler; the task
 * reads those fields and adds to distance. start() and setFeature() branch on
 * bleManager.useMessages first and on bleManager.mode otherwise. autoReconnect links the pieces:
 * connect() and a timeout set it, disconnect() clears it, and a Disconnect report reconnects while
 * it is set.
 */
package app.treadmill

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Message
import android.util.Log
import app.ble.BleEvent
import app.ble.BleManager
import app.ble.BleProtocol
import app.ble.ConnectTask
import app.ble.HeartbeatTask
import app.ble.TreadmillData
import app.config.LogConfig
import conversion.FloatConverter
import app.worker.ConnectThread
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.Equipment2.EquipmentFeature
import com.jalrilia.equipment.Equipment2.EquipmentType
import java.util.Objects
import java.util.Timer
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * ============================================================
 * BleTreadmillBase — 透過 BleManager 連線的設備基類
 * ============================================================
 *
 * 【它負責什麼？】
 *   1. 在 init 中註冊 BleManager.Callback 接收連線狀態、指令與感測器資料
 *   2. connect() / disconnect()：建立或中斷 BLE 連線，並啟動/取消每秒的 TickTask
 *   3. start()：重置距離並送出開始運動的指令
 *   4. 提供坡度設定功能（setFeature FEATURE_SLOPE）— 送對應的指令給設備
 *
 * 【指令的送出方式】
 *   - bleManager.useMessages → 以 Handler 訊息送出 hex 字串
 *   - bleManager.mode == 1   → 以 BleProtocol.frame() 打包後透過 protocol 送出
 *   - bleManager.mode == 0   → 不支援送出，丟出 NullPointerException
 */
open class BleTreadmillBase(
    context: Context,
    val deviceAddress: String
) : Equipment2() {

    // ── 欄位說明 ───────────────────────────────────────────────
    // deviceAddress  : BLE MAC 位址，構造子傳入
    // bleManager     : BLE 連線與指令的管理者
    // tickFuture     : ScheduledFuture，用來取消 TickTask 定時任務（disconnect 時取消）
    // scheduler      : 單一執行緒排程器，執行 TickTask
    // currentLevel   : 目前坡度等級（由 BleManager 感測器回調更新）
    // speedKmh       : 目前速度 km/h（由 BleManager 感測器回調更新）
    // distance       : 累計距離（公尺），每秒由 TickTask 累加，start() 時歸零
    // autoReconnect  : 斷線自動重連開關
    // idleSince      : 上次偵測到運動的時間（秒），用來判斷是否閒置
    val bleManager: BleManager = BleManager.getBleInstance(context, true)
    /**
     * Handle of the TickTask scheduled by connect(); disconnect() cancels it and resets it to
     * null, so a second disconnect() skips the cancel.
     */
    var tickFuture: ScheduledFuture<*>? = null
    /**
     * One worker thread, so successive TickTask runs execute one after another on it.
     */
    val scheduler: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    /**
     * Only onData writes this; setFeature compares it with FloatConverter.toLevel(slope) to choose
     * between an increase and a decrease command.
     */
    var currentLevel: Int = 0
    var speedKmh = 0f
    /**
     * Meters, because TickTask adds speedKmh / 3.6 per one-second tick; for example 10 km/h held
     * for 36 ticks gives 36 × 2.78 ≈ 100 m.
     */
    var distance: Float = 0f
    var autoReconnect: Boolean = false
    /**
     * The starting value of -1 lies below any tick time, so the first tick with zero speed already
     * marks the owner idle.
     */
    var idleSince = -1L

    // ── init：註冊感測器回調 ───────────────────────────────────
    // 回調的方法：
    //   onConnectState(Connected)      → 呼叫 onConnected()
    //   onConnectState(Disconnect)     → 呼叫 onDisconnected()，若 autoReconnect=true 則自動呼叫 connect()
    //   onConnectState(ConnectTimeout) → 設 autoReconnect=true，呼叫 onConnectTimeout()
    //   onDeviceFound()                → no-op
    //   onCommand(3)                   → 處理跑步機的停止/恢復訊號
    //   onData()                       → 更新速度與坡度等級
    //   onDeviceName()                 → no-op
    //   onEvent()                      → 呼叫 bleManager.restart()
    init {
        // Installed in init, so these callbacks are active before connect() is first called.
        bleManager.listener = object : BleManager.Callback {
            // 收到停止訊號後為 true，收到恢復訊號後清回 false
            var resumed: Boolean = false

            override fun onDeviceFound(bluetoothDevice: BluetoothDevice) {

            }

            /**
             * 連線狀態變化
             *
             * Connected      → 呼叫 onConnected()
             * Disconnect     → 呼叫 onDisconnected()，如果 autoReconnect=true 則呼叫 connect() 重新連線
             * ConnectTimeout → 設定 autoReconnect = true，呼叫 onConnectTimeout()
             */
            override fun onConnectState(connectState: BleManager.ConnectState) {
                // Only these three states have handlers; any other ConnectState is ignored.
                if (connectState == BleManager.ConnectState.Connected) {
                    onConnected()
                } else if (connectState == BleManager.ConnectState.Disconnect) {
                    onDisconnected()
                    // disconnect() clears autoReconnect before it calls bleManager.disconnect(),
                    // so a Disconnect report caused by a manual disconnect does not reconnect.
                    if (autoReconnect) {
                        connect()
                    }
                } else if (connectState == BleManager.ConnectState.ConnectTimeout) {
                    // After a timeout, the next Disconnect report triggers connect() again.
                    autoReconnect = true
                    onConnectTimeout()
                }
            }

            // Every argument is checked in order, so a single call with args [6, 4] pauses and
            // then resumes within the same call. Only treadmill equipment reacts to these
            // arguments.
            override fun onCommand(command: Int, args: ArrayList<Any?>) {
                for (i in args.indices) {
                    if (command == 3 && type === EquipmentType.TYPE_TREADMILL && args[i] == 6) {
                        // 收到停止訊號（arg=6）：呼叫 onPause()，paused 設為 true，記下 resumed=true
                        onPause()
                        paused = true
                        // This flag gates the resume branch. A 4 that arrives without an earlier 6
                        // is ignored.
                        resumed = true
                    } else if (command == 3 && type === EquipmentType.TYPE_TREADMILL && args[i] == 4 && resumed) {
                        // 收到恢復訊號（arg=4），且之前收過停止訊號
                        onResume()
                        paused = false
                        resumed = false
                    }
                }
            }

            /**
             * 接收感測器數據的回調
             *
             * 只取兩個欄位來更新本地狀態：
             *   - data.speed → 設備回報的速度（km/h）→ speedKmh
             *   - data.level → 設備回報的坡度等級 → currentLevel
             */
            override fun onData(data: TreadmillData) {
                // TickTask picks up the new speed on its next tick for both idle detection and
                // distance.
                speedKmh = data.speed
                currentLevel = data.level
            }

            override fun onDeviceName(mac: String, name: String) {

            }

            // Every event, including a null one, leads to a restart.
            override fun onEvent(event: BleEvent?) {
                bleManager.restart()
            }
        }
    }

    /**
     * 連線到設備
     *
     * 執行兩件事：
     *   1. 依 bleManager 的模式開始 BLE 連線：
     *      訊息模式 → 500ms 後由 ConnectTask 處理；
     *      否則 → 以 ConnectThread 連線到 deviceAddress
     *   2. 啟動 TickTask 定時任務：立即執行，之後每 1 秒執行一次
     */
    final override fun connect() {
        // Set before the attempt, so a Disconnect report during the attempt starts another
        // connect().
        autoReconnect = true
        if (bleManager.useMessages) {
            // Drops queued what=0 messages. start() uses the same what value for its hex commands.
            bleManager.handler.removeMessages(0)
            bleManager.cancelTimer()
            val timer = Timer()
            bleManager.timer = timer
            // The timer is replaced before scheduling, so at most one ConnectTask from this method
            // is pending; it runs 500 ms later.
            timer.schedule(ConnectTask(bleManager), 500L)
        } else {
            val protocol = bleManager.protocol
            // Retry and attempt counters start from zero for each connect() call.
            protocol.retryCount = 0
            bleManager.connectAttempts = 0
            val addresses = ArrayList<String>()
            addresses.add(deviceAddress)
            if (LogConfig.debug) {
                Objects.toString(addresses)
            }
            val handler = protocol.handler
            handler.removeMessages(4)
            if (protocol.scanning) {
                protocol.stopScan()
            }
            val adapter = protocol.bluetoothAdapter
            // addresses always holds exactly deviceAddress here, so this branch depends only on
            // the adapter being present.
            if (adapter != null && addresses.size != 0) {
                protocol.state = 16
                // Connection bookkeeping is reset before the thread starts, so results from an
                // earlier attempt do not mix with this one.
                protocol.connections = ArrayList()
                protocol.clearConnections()
                protocol.results = ArrayList()
                protocol.targetCount = addresses.size
                // 在背景執行緒中連線到目標位址
                val thread = ConnectThread()
                thread.protocol = protocol
                thread.adapter = adapter
                thread.handler = handler
                thread.addresses = addresses
                protocol.connectThread = thread
                // The thread only starts the attempt. connect() returns immediately and the
                // TickTask below is scheduled whatever the outcome.
                thread.start()
            } else {
                Log.e("c", "mBluetoothAdapter == null || \u7121\u6548\u5730\u5740")
                protocol.state = 19
                // Failure is reported as message 1 on the protocol handler rather than as an
                // exception.
                handler.sendEmptyMessage(1)
            }
        }

        // 啟動定時任務（TickTask），重新連線時先取消前一個，避免同時有多個在累加距離
        tickFuture?.cancel(true)
        val task = TickTask(this)
        // An initial delay of 0 makes the first tick run immediately; later ticks follow every
        // second.
        tickFuture = scheduler.scheduleAtFixedRate(task, 0, 1, TimeUnit.SECONDS)
    }

    /**
     * 斷開設備連線
     *
     * 四件事：
     *   1. running = false
     *   2. autoReconnect = false — 手動 disconnect 不應該自動重連
     *   3. bleManager.disconnect() — 實際斷開 BLE 連線
     *   4. 取消 TickTask
     */
    final override fun disconnect() {
        running = false
        autoReconnect = false
        bleManager.disconnect()
        if (tickFuture != null) {
            // cancel(true) also interrupts a tick that is running at that moment.
            tickFuture!!.cancel(true)
            tickFuture = null
        }
    }

    /**
     * 要求設備重新傳送資料 — 呼叫 bleManager.restart()
     */
    final override fun requestData() {
        // Same body as pollStatus().
        bleManager.restart()
    }

    /**
     * 開始運動 — 重置距離後依序送出三組指令
     */
    final override fun start() {
        // 重置距離計數器
        distance = 0f

        // ── 第一組指令 ──
        if (bleManager.useMessages) {
            // In message mode each command group calls cancelTimer() first; the third group then
            // installs the HeartbeatTask timer.
            bleManager.cancelTimer()
            val message = Message()
            message.what = 0
            message.obj = "5b0400084f4b5d"
            bleManager.handler.sendMessage(message)
        } else {
            val mode = bleManager.mode
            if (mode == 0) {
                BleProtocol.frame(BleManager.toHex(8, 2) + "10" + BleManager.toHex(1, 2))
                throw NullPointerException()
            }
            // When mode is neither 0 nor 1, this group sends nothing.
            if (mode == 1) {
                val frame = BleProtocol.frame(BleManager.toHex(8, 2) + "10" + BleManager.toHex(1, 2))
                bleManager.protocol.send(frame, false)
            }
        }

        // ── 第二組指令（訊息模式下同時重置運動計數）──
        if (bleManager.useMessages) {
            bleManager.cancelTimer()
            // Only the message-mode path resets these session counters; the protocol path leaves
            // them unchanged.
            bleManager.sessionActive = true
            bleManager.sessionTime = 0
            bleManager.sessionDistance = 0
            bleManager.sessionCalories = 0
            bleManager.sessionCount = 0
            bleManager.sessionLimit = 60
            val message = Message()
            message.what = 0
            message.obj = "5b0400044f4b5d"
            bleManager.handler.sendMessage(message)
        } else {
            val mode = bleManager.mode
            if (mode == 0) {
                BleProtocol.frame(BleManager.toHex(4, 2) + BleManager.toHex(0, 2) + "000000")
                throw NullPointerException()
            }
            if (mode == 1) {
                val frame = BleProtocol.frame(BleManager.toHex(4, 2) + BleManager.toHex(0, 2) + "000000")
                bleManager.protocol.send(frame, false)
            }
        }

        // ── 第三組指令（訊息模式下另啟動每秒執行的 HeartbeatTask）──
        if (bleManager.useMessages) {
            bleManager.cancelTimer()
            val message = Message()
            message.what = 0
            message.obj = "5b0202025d"
            val handler = bleManager.handler
            handler.sendMessage(message)
            val delayedMessage = Message()
            delayedMessage.what = 0
            // This second message also carries arg1 = 4 and is posted 500 ms after the one above.
            delayedMessage.arg1 = 4
            delayedMessage.obj = "5b0203045d"
            handler.sendMessageDelayed(delayedMessage, 500L)
            bleManager.cancelTimer()
            val timer = Timer()
            bleManager.timer = timer
            // Heartbeats begin 2000 ms after start() and repeat every 1000 ms, after both queued
            // messages.
            timer.schedule(HeartbeatTask(bleManager), 2000L, 1000L)
        } else {
            val mode = bleManager.mode
            if (mode == 0) {
                BleProtocol.frame("0202")
                throw NullPointerException()
            }
            if (mode == 1) {
                val frame = BleProtocol.frame("0202")
                bleManager.protocol.send(frame, false)
            }
        }
    }

    /**
     * 結束運動 — 不需額外動作
     */
    final override fun stop() {
    }

    /**
     * 調整設備參數
     *
     * 【坡度調整邏輯】
     * setFeature(FEATURE_SLOPE, target) 表示「使用者想要的坡度目標值」。
     * 目標坡度透過 FloatConverter.toLevel() 轉成「等級」，
     * 再和目前坡度等級比較，決定是送「增加」還是「減少」指令：
     *
     *   - toLevel(target) > currentLevel → 送 "F104"（增加坡度）
     *   - toLevel(target) < currentLevel && currentLevel > 0 → 送 "F105"（減少坡度）
     */
    final override fun setFeature(feature: EquipmentFeature?, value: Float) {
        // The target comes from this.slope after super.setFeature, not directly from value.
        super.setFeature(feature, value)
        if (feature === EquipmentFeature.FEATURE_SLOPE) {
            val target = this.slope
            val cur = currentLevel
            val tar = FloatConverter.toLevel(target)
            // Each call sends at most one step. For example, with currentLevel 3 and a target
            // level of 6, one increase goes out, and later steps need more setFeature calls. Equal
            // levels send nothing.
            if (cur < tar) {
                // 坡度等級目前偏低，需要增加坡度
                if (bleManager.useMessages) {
                    // ── 訊息模式：在本地調整等級並通知監聽者 ──
                    // 檢查目前等級是否還能再增加（不超過上限）
                    if (bleManager.level < bleManager.maxLevel) {
                        // 等級上調
                        bleManager.level = bleManager.level + 1
                        // status 不為 0 時才通知監聽者等級已更新
                        if (bleManager.status != 0) {
                            val args = ArrayList<Int>()
                            args.add(bleManager.level)
                            // This reaches the callback installed in init, whose onCommand acts
                            // only on command 3.
                            bleManager.listener.onCommand(18, args)
                        }
                    }
                } else {
                    val mode = bleManager.mode
                    if (mode == 0) {
                        BleProtocol.frame("F104")
                        throw NullPointerException()
                    } else if (mode == 1) {
                        val b = BleProtocol.frame("F104")
                        // ── 透過 protocol 送出指令 ──
                        bleManager.protocol.send(b, false)
                    }
                }
            } else if (currentLevel > FloatConverter.toLevel(target) && currentLevel > 0) {
                // 坡度等級目前偏高，需要減少坡度
                if (bleManager.useMessages) {
                    // ── 訊息模式（減少坡度） ──
                    // 檢查目前等級是否還能再減少（不低於下限 5）
                    if (bleManager.level > 5) {
                        // 等級下調
                        bleManager.level = bleManager.level - 1
                        // status 不為 0 時才通知監聽者等級已更新
                        if (bleManager.status != 0) {
                            val args = ArrayList<Int>()
                            args.add(bleManager.level)
                            bleManager.listener.onCommand(18, args)
                        }
                    }
                } else {
                    val mode = bleManager.mode
                    if (mode == 0){
                        BleProtocol.frame("F105")
                        throw NullPointerException()
                    }
                    else if (mode == 1) {
                        // ── 透過 protocol 送出指令 ──
                        val b = BleProtocol.frame("F105")
                        bleManager.protocol.send(b, false)
                    }
                }
            }
        }
    }

    /**
     * 要求設備傳送目前狀態資料
     *
     * 這裡的實作與 requestData() 完全一樣，都是呼叫 bleManager.restart()
     */
    final override fun pollStatus() {
        // Same body as requestData().
        bleManager.restart()
    }
}
