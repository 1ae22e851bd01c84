/*
 * Runs the whole app from a search deep link through scripted taps, on a 2000dp-tall screen
 * configuration, and checks the result lists read from the captured screens' texts. It covers a
 * search started by the link, a typed search, and a distance filter that narrows the typed
 * search's results.
 */
package app.search

import com.jalrilia.tunturiroutes.ProgramStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class SearchStartTest {
    /** A search link lists its term's matches, a typed term lists its own, and the filter sheet's distance narrows them. */
    @Test
    fun twoSearchesListTheirMatchesAndTheFilterNarrowsThem() {
        // The taps open the link, enter a second term, then choose a distance range on the filter
        // sheet and apply it.
        val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 10, secondsPerTap = 8,
            taps = listOf("com.fitvideo.training://search?type=scenic&sport=CYCLING&term=lake", "Search=>col\n", "Distance", "Between 5 km and 10 km", "APPLY")) {}
        // Keeps only the result titles, which the screens show in upper case, by the prefixes of
        // the two search terms.
        fun titles(i: Int) = screens[i].texts.filter { it.startsWith("compose: COL") || it.startsWith("compose: LAKE") }.map { it.trim() }

        // Screens 2, 3 and 6 are the ones taken after the link, the typed term and the applied
        // filter.
        val (link, typed, filtered) = listOf(2, 3, 6).map { screens[it].texts }
        // The link's screen must already show its result count and no longer show the loading
        // text.
        assertTrue(link.toString(), "compose: 1 results" in link && "compose: Loading…" !in link)
        assertEquals(listOf("compose: LAKESIDE LOOP"), titles(2))
        assertTrue(typed.toString(), "compose: 2 results" in typed)
        assertEquals(listOf("compose: COL DU LAUTARET", "compose: COL DU LAUTARET, PART 1"), titles(3))
        assertTrue(filtered.toString(), "compose: 1 results" in filtered)
        assertEquals(listOf("compose: COL DU LAUTARET, PART 1"), titles(6))
    }
}
