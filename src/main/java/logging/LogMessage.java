package logging;

/** One message handed to a {@link LogHandler}. */
public interface LogMessage {
}
