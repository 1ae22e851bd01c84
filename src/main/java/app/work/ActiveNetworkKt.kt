/*
 * Gives the active-network lookup on ConnectivityManager, which yields null when no network is
 * active.
 */
package app.work

import android.net.ConnectivityManager
import android.net.Network

fun ConnectivityManager.getActiveNetwork(): Network? = getActiveNetwork()
