package app.ui

/**
 * Built once on first access of this object and shared by every caller.
 */
internal object PrimaryButtonHolder {
    val primaryButtonContent = g0.a_2(-1822860971, false, PrimaryButtonLambda.instance)
}
