package app.onboarding3;

import com.google.android.gms.internal.measurement.P2_2;

/**
 * Each state is a field-less subclass with one shared INSTANCE, built when that subclass is first
 * initialised.
 */
public abstract class ConnectionState extends P2_2 {

    public static final class Failed extends ConnectionState {
        public static final app.onboarding3.ConnectionState.Failed INSTANCE;

        static {
            // Every state below follows this same one-instance pattern, so new states should copy
            // it unchanged.
            INSTANCE = new app.onboarding3.ConnectionState.Failed();
        }
    }

    public static final class Idle extends ConnectionState {

        public static final app.onboarding3.ConnectionState.Idle INSTANCE;

        static {
            INSTANCE = new app.onboarding3.ConnectionState.Idle();
        }
    }

    public static final class Connecting extends ConnectionState {

        public static final app.onboarding3.ConnectionState.Connecting INSTANCE;

        static {
            INSTANCE = new app.onboarding3.ConnectionState.Connecting();
        }
    }

    public static final class Connected extends ConnectionState {

        public static final app.onboarding3.ConnectionState.Connected INSTANCE;

        static {
            INSTANCE = new app.onboarding3.ConnectionState.Connected();
        }
    }

    public static final class Disconnecting extends ConnectionState {

        public static final app.onboarding3.ConnectionState.Disconnecting INSTANCE;

        static {
            INSTANCE = new app.onboarding3.ConnectionState.Disconnecting();
        }
    }

    public static final class Disconnected extends ConnectionState {

        public static final app.onboarding3.ConnectionState.Disconnected INSTANCE;

        static {
            INSTANCE = new app.onboarding3.ConnectionState.Disconnected();
        }
    }

    public static final class Unknown extends ConnectionState {

        public static final app.onboarding3.ConnectionState.Unknown INSTANCE;

        static {
            INSTANCE = new app.onboarding3.ConnectionState.Unknown();
        }
    }
}
