package scaffold

import com.google.accompanist.navigation.material.BottomSheetNavigator
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi

/**
 * The main scaffold's state that its body hands to the rounded sheet: the navigator of the
 * destinations shown as bottom sheets.
 */
@OptIn(ExperimentalMaterialNavigationApi::class)
class ScaffoldState(val bottomSheetNavigator: BottomSheetNavigator)
