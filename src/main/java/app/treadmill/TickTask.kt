package app.treadmill

import com.jalrilia.equipment.Equipment2.EquipmentType
import kotlin.math.pow

/**
 * ============================================================
 * TickTask — 連線後每秒執行一次的定時任務
 * ============================================================
 *
 * 流程位置：BleTreadmillBase.connect() →
 *           scheduler.scheduleAtFixedRate(TickTask) → **每秒執行** ← 我在這裡
 *           disconnect() 時取消。
 *
 * 【它負責什麼？】
 *   1. 依目前坡度等級的係數計算功率（power）
 *   2. 判斷使用者是否閒置（idleTimeout）
 *   3. 累計距離（如果當前有速度數據）
 *   4. 把距離與速度（腳踏車另加功率）透過 sendTreadmillData() / sendBikeData() 傳給上層
 *
 * 【存取 BleTreadmillBase 的欄位】
 *   - slopeCoefficients   → 坡度係數表
 *   - levelIndex          → 目前坡度等級（決定用哪組係數）
 *   - idleSince / idleTimeout → 閒置時間追蹤
 *   - speedKmh            → 由 BleManager 回調更新的速度
 *   - distance            → 累計距離
 */
class TickTask(val owner: BleTreadmillBase) : Runnable {

    /**
     * Each run counts as exactly one second of travel, which matches the fixed one-second rate set
     * in connect().
     */
    override fun run() {
        // 由 System.nanoTime() 換算的秒數 — 用來比較“現在”與“上次偵測到運動的時間”
        val curTime = System.nanoTime() / 1000000000

        // Cleared on every tick, so idle is true only when this tick's check sets it again.
        owner.idle = false
        // ── Step 1：計算功率（power）───────────────────────────
        var power = 0
        val sc = owner.slopeCoefficients  // 坡度係數表
        if (sc != null) {
            // A null entry for the current level leaves power at 0.
            val c = sc[owner.slopeIndex]  // 取出目前坡度等級的係數
            if (c != null) {
                val a = c.coefA
                val b = c.coefB
                // 功率 = a × x² + b × x，此處 x 固定為 0
                power = (a * 0.0.pow(2.0) + b * 0.0).toInt()
            }
        }

        // ── Step 2：閒置判斷 ───────────────────────────────
        val type = owner.type
        if (type === EquipmentType.TYPE_BIKE) {
            // 腳踏車：只要功率 > 0 就代表有在踩，idleSince 記錄當前時間
            if (power > 0) {
                // curTime is whole seconds because of the integer division, so ticks within the
                // same second record the same value.
                owner.idleSince = curTime
            } else if (curTime >= owner.idleSince) {
                // 功率 <= 0 → 判定閒置
                owner.idle = true
            }
        } else {
            // 其他類型：速度 > 0 就代表有在走/跑，idleSince 記錄當前時間
            if (owner.speedKmh > 0) {
                owner.idleSince = curTime
            } else if (curTime >= owner.idleSince) {
                owner.idle = true
            }
        }

        // ── Step 3：累積距離 ───────────────────────────────────
        val speed = owner.speedKmh
        // Zero or negative speed adds nothing. For example, 10 km/h adds 10 / 3.6 ≈ 2.78 m per
        // tick.
        if (speed > 0) {
            // 距離 = 速度 × 時間
            // 速度單位：km/h → 公尺/秒：除以 3.6（1 km = 1000 m, 1 h = 3600 s）
            // 所以 speed / 3.6 = 公尺/秒，再乘上 1 秒 = 公尺
            // owner.distance 是從 start() 開始累計的距離（公尺）
            owner.distance += speed / 3.6f
        }

        // ── Step 4：發送數據給上層 ──────────────────────
        // 只提供距離與速度（腳踏車另加功率），其餘欄位傳 -1 或 0
        if (type === EquipmentType.TYPE_TREADMILL) {
            owner.updateData(
                -1,
                owner.distance, // 累計距離
                -1f,
                -1,
                speed,          // 速度
                -1
            )
        } else {
            // Every type other than TYPE_TREADMILL takes this path. power is narrowed with
            // toShort(), so values outside the Short range wrap.
            owner.sendData(
                -1,
                owner.distance, // 累計距離
                -1f,
                -1,
                0,
                speed,          // 速度
                power.toShort() // 功率
            )
        }
    }
}
