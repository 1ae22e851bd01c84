package com.jalrilia.distinction

/** What a user's profile counts and lists: the badges won. */
enum class Distinction {
    BADGE,
}
