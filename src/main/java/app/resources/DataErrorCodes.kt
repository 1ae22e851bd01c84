package app.resources

/**
 * The errors of the training's loading screen, one a kind of data that failed to load (the kinds in
 * AgoraEngineWrapper.DataKind's order): each shows the kind's number in the error message.
 */
object DataErrorCodes {
    val DATA_KIND_0_ERROR = FormattedStringResource(0)
    val DATA_KIND_1_ERROR = FormattedStringResource(1)
    val DATA_KIND_2_ERROR = FormattedStringResource(2)
    val DATA_KIND_3_ERROR = FormattedStringResource(3)
    val DATA_KIND_4_ERROR = FormattedStringResource(4)
    val DATA_KIND_5_ERROR = FormattedStringResource(5)
    val DATA_KIND_6_ERROR = FormattedStringResource(6)
}
