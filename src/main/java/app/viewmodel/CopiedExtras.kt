/*
 * Builds mutable creation extras whose map starts with all entries of another instance.
 */
package app.viewmodel

import androidx.lifecycle.viewmodel.CreationExtras

class CopiedExtras(
    initialExtras: CreationExtras
) : CreationExtras() {
    constructor() : this(CreationExtras.Empty)

    init {
        extras.putAll(initialExtras.extras)
    }
}
