package logging;

/** Log tags of the transport runtime: each tag is prefixed with the runtime's name. */
public final class Logging {
    private Logging() {
    }

    public static String getTag(String tag) {
        return "TransportRuntime." + tag;
    }
}
