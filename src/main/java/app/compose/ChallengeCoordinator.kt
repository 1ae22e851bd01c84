package app.compose

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

/**
 * The modal bottom sheet state that the challenge, ranking, filter and playlist screens hand to
 * their handlers: the screens create it with rememberModalBottomSheetState and pass it on. Its
 * handlers open the sheet with show(), close it with hide() and read isVisible.
 */
@OptIn(ExperimentalMaterialApi::class)
typealias ChallengeCoordinator = ModalBottomSheetState
