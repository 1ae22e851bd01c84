package app.data.db;

import J3.i_2;
import J3.q_2;
import N3.f_2;

public final class VideoDeleteAdapter extends i_2 {
  public VideoDeleteAdapter(q_2 database) {
    super(database, 0);
  }

  @Override
  public final String c() {
    return "DELETE FROM `JalriliaVideoV3` WHERE `id` = ?";
  }

  @Override
  public final void e(f_2 statement, Object entity) {
    // Rows are chosen by id alone. A null sessionId binds NULL, and id = NULL is never true in
    // SQL, so nothing is deleted.
    final Long _tmpSessionId = ((SessionEntity) entity).sessionId;
    if (_tmpSessionId == null) {
      statement.E0(1);
    } else {
      statement.r0(1, _tmpSessionId);
    }
  }
}
