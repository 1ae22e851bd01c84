package com.jalrilia.common

import android.os.Parcelable

interface HasAvatar : Parcelable {
    /**
     * User id
     */
    val id: Int

    /**
     * Avatar username
     */
    val username: String

    /**
     * Real user name, can be null
     */
    val fullname: String?

    /**
     * Avatar url
     */
    val avatarUrl: String?

    val isContributor: Boolean

    val followersCount: Int

    val initials: String?
        get() {
            // A blank full name falls back to the username; same rule as
            // AvatarInitials.computeInitials.
            return if (fullname == null || fullname!!.isBlank()) {
                AvatarInitials.initialsOf(username.trim())
            } else {
                AvatarInitials.initialsOf(fullname!!.trim())
            }
        }

    object AvatarInitials {

        /**
         * Initials of the full name, or of the username when the full name is blank
         */
        @JvmStatic
        fun computeInitials(avatar: HasAvatar): String? {
            return if (avatar.fullname == null || avatar.fullname!!.isBlank()) {
                initialsOf(avatar.username.trim())
            } else {
                initialsOf(avatar.fullname!!.trim())
            }
        }

        /**
         * Upper-cased first letter of each word; a single word gives its first two letters
         */
        @JvmStatic
        fun initialsOf(avatar: String): String? {
            // Blank input has no letters, so null is returned rather than an empty string.
            if (avatar.isBlank()) {
                return null
            }
            // A one-character input returns early because substring(0, 2) below would fail on it.
            if (avatar.length == 1) {
                return avatar.uppercase()
            }
            // Trimmed first so split yields no empty leading word, whose first() would throw.
            val participantNameLetters = avatar
                .trim()
                .split("\\s+".toRegex())
                .map { it.first().uppercaseChar() }
                .joinToString("")
            // A single word gives only one letter, so its first two letters are used instead:
            // "river" gives "RI"; "blue sky" gives "BS".
            return if (participantNameLetters.length == 1) avatar.substring(
                0,
                2
            ).uppercase() else participantNameLetters
        }
    }
}
