/*
 * Checks that every deep link declared in NavGraphs.root, once its arguments are filled in,
 * resolves to MainActivity when it arrives from outside as a browsable VIEW intent.
 */
package com.jalrilia.tunturiroutes

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.app.NavGraphs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinkFiltersTest {
    /** A link of each destination's deep links (their arguments filled in) comes from outside to the main activity. */
    @Test
    fun everyDestinationsLinksResolveToTheMainActivity() {
        val packageManager = ApplicationProvider.getApplicationContext<Application>().packageManager
        val links = NavGraphs.root.destinations.flatMap { it.deepLinks }.mapNotNull { it.uriPattern?.replace(Regex("\\{[^}]*\\}"), "1") }

        val unresolved = links.filter { link ->
            val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
            // A link is unresolved when no activity matches it (null) or when an activity other
            // than MainActivity matches it.
            packageManager.resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo?.name != MainActivity::class.java.name
        }
        // The lower bound on the count stops an empty or shrunken link list from passing the check
        // below; the failure message shows the count.
        assertTrue(links.size.toString(), links.size > 40)
        // Comparing with an empty list makes a failure print every link that did not resolve.
        assertEquals(emptyList<String>(), unresolved)
    }
}
