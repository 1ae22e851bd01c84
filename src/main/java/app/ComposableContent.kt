package app

/** The store link's formatter (app/OpenLinkAction): the store page, then the application id when one is given. */
object ComposableContent {
    val linkFormatter = LinkFormatter()

    class LinkFormatter {
        fun format(page: String, applicationId: String?): String = page + applicationId.orEmpty()
    }
}
