package app.ranking.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import app.ui.RankItem
import com.jalrilia.advertisement.CountryRanking
import com.jalrilia.advertisement.RankingCountry
import com.jalrilia.training.user.UserObject

internal class CountryRankingItem(
    private val ranking: CountryRanking,
    private val callbacks: RankType,
    private val user: UserObject?,
    private val selectedCountry: State<Pair<Int, RankingCountry>>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        listScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var dirty = changed
        // Bits 0x70 carry the index's change state. When the caller left them empty, the composer
        // decides: 32 means changed, 16 unchanged.
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Same index and nothing else changed: let the composer skip this row.
        if ((dirty and 0x2d1) == 144 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            RankItem(
                country = null,
                rankingItem = ranking.ranking[index],
                rank = index + 1,
                rankType = callbacks,
                userId = user?.id ?: 0,
                selectedView = selectedCountry.value.first,
                updateSelectedView = NoOpUserConsumer.NO_OP,
                onProfileClick = NoOpIndexConsumer.NO_OP,
                composer = composer,
                changed = 14155846,
                trackingId = 0,
            )
        }
    }
}
