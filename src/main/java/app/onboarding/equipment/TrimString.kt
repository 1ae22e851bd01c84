/*
 * A stateless function object that strips leading and trailing whitespace, so "  ab c " becomes
 * "ab c".
 */
package app.onboarding.equipment

object TrimString : (String) -> String {
    override fun invoke(input: String): String = input.trim()
}
