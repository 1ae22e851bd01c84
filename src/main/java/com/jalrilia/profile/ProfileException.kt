/*
 * Wraps an optional cause in an exception whose message marks a failed profile update.
 */
package com.jalrilia.profile

class ProfileException(exception: Throwable? = null) :
    Exception("[Profile] An error occurred when updating profile :", exception)
