/*
 * Sealed set of parcelable choices naming which modal is selected. All twelve cases are
 * argument-free objects, so a value carries no extra data and a when over ModalSelected can be
 * exhaustive. Being Parcelable, a choice can be written to a Parcel, for example to keep it in
 * saved state.
 */
package com.jalrilia.contentdetails

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class ModalSelected : Parcelable {

    @Parcelize
    object AddPlaylist : ModalSelected()

    @Parcelize
    object CorporateMode : ModalSelected()

    @Parcelize
    object DeletePlaylist : ModalSelected()

    @Parcelize
    object Download : ModalSelected()

    @Parcelize
    object EditPlaylist : ModalSelected()

    @Parcelize
    object Empty : ModalSelected()

    @Parcelize
    object Options : ModalSelected()

    @Parcelize
    object Playlist : ModalSelected()

    @Parcelize
    object ScreenProjectionDeviceAdd : ModalSelected()

    @Parcelize
    object ScreenProjectionDeviceSelection : ModalSelected()

    @Parcelize
    object ScreenSuspendedSessions : ModalSelected()

    @Parcelize
    object TrainingSettings : ModalSelected()
}
