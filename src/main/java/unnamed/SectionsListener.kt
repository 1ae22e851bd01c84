package unnamed

import com.jalrilia.api.helper.Section

/** Hears the training sections that a [SectionsRequest] loads. */
interface SectionsListener {
    fun onSectionsLoaded(sections: ArrayList<Section>)
    fun onSectionsError()
}
