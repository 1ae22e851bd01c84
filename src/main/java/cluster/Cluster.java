package cluster;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

/**
 * Items of type T grouped under one position; getSize reports how many belong to it.
 */
public interface Cluster<T extends ClusterItem> {
    /**
     * The position of this Cluster.
     */
    LatLng getPosition();

    /**
     * The collection of items that belong to this cluster.
     */
    Collection<T> getItems();

    /**
     * The number of items in this cluster.
     */
    int getSize();
}
