/*
 * Wraps one suspend call on the held releaser behind run and returns its result.
 */
package app.onboarding.equipment

class ClearCallbackAction(
    private val releaser: o0.u_2
) {
    suspend fun run() = releaser.a()
}
