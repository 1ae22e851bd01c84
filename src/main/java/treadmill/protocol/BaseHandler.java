package treadmill.protocol;

import app.serial2.ResponseListener;
import session.SessionContext;

/** Intermediate base for session-aware listeners. */
public class BaseHandler extends ResponseListener<SessionContext> {
}
