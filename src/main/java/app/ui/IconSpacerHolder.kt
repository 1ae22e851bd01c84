package app.ui

/**
 * Three values, each built once on first access; only iconContent emits anything.
 */
internal object IconSpacerHolder {
    val iconContent = g0.a_2(673116153, false, IconLambda.instance)
    val blankContent = g0.a_2(376096702, false, BlankLambda.instance)
    val spacerContent = g0.a_2(2062781437, false, SpacerLambda.instance)
}
