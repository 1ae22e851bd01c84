/*
 * Runnable with two modes chosen by its constructor. The equipment constructor sets kind 0, and
 * each run then calls updateStopCondition; this is how the one-second poll scheduled by
 * BluetoothEquipment reaches that method. The no-argument constructor sets kind 1, whose branch
 * casts payload to o5_2 and works through its fields.
 */
package app.bluetooth2;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.Y5_2;
import com.google.android.gms.internal.measurement.b6_2;

import l7.C_2;
import l7.K2_2;
import l7.a2_2;
import l7.l5_2;
import l7.m5_2;
import l7.o5_2;
import l7.q5_2;

// Kind 0 polls the equipment; other kinds run the background callback held in payload
public final class TaskRunnable implements Runnable {
    public final int kind;
    public Object payload;

    public TaskRunnable(BluetoothEquipment owner) {
        kind = 0;
        payload = owner;
    }

    /**
     * payload stays null here and must be assigned before run, because the kind-1 branch reads it.
     */
    public TaskRunnable() {
        kind = 1;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                var instance = (BluetoothEquipment) payload;

                instance.updateStopCondition();
                return;
            default: {
                o5_2 event = (o5_2) payload;
                m5_2 tracker = event.c;
                tracker.b.e();
                l5_2 service = tracker.b;
                service.zzj().m.c("Application going to the background");
                service.c().t.a(true);
                service.e();
                service.d = true;
                K2_2 config = (K2_2) service.a;
                // The sessions call with event.b is skipped when config.g.s() is true.
                if (!config.g.s()) {
                    long elapsed = event.b;
                    q5_2 sessions = service.f;
                    sessions.c.a();
                    sessions.a(elapsed, false, false);
                }
                ((b6_2) Y5_2.b.get()).getClass();
                long timestamp = event.a;
                // Depending on this check, event.a is either logged with a message or passed on
                // with an empty Bundle.
                if (config.g.p(null, C_2.E0)) {
                    a2_2 logger = service.zzj();
                    Long boxedTimestamp = timestamp;
                    logger.l.b(boxedTimestamp, "Application backgrounded at: timestamp_millis");
                } else {
                    service.f().l(timestamp, new Bundle(), "auto", "_ab");
                }
                return;
            }
        }
    }
}
