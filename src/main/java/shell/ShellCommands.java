package shell;

import java.io.IOException;

/**
 * Runs a shell command of the console (such as "wm overscan"); a failure is printed and ignored.
 */
public final class ShellCommands {

    private ShellCommands() {
    }

    public static void run(final String command) {
        try {
            Runtime.getRuntime().exec(new String[]{"sh", "-c", command});
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
