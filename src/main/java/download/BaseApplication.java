package download;

import dagger.hilt.internal.GeneratedComponentManager;

import app.hilt.ServiceComponentManager;


/**
 * Base class that injects itself through its generated component when created.
 */

 public abstract class BaseApplication extends androidx.media3.exoplayer.offline.DownloadService
        implements GeneratedComponentManager {

        // Guards the lazy creation of the component manager.
        public final Object componentLock = new Object();

        // Whether injection has already run.
        public boolean injected = false;



        public volatile ServiceComponentManager componentManager;

        /** The downloads run without a foreground notification. */
        protected BaseApplication() {
            super(FOREGROUND_NOTIFICATION_ID_NONE);
        }



        @Override
        public final Object generatedComponent() {
            // Double-checked locking: the field is volatile, so a manager built by one thread is
            // fully visible to others without taking the lock.
            if (componentManager == null) {
                synchronized (componentLock) {
                    if (componentManager == null) {
                        componentManager = new ServiceComponentManager(this);
                    }
                }
            }
            return componentManager.generatedComponent();
        }

        @Override
        public final void onCreate() {
            // Injects once, before super.onCreate runs. The cast requires this object to be a
            // DownloadService.
            if (!injected) {
                injected = true;
                ((ApplicationInjector) generatedComponent()).inject((DownloadService) this);
            }
            super.onCreate();
        }


    }
