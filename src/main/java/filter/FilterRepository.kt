package filter

import app.data.db.ChangeNotifier
import conversion.FilterConverter

/** The saved filters, kept in the local database (its filter DAO), not fetched from the API. */
class FilterRepository(
    val filterDao: ChangeNotifier,
    val converter: FilterConverter
)
