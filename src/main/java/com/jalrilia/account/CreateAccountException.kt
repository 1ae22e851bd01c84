/*
 * Exception that carries per-field form errors; fieldErrors must be assigned before it is read.
 */
package com.jalrilia.account

import account.ui.FieldError
import account.ui.FormField

class CreateAccountException : Exception() {
    lateinit var fieldErrors: Map<FormField, FieldError>
}
