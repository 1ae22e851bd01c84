/*
 * Flattens a ProfileData into the separate fields of the update-profile request, sends it, and
 * passes each returned ProfileData to the collector after storing it in the application state.
 * Every nested value is read with safe calls, so a missing about, preferences or performances
 * section just sends null for those fields.
 */
package app.profile

import java.text.SimpleDateFormat
import java.util.Locale

import com.jalrilia.api.RemoteRepositoryException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach

class UpdateMyProfileCoroutine(
    private val owner: ProfileRepository,
    private val profileSource: ProfileData,
) {
    suspend fun invoke(scopeContext: FlowCollector<Any?>) {
        val about = profileSource.about
        val fullName = about?.fullName
        val country = about?.country
        val countryId = country?.id
        val gender = about?.gender
        val genderValue = gender?.key
        val height = about?.height
        val weight = about?.weight
        val birthdate = about?.birthdate

        val preferences = profileSource.preferences
        val environments = preferences?.environments
        // Each slot is kept, even when its flag is false; for example, beach and city set gives
        // [null, "beach", null, "city", null], always five entries in this fixed order.
        val sceneryTypes: Array<String?> = if (environments != null) {
            arrayOf(
                if (environments.fields) "fields" else null,
                if (environments.beach) "beach" else null,
                if (environments.forest) "forest" else null,
                if (environments.city) "city" else null,
                if (environments.mountain) "mountain" else null,
            )
        } else {
            // With no environments the request gets an empty array, not null.
            arrayOf()
        }

        val sessionPerWeek = preferences?.sessionPerWeek
        val averageSessionDuration = preferences?.averageSessionDuration
        val manual = profileSource.performances?.ftp?.manual

        // Birthdate is formatted as yyyy-MM-dd with Locale.US so the digits do not depend on the
        // device locale; a null birthdate stays null.
        val call = owner.profileService.updateProfile(
            fullName = fullName,
            country = countryId,
            gender = genderValue,
            height = height,
            weight = weight,
            birthdate = birthdate?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it) },
            sports = sceneryTypes,
            sessionPerWeek = sessionPerWeek,
            averageSessionDuration = averageSessionDuration,
            ftp = manual,
        )

        val flow = owner.requestFlow<ProfileData, ProfileData>(call, "updateMyProfile", onErrorResponse = RethrowHandler)
        val callback = ProfileUpdateCallback(owner)
        // onEach runs the callback before each item reaches the downstream collector, so the
        // application state already holds the new profile when the caller sees it.
        scopeContext.emitAll(flow.onEach(callback::invoke))
    }

    object RethrowHandler : (RemoteRepositoryException) -> Nothing {
        override fun invoke(e: RemoteRepositoryException): Nothing {
            throw e
        }
    }

    /**
     * Writes each profile returned by the server into the application state.
     */
    class ProfileUpdateCallback(private val owner: ProfileRepository) {
        suspend fun invoke(profile: ProfileData) {
            val handler = owner.applicationStateHandler
            handler.updateProfile(profile)
        }
    }
}
