package base

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the legacy stand-alone screens (the lab screen, the remote-display QR scanner): an
 * AppCompat activity, whose lifecycle, window and result calls they use.
 */
abstract class ActivityBase : AppCompatActivity()
