package app.ranking.ui

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.data.db.ChangeNotifier
import app.data.db.FilterEntity
import app.filter.ui.FilterFactory
import app.filter.ui.FilterKey
import com.jalrilia.ContentType
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import search.SearchDebouncer

/** A ranking tab's filter row: its all-filters button opens the filter sheet on the tab's filters. */
@OptIn(ExperimentalMaterialApi::class)
@RunWith(RobolectricTestRunner::class)
class RankFiltersTest {
    @get:Rule(order = 0)
    val hostActivity = object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun allFiltersOpensTheSheetOnTheRankingFilters() {
        val saved = object : ChangeNotifier {
            override fun register(filter: FilterEntity) = Unit
            override fun unregister(filter: FilterEntity) = Unit
            override fun getObservable(): Flow<List<FilterEntity>> = emptyFlow()
        }
        val model = FilterViewModel(FilterFactory(saved, SearchDebouncer()))
        val filters = RankType.DISTANCE.filterTypes!!.map { model.createFilter(it, ContentType.RANKING, JalriliaSport.ALL) }
        val sheetFilters = mutableStateOf(emptyList<Filter>())
        lateinit var sheet: ModalBottomSheetState
        compose.setContent {
            sheet = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
            ModalBottomSheetLayout(sheetContent = { Text("sheet") }, sheetState = sheet) {
                RankFilters(12, filters, { model.countMatches(it) }, rememberCoroutineScope(), sheet, sheetFilters)
            }
        }
        compose.onNodeWithContentDescription("All filters button icon").performClick()
        compose.waitForIdle()
        assertEquals(listOf(FilterKey.GENDER, FilterKey.AGE, FilterKey.EQUIPMENT), sheetFilters.value.map { it.jalriliaFilter })
        assertTrue(sheet.isVisible)
    }
}
