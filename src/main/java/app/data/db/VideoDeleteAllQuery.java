package app.data.db;

import J3.q_2;
import J3.u_2;

public final class VideoDeleteAllQuery extends u_2 {
  public VideoDeleteAllQuery(q_2 database) {
    super(database);
  }

  @Override
  public final String c() {
    // There is no WHERE clause, so every row is removed, including rows that getAll and
    // getAllActive filter out.
    final String _query = "DELETE FROM JalriliaVideoV3";
    return _query;
  }
}
