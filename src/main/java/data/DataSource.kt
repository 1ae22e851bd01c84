package data

/**
 * The data source a play panel holds (the resistance panel's throttle, the charts panel's source);
 * the panels keep one and read nothing from it yet.
 */
class DataSource
