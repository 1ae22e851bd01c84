/*
 * Holds one user's answers to an event sign-up form, with optional personal details and three
 * consent checkbox flags, keyed by user and event ids.
 */
package app.lordedex.ui

import com.jalrilia.UserGender
import com.jalrilia.common.Country
import java.util.Date

data class SubscribeEventInput(
  val userId: Int,
  val eventId: Int,
  val gender: UserGender?,
  val firstName: String?,
  val lastName: String?,
  val birthday: Date?,
  val postalCode: String?,
  val phoneNumber: String?,
  val supporterCountry: Country?,
  val checkBoxPersonalDataEndRide: Boolean,
  val checkBoxCommunication: Boolean,
  val checkBoxPersonalData: Boolean,
)
