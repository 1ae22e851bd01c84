package search.intro

/** A popular search term, as the popular list of the search intro screen holds it. */
typealias SearchResultItem = String
