package app.data.db;

import java.util.ArrayList;

public interface VideoDao {
    void saveVideo(JalriliaVideo video);

    /**
     * The raw ArrayList carries no element type, so callers cast each element they take out.
     */
    ArrayList getAllVideos();

    void clearAll();

    /** The row of the content with this id, or null. */
    JalriliaVideo findById(int videoId);

    void delete(JalriliaVideo video);
}
