/*
 * Represents a cluster with a centre fixed when it is created and an insertion-ordered set of
 * items that callers add to and remove from directly, as GridClusterer does. Its equality and hash
 * combine the centre with the current items, so both change whenever the items change.
 */
package cluster2;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;
import java.util.LinkedHashSet;

import cluster.Cluster;
import cluster.ClusterItem;

/**
 * A cluster whose center is determined upon creation.
 */
public final class StaticCluster<T extends ClusterItem> implements Cluster<T> {
  public final LatLng center;

  public final LinkedHashSet<T> items = new LinkedHashSet<>();

  /**
   * Creates a cluster with a predefined center.
   *
   * @param center the centre of this cluster
   */
  public StaticCluster(LatLng center) {
    this.center = center;
  }


  @Override public LatLng getPosition() {
    return center;
  }

  @Override public Collection<T> getItems() {
    return items;
  }

  @Override
  public int getSize() {
    return items.size();
  }

  /**
   * The hash is the sum of the centre's hash and the item set's hash, so adding or removing an
   * item changes it.
   */
  @Override public int hashCode() {
    return center.hashCode() + items.hashCode();
  }

  @Override public boolean equals(Object obj) {
    if (!(obj instanceof StaticCluster<?>)) {
      return false;
    } else {
      StaticCluster<?> other = (StaticCluster<?>) obj;
      return other.center.equals(center) && other.items.equals(items);
    }
  }

  @Override
  public String toString() {
    return "StaticCluster{" +
        "mCenter=" + center +
        ", mItems.size=" + items.size() +
        '}';
  }
}
