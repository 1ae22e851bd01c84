package com.jalrilia.destinations

/** Any screen of the app, whatever its arguments: the type the navigation graph lists. */
typealias Destination = app.navigation.screens.Destination<*>
