package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.ui.theme.ColorAnimations
import app.ui.theme.ColorPalette
import app.ui.theme.sd
import com.jalrilia.ranking.RankUIState

/**
 * 排行榜卡片骨架屏
 *
 * 功能特点：
 * - 使用动画颜色绘制占位背景
 * - 尺寸随屏幕动态缩放，适配不同屏幕尺寸
 */
@Composable
fun RankingCardPlaceholder() {
    // Padding is applied before background, so the animated fill is inset by outerPadding on every
    // side of the 100dp-high area.
    val outerPadding = 16.sd
    val cornerRadius = 8.sd
    Box {
        // 骨架背景
        Column(
            verticalArrangement = Arrangement.Bottom,
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp)
                .padding(horizontal = outerPadding, vertical = outerPadding)
                .background(color = ColorAnimations.infiniteColor(), shape = RoundedCornerShape(cornerRadius))
        ) {
        }
        // 32 is twice outerPadding, so the poster starts 16 inside the card's left edge.
        Row(
            modifier = Modifier.padding(horizontal = 32.sd)
        ) {
            // 海报占位
            Column(
                modifier = Modifier
                    .width(70.sd)
                    .height(100.sd)
            ) {
                // offset shifts only drawing by 5; the Column still measures 70 by 100.
                Row(
                    horizontalArrangement = Arrangement.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .offset(y = 5.sd)
                ) {
                    CardSurface(height = 38.sd)
                }
            }
        }
    }
}

/**
 * 排名数值文本组件
 *
 * 在皇冠图标上居中显示排名数值；没有排名数据时显示 "--"。
 *
 * @param rankUIState 包含排名数据的状态对象
 * @param textColor 有排名数据时的文字颜色
 */
@Composable
fun RankValueText(
    rankUIState: RankUIState?,
    textColor: Color = Color.Black,
) {
    val defColor = ColorPalette.Accent

    // Both a null state and a null rank show "--", but only a null state switches the text to the
    // accent color; a state with no rank keeps textColor.
    val rankText = rankUIState?.rank?.toString() ?: "--"

    // Box draws children in order, so the crown comes first and the number sits centered on top of
    // it.
    Box(
        modifier = Modifier
            .width(64.sd)
            .height(24.sd),
        contentAlignment = Alignment.Center
    ) {
        // 背景图标 - 皇冠图标
        Icon(
            painter = painterResource(id = R.drawable.crown_fine),
            contentDescription = null,
            tint = defColor,
            modifier = Modifier.fillMaxWidth(1f),
        )
        // 前景排名数字
        Text(
            text = rankText,
            textAlign = TextAlign.Center,
            color = if (rankUIState != null) textColor else defColor,
            modifier = Modifier
                .fillMaxWidth(),
            style = MaterialTheme.typography.body1
        )
    }
}
