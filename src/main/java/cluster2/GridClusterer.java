/*
 * Groups map items by distance. Each item is wrapped with its position projected by spherical
 * Mercator into the unit square, kept in an insertion-ordered set and indexed in a quad tree over
 * that square. getClusters walks the items in order, queries a square around each unprocessed item
 * and assigns every item it finds to the nearest seed so far. Every access to items or the index
 * is synchronized on the index.
 */
package cluster2;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import algorithm.Algorithm;
import cluster.Cluster;
import cluster.ClusterItem;
import geometry.Rect2;
import map.projection.WorldPoint;
import quadtree.QuadTree;

public final class GridClusterer<T extends ClusterItem> extends Algorithm<T> {

  /**
   * The query square's side is gridSize / 2^zoom / 256, in unit coordinates.
   */
  public final int gridSize = 100;

  /**
   * Wrappers compare by their item, so an equal item added twice is stored once.
   */
  public final LinkedHashSet<ClusterItemWrapper<T>> items = new LinkedHashSet<>();

  /**
   * The bounds cover x from 0 to 1 and y from 0 to 1, matching the projected range.
   */
  public final QuadTree<ClusterItemWrapper<T>> index = new QuadTree<>(new Rect2(0, 1, 0, 1), 0);

  public GridClusterer() {
    super(1);
  }

  /**
   * Returns true if at least one item was newly added; items already present do not count.
   */
  @Override public boolean addItems(Collection<T> items) {
    boolean result = false;
    for (T item : items) {
      if (addItem(new ClusterItemWrapper<>(item))) {
        result = true;
      }
    }
    return result;
  }

  private boolean addItem(ClusterItemWrapper<T> item) {
    boolean result;
    synchronized (this.index) {
      result = this.items.add(item);
      if (result) {
        // Only items inside the index bounds are inserted
        WorldPoint point = item.point;
        // An item outside the bounds stays in the items set and is still visited by getClusters,
        // but no index query returns it.
        if (this.index.bounds.contains(point.x, point.y)) {
          this.index.insert(point.x, point.y, item);
        }
      }
    }
    return result;
  }


  @Override
  public void clearItems() {
    synchronized (index) {
      items.clear();
      // Dropping the children and clearing the root's item set empties the index in place, so the
      // field can remain final.
      index.children = null;
      Set<?> indexItems = index.items;
      if (indexItems != null) {
        indexItems.clear();
      }
    }
  }


  @Override
  public Set<? extends Cluster<T>> getClusters(float zoom) {
    // For zoom 3.9, the cast gives 3, so 100 / 8 = 12.5, and dividing by 256 gives a square side
    // of about 0.0488.
    double clusterSize = (double) gridSize / Math.pow(2, (int) zoom);
    double normalizedSize = clusterSize / 256D;

    final Set<GridClusterer.ClusterItemWrapper<T>> processedItems = new HashSet<>();
    final Set<Cluster<T>> clusters = new HashSet<>();
    final Map<GridClusterer.ClusterItemWrapper<T>, Double> distances = new HashMap<>();
    final Map<GridClusterer.ClusterItemWrapper<T>, StaticCluster<T>> itemToCluster = new HashMap<>();

    synchronized (index) {
      for (ClusterItemWrapper<T> w : this.items) {

        // Items already taken in by an earlier seed's query never start a cluster of their own.
        if (processedItems.contains(w)) {
          continue;
        }

        WorldPoint wp = w.point;

        double px = wp.x, py = wp.y;
        double ht = normalizedSize / 2;
        Rect2 bounds = new Rect2(px - ht, px + ht, py - ht, py + ht);

        List<ClusterItemWrapper<T>> query = new ArrayList<>();
        index.query(bounds, query);

        // The query includes w itself when w lies inside the index bounds, so a size of 1 or less
        // means it is alone. The wrapper is then returned as a one-item cluster.
        if (query.size() <= 1) {
          // No other items within the bounds, not a cluster
          clusters.add(w);
          processedItems.add(w);
          distances.put(w, 0D);
          continue;
        }

        // The centre is the seed's own position, not an average of its members.
        StaticCluster<T> cluster = new StaticCluster<>(w.item.getPosition());
        clusters.add(cluster);

        // An item already recorded at a strictly smaller distance to an earlier seed stays where
        // it is. Otherwise it is taken out of its earlier cluster, if it has one, and moved into
        // this one.
        for (ClusterItemWrapper<T> inGridItem : query) {
          Double currentDist = distances.get(inGridItem);
          double distanceSquared = distanceSquared(inGridItem, w);
          if (currentDist != null) {
            if (currentDist < distanceSquared) {
              continue;
            } else {
              StaticCluster<T> oldCluster = itemToCluster.get(inGridItem);
              oldCluster.items.remove(inGridItem.item);
            }
          }
          distances.put(inGridItem, distanceSquared);
          cluster.items.add(inGridItem.item);
          itemToCluster.put(inGridItem, cluster);
        }
        // Every queried item is marked processed, including those that stayed with an earlier,
        // closer seed.
        processedItems.addAll(query);
      }
    }
    return clusters;
  }



  @Override
  public int getClusterSize() {
    return gridSize;
  }


  /**
   * The value stays squared because it is only compared and never shown.
   */
  private static double distanceSquared(ClusterItemWrapper<?> wa, ClusterItemWrapper<?> wb) {
    WorldPoint a = wa.point, b = wb.point;
    double x1 = a.x, y1 = a.y;
    double x2 = b.x, y2 = b.y;
    return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
  }




  public static final class ClusterItemWrapper<T extends ClusterItem>
      implements QuadTree.Item, Cluster<T> {

    public final T item;

    public final Set<T> itemSet;

    public final WorldPoint point;

    public final LatLng position;

    /**
     * For longitude 0 and latitude 0, x = 0.5 and sin = 0, so log(1) = 0 and y = 0.5. Longitude
     * 180 gives x = 1, and north latitudes give y below 0.5. With zoom = 1 the point stays in the
     * unit square.
     */
    public ClusterItemWrapper(T item) {
      this.item = item;
      this.position = item.getPosition();

      double zoom = 1D;
      double x = this.position.longitude / 360.0 + 0.5;
      double sin = Math.sin(Math.toRadians(this.position.latitude));
      double y = Math.log((sin + 1.0) / (1.0 - sin)) * 0.5 / -(2 * Math.PI) + 0.5;
      point =  new WorldPoint(x * zoom, y * zoom);
      itemSet = Collections.singleton(item);
    }

    /**
     * Throwing null raises a NullPointerException, so a wrapper can only be built from an item.
     */
    public ClusterItemWrapper() {
      throw null;
    }

    @Override
    public WorldPoint getBounds() {
      return point;
    }

    @Override
    public LatLng getPosition() {
      return position;
    }

    @Override
    public Collection<T> getItems() {
      return itemSet;
    }

    @Override
    public int getSize() {
      return 1;
    }

    /**
     * Equality and hash follow the wrapped item, which keeps the item set and the distance maps
     * keyed by item.
     */
    @Override
    public boolean equals(Object obj) {
      return obj instanceof ClusterItemWrapper && ((ClusterItemWrapper<?>) obj).item.equals(item);
    }

    @Override
    public int hashCode() {
      return item.hashCode();
    }
  }
}
