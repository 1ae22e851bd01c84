package binding

import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalrilia.trainingapps.helper.activity.play.StatsBinding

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
)
