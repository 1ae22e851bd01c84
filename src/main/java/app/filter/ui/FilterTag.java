package app.filter.ui;

/**
 * A tag a list can be filtered on: its id (sent to the backend as text), its key (matched against
 * a landscape's key) and the string resource of its title.
 */
public final class FilterTag {
  public final int id;
  public final String key;
  public final int titleRes;

  public FilterTag(int id, String key, int titleRes) {
    this.id = id;
    this.key = key;
    this.titleRes = titleRes;
  }
}
