/*
 * Singleton error handler that rethrows the given RemoteRepositoryException unchanged. Its Nothing
 * return type means it never returns normally.
 */
package country

import com.jalrilia.api.RemoteRepositoryException

class ChosenCountryFetchErrorRethrower private constructor() :
    Function1<RemoteRepositoryException, Nothing> {

    companion object {
        val instance = ChosenCountryFetchErrorRethrower()
    }

    override fun invoke(error: RemoteRepositoryException): Nothing {
        throw error
    }
}
