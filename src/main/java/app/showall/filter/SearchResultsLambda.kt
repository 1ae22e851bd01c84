/*
 * Lays out one page of search results in a lazy list: a results-count header, then the loaded
 * items through itemList with a setter for selectedState and a click handler, then one trailing
 * item when the total exceeds what is loaded.
 */
package app.showall.filter

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.jalrilia.ContentType
import com.jalrilia.showall.ShowAllViewModel
import navigation.NavigationController
import app.Descriptor
import app.ResourcePaginated

class SearchResultsLambda(
    private val scaffold: LazyListScope,
    private val type: ContentType,
    private val selectedState: MutableState<Boolean>,
    private val host: NavigationController,
    private val viewModel: ShowAllViewModel,
    private val context: Context
) : Function1<ResourcePaginated<out Descriptor>, Unit> {

    override fun invoke(searchState: ResourcePaginated<out Descriptor>) {
        scaffold.item { SearchStatusContent(searchState)(this) }
        // Identity comparison is sound because enum entries are singletons; PLAYLIST passes 4 and
        // any other type 3.
        val span = if (type === ContentType.PLAYLIST) 4 else 3
        itemList(
            span,
            scaffold,
            searchState.data,
            BooleanStateSetter(selectedState),
            ItemClickHandler(host, viewModel, context)
        )
        // More results remain beyond the loaded ones
        if (searchState.totalItems > searchState.data.size) {
            scaffold.item(content = ShowAllItemLambdas.emptyContent)
        }
    }
}
