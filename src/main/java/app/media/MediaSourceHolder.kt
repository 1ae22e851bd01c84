/*
 * Holds one DataSource.Factory, exposed read-only as mediaDataSourceFactory.
 */
package app.media

import androidx.media3.datasource.DataSource

class MediaSourceHolder(val mediaDataSourceFactory: DataSource.Factory)
