/*
 * Singleton error handler that rethrows the given RemoteRepositoryException unchanged. Being typed
 * Nothing, it never returns normally.
 */
package country

import com.jalrilia.api.RemoteRepositoryException

class CountryFetchErrorRethrower private constructor() :
    Function1<RemoteRepositoryException, Nothing> {

    companion object {
        val instance = CountryFetchErrorRethrower()
    }

    override fun invoke(error: RemoteRepositoryException): Nothing {
        throw error
    }
}
