/*
 * Wraps a GridClusterer and keeps its cluster sets per integer zoom in an AutoScrollTask that is
 * built with 5. Reads go through clustersForZoom, which checks the cache under a read lock and
 * computes from the delegate under a write lock on a miss. getClusters also queues background
 * PrecomputeTasks for the two neighbouring zooms on a cached thread pool. Adding or clearing items
 * calls trimToSize(-1) on the cache.
 */
package cluster2;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import algorithm.Algorithm;
import cache.AutoScrollTask;
import cluster.Cluster;
import cluster.ClusterItem;

public final class CachingAlgorithm<T extends ClusterItem> extends Algorithm<T> {

  /**
   * The key is the truncated zoom, and the cache is filled only inside clustersForZoom.
   */
  public final AutoScrollTask<Integer, Set<? extends Cluster<T>>> cache = new AutoScrollTask<>(5);

  public final Algorithm<T> delegate;

  public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

  public final ExecutorService executor = Executors.newCachedThreadPool();


  public CachingAlgorithm(GridClusterer<T> delegate) {
    super(1);
    this.delegate = delegate;
  }


  /**
   * 添加数据集
   */
  @Override
  public boolean addItems(Collection<T> items) {
    // The cache is trimmed only when the delegate reports that the item set changed.
    boolean result = delegate.addItems(items);
    if (result) {
      // Clear cache
      cache.trimToSize(-1);
    }
    return result;
  }



  /**
   * 清空集合
   */
  @Override
  public void clearItems() {
    delegate.clearItems();
    cache.trimToSize(-1);
  }


  @Override
  public Set<? extends Cluster<T>> getClusters(float zoom) {

    // The cast truncates the zoom, so 12.7 becomes 12, and zooms 11 and 13 are then queued if they
    // are absent from the cache.
    int discreteZoom = (int) zoom;
    Set<? extends Cluster<T>> results = clustersForZoom(discreteZoom);

    if (cache.get(discreteZoom + 1) == null) {
      executor.execute(new PrecomputeTask(discreteZoom + 1));
    }
    if (cache.get(discreteZoom - 1) == null) {
      executor.execute(new PrecomputeTask(discreteZoom - 1));
    }
    return results;
  }


  @Override
  public int getClusterSize() {
    return delegate.getClusterSize();
  }


  /**
   * The read lock serves hits. On a miss the write lock is taken and the cache is checked again,
   * because a PrecomputeTask may have stored that zoom in between. The delegate's computation runs
   * while the write lock is held.
   */
  public Set<? extends Cluster<T>> clustersForZoom(int zoom) {
    lock.readLock().lock();
    Set<? extends Cluster<T>> results = cache.get(zoom);
    lock.readLock().unlock();

    if (results == null) {
      lock.writeLock().lock();
      results = cache.get(zoom);
      if (results == null) {
        results = delegate.getClusters(zoom);
        cache.put(zoom, results);
      }
      lock.writeLock().unlock();
    }

    return results;
  }



  /**
   * 预计算任务
   */
  public final class PrecomputeTask implements Runnable {

    public final int zoom;

    public PrecomputeTask(int zoom) {
      this.zoom = zoom;
    }

    @Override
    public void run() {

      try {
        // The delay is 500 ms plus a random part, so it falls between 500 and just under 1000 ms.
        // An interrupt is ignored and the computation still runs.
        Thread.sleep(500 + (long) (Math.random() * 500));
      } catch (InterruptedException ignore) {
      }

      // The result is dropped here; the call matters only because it fills the cache.
      clustersForZoom(zoom);
    }
  }
}
