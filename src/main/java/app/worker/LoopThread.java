/*
 * Calls the subclass's step() repeatedly on its own thread while the shared state is running and
 * its queue is non-empty in phase 17. state must be set before start(), and the loop exits once
 * running is false or a non-empty queue is in another phase.
 */
package app.worker;

import java.util.ArrayList;

public abstract class LoopThread extends Thread {

    public ConnexionStepsBuilder state;

    @Override
    public void run() {
        // Busy-waits while the queue is empty; steps are only processed in phase 17.
        while (true) {
            ConnexionSteps connexionSteps = state;
            int i = 0;
            if (!connexionSteps.running) break;
            ArrayList list = connexionSteps.queue;
            if (list != null) {
                i = list.size();
            }
            if (i > 0) {
                if (connexionSteps.phase == 17) {
                    step();
                } else {
                    break;
                }
            }
        }
    }

    public abstract void step();
}
