package logging;

/** Receives each log message. */
public interface LogHandler {
    void log(LogMessage message);
}
