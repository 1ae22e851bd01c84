package si

import org.osmdroid.tileprovider.tilesource.ITileSource
import org.osmdroid.tileprovider.tilesource.TileSourceFactory

/** The tile sources of the app's OSM maps: the play screen's map takes OSM's standard tiles. */
object TileSourceProvider {
    val noCopyrightSource: ITileSource = TileSourceFactory.MAPNIK
}
