/*
 * Groups map items into clusters for the current zoom and runs the clustering work off the main
 * thread. The constructor wraps a grid clusterer in a caching algorithm behind a delegating
 * holder, then creates the map renderer and attaches it. When b() sees that the camera position's
 * b value has changed, restartClustering cancels the previous ClusterTask and starts a new one on
 * the thread pool, passing that value as the zoom. The task reads clusters under the algorithm's
 * write lock and hands the result to the renderer. Marker events and clicks are forwarded to the
 * item index.
 */
package cluster;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

import cluster2.CachingAlgorithm;
import cluster2.DelegatingAlgorithm;
import cluster2.GridClusterer;

import renderer.ClusterRenderer;
import renderer.MapRenderer;

import marker.LocationMarker;

import index.ItemIndex;

import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Groups many items on a map based on zoom level.
 */
public final class ClusterManager<T extends ClusterItem> implements GoogleMap.c_3, GoogleMap.p_2, GoogleMap.j_2 {
    public final GoogleMap map;
    /**
     * Guards the cancel-and-replace of clusterTask in restartClustering, so two concurrent
     * restarts cannot interleave.
     */
    public final ReentrantReadWriteLock lock;

    public final DelegatingAlgorithm algorithm;
    public ClusterRenderer<T> renderer;

    public final ItemIndex itemIndex;
    public final ItemIndex.Group addedItems;
    public final ItemIndex.Group removedItems;

    /**
     * The camera position that last triggered clustering; it is null until the first b() call, so
     * that first call always clusters.
     */
    public CameraPosition cameraPosition;

    public ClusterStore<T> clusterStore;
    public MarkerCache<T> markerCache;
    public AlgorithmHolder<T> algorithmHolder;
    public RendererHolder<T> rendererHolder;

    public ClusterManager(Context context, GoogleMap map) {
        this.lock = new ReentrantReadWriteLock();
        this.map = map;
        this.itemIndex = new ItemIndex(map);
        this.addedItems = this.itemIndex.new Group();
        this.removedItems = this.itemIndex.new Group();
        this.renderer = new MapRenderer<>(context, map, this);
        final var baseAlgorithm = new GridClusterer<T>();
        final var delegatingAlgorithm = new DelegatingAlgorithm<T>(1);
        delegatingAlgorithm.delegate = new CachingAlgorithm<>(baseAlgorithm);
        algorithm = delegatingAlgorithm;
        // The task is created here but not run, so that restartClustering always finds a non-null
        // task to cancel.
        clusterTask = new ClusterTask();
        renderer.attach();
    }


    @Override
    public final void a(LocationMarker item) {
        itemIndex.onMarkerEvent(item);
    }

    @Override
    public final void b() {
        // The renderer gets the same callback first if it implements the interface.
        if (renderer instanceof GoogleMap.c_3) {
            ((GoogleMap.c_3) renderer).b();
        }
        final CameraPosition position = map.getCameraPosition();
        // Re-cluster only when the zoom level has changed.
        if (cameraPosition == null
                || cameraPosition.b != map.getCameraPosition().b) {
            cameraPosition = map.getCameraPosition();
            restartClustering();
        }
    }

    @Override
    public final boolean c(LocationMarker item) {
        return itemIndex.onMarkerClicked(item);
    }



    /**
     * Runs the clustering algorithm in a background thread, then re-paints when results come back.
     */
    public final class ClusterTask extends AsyncTask<Float, Void, Set<? extends Cluster<T>>> {
        @Override
        public final Set<? extends Cluster<T>> doInBackground(Float... zoom) {
            final DelegatingAlgorithm delegatingAlgorithm = algorithm;
            delegatingAlgorithm.lock.writeLock().lock();

            try {
                // restartClustering passes exactly one argument, so zoom[0] is always present.
                return delegatingAlgorithm.delegate.getClusters(zoom[0]);
            } finally {
                delegatingAlgorithm.unlock();
            }
        }

        @Override
        public final void onPostExecute(Set<? extends Cluster<T>> clusters) {
            // AsyncTask runs this on the main thread and skips it for cancelled tasks, so results
            // from superseded zoom levels never reach the renderer.
            renderer.onClustersChanged(clusters);
        }

    }

    public ClusterTask clusterTask;

    /**
     * Force a re-cluster.
     */
    public final void restartClustering() {
        // Cancel the running task and start a new one for the current zoom level.
        lock.writeLock().lock();
        try {
            // cancel(true) may interrupt the old thread, but a getClusters call already in
            // progress keeps the algorithm lock until it returns.
            clusterTask.cancel(true);
            clusterTask = new ClusterTask();
            clusterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map.getCameraPosition().b);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public interface RendererHolder<T extends ClusterItem> {
    }

    public interface ClusterStore<T extends ClusterItem> {
    }

    public interface MarkerCache<T extends ClusterItem> {

    }

    public interface AlgorithmHolder<T extends ClusterItem> {
    }

}
