/*
 * Passes the four Algorithm operations on unchanged to the delegate field. maxDistanceAtZoom goes
 * only to the superclass.
 */
package cluster2;

import java.util.Collection;
import java.util.Set;

import algorithm.Algorithm;
import cluster.Cluster;
import cluster.ClusterItem;

/**
 * 聚合算法代理
 */
public final class DelegatingAlgorithm<T extends ClusterItem> extends Algorithm<T> {
  /**
   * Nothing here assigns this field, so it must be set before any method is called.
   */
  public Algorithm<T> delegate;

  public DelegatingAlgorithm(int maxDistanceAtZoom) {
    super(maxDistanceAtZoom);
  }

  @Override
  public boolean addItems(Collection<T> items) {
    return delegate.addItems(items);
  }

  @Override
  public void clearItems() {
    delegate.clearItems();
  }

  @Override
  public Set<? extends Cluster<T>> getClusters(float zoom) {
    return delegate.getClusters(zoom);
  }

  @Override
  public int getClusterSize() {
    return delegate.getClusterSize();
  }
}
