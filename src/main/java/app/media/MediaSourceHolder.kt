package app.media

import androidx.media3.datasource.a_2

/**
 * Holds the data source factory given at construction; it cannot be reassigned.
 */
class MediaSourceHolder(val mediaDataSourceFactory: a_2.a_3)
