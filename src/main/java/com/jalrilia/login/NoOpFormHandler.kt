package com.jalrilia.login

/**
 * Default implementation that does nothing on form changes.
 */
val NoOpFormHandler: (LoginInput.InputForm) -> Unit = {}
