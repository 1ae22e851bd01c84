package conversion

/**
 * Type converter of the filter table (FilterDao keeps one). The filter options are written and
 * read as Gson text by FilterDao and FilterEntityQuery themselves.
 */
class FilterConverter
