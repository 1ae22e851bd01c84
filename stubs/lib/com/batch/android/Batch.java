// Stand-in for the Batch push and in-app messaging SDK (com.batch.android:batch-sdk), which no
// registry here serves and whose servers can't be had. Nothing starts Batch in the app, so, as in
// the real SDK before Batch.start, there is no installation id and no message ever arrives; push
// payloads are still told apart from other pushes by their "com.batch" data (BatchPushPayload).
package com.batch.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

public final class Batch {
    private Batch() {}

    public static void onNewIntent(Activity activity, Intent intent) {}

    public static final class Messaging {
        private Messaging() {}

        /** Messages come from Batch's servers only: none is ever held back, so the flag changes nothing. */
        public static void setDoNotDisturbEnabled(boolean enabled) {}

        public static BatchMessage popPendingMessage() { return null; }

        public static void show(Context context, BatchMessage message) {}
    }

    public static final class User {
        private static String identifier;

        private User() {}

        public static String getInstallationID() { return null; }

        public static BatchUserDataEditor editor() { return new BatchUserDataEditor(); }

        static synchronized void setIdentifier(String id) { identifier = id; }
    }

    public static final class Push {
        private Push() {}

        /** Copies the Batch data of an FCM message into the intent that its notification opens. */
        public static void appendBatchData(RemoteMessage message, Intent intent) {
            String data = message.getData().get(BatchPushPayload.KEY);
            if (data != null) intent.putExtra(BatchPushPayload.KEY, data);
        }
    }
}
