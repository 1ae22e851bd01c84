package feed.ui;

import com.jalrilia.training.user.UserObject;

/**
 * A timestamped entry with an id and the user it concerns.
 */
public interface UserEntry {
    long getTimestamp();
    int getId();
    UserObject getUser();
}
