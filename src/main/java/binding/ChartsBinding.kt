package binding

import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalrilia.trainingapps.helper.activity.play.StatsBinding
import com.jalrilia.trainingapps.helper.R

/**
 * The views of the play screen's charts panel (fragment_charts.xml), as ChartsFragment looks them
 * up.
 */
class ChartsBinding(
    val root: FrameLayout,
    val animandContainer: ConstraintLayout,
    val coachname: TextView,
    val fragmentCoachingIcon2: ImageView,
    val avatar: ImageView,
    val closeButton: ImageButton,
    val headR: ImageView,
    val leftSection: StatsBinding,
    val rightSection: View,
    val infoPremium: ImageView,
    val dataList: TextView,
    val dataListContainer: ConstraintLayout,
    val dataListInfo: TextView,
    val dataListClose: ImageButton,
    val dataListDivider: FrameLayout,
    val chartTitle: TextView,
    val chartOptions: ImageButton
) {
    // The views the panel's tasks update (slope, next value, coaching target, loading), found in root.
    val chartsRoot: ConstraintLayout get() = root.findViewById(R.id.chartsRoot)
    val coachingText: TextView get() = root.findViewById(R.id.coachingText)
    val slopeText: TextView get() = root.findViewById(R.id.slopeText)
    val nextValueText: TextView get() = root.findViewById(R.id.nextValueText)
    val targetText: TextView get() = root.findViewById(R.id.targetText)
    val chartLoadingView: View get() = root.findViewById(R.id.chartLoadingView)
    val screenTrainingChartsContainerFrameLayout: FrameLayout get() = root.findViewById(R.id.screenTrainingChartsContainerFrameLayout)
    val lineImageButtonChart: ImageButton get() = root.findViewById(R.id.lineImageButtonChart)
    val chartIconView: ImageView get() = root.findViewById(R.id.chartIconView)
    // The coaching chart's header (coach name) and legend (the left stats block), its redraw button
    // and the container PlayChartUpdater hides for rowing videos.
    val coachingHeader: View get() = coachname
    val coachingLegend: View get() = leftSection.root
    val actionButton: ImageButton? get() = lineImageButtonChart
    val chartContainer: FrameLayout get() = screenTrainingChartsContainerFrameLayout
}
