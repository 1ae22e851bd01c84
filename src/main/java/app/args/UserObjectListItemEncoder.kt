/*
 * Maps one UserObject to the list type's converter string, without encodeForRoute escaping.
 */
package app.args

import com.jalrilia.training.user.UserObject

internal class UserObjectListItemEncoder(private val adapter: UserObjectListArgumentType) :
    (UserObject) -> String {
    override fun invoke(userObject: UserObject): String {
        return adapter.converter.toRouteString(userObject)
    }
}
