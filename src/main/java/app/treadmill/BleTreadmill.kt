package app.treadmill

import android.content.Context
import com.jalrilia.equipment.Equipment2.EquipmentFeature
import com.jalrilia.equipment.Equipment2.EquipmentType

/**
 * ============================================================
 * BleTreadmill — BLE 跑步機
 * ============================================================
 *
 * 【這個檔案負責什麼？】
 * 在 BleTreadmillBase 之上宣告這個設備的「基本身分」——
 * 設備類型，以及支援哪些功能（透過 mReceiver / mSender 兩個 Map 註冊）。
 * 連線、開始運動與坡度調整都沿用 BleTreadmillBase 的實作。
 */
class BleTreadmill(context: Context, deviceAddress: String) :
    BleTreadmillBase(context, deviceAddress) {
    /**
     * TYPE_TREADMILL makes TickTask call sendTreadmillData and lets onCommand handle the stop and
     * resume signals; any other type takes the bike paths.
     */
    init {
        // ── 宣告設備類型 ────────────────────────────────────────
        type = EquipmentType.TYPE_TREADMILL

        // ── 宣告可由 App 設定的功能 ────────────────────────────
        // 這裡註冊了「坡度」，對應 setFeature(FEATURE_SLOPE) 送出的調整指令。
        mReceiver[EquipmentFeature.FEATURE_SLOPE] = true

        // ── 宣告設備會提供的資料 ─────────────────────────────
        // 這裡註冊了「速度」和「距離」，由 TickTask 每秒送給上層。
        mSender[EquipmentFeature.FEATURE_SPEED] = true
        // Distance is accumulated each second by TickTask from speedKmh, not read from the device.
        mSender[EquipmentFeature.FEATURE_DISTANCE] = true

        autoStart = false
    }
}
