/*
 * Abstract Runnable task that keeps an application Context, built on Equipment2.
 */
package app.equipment.usb

import android.content.Context
import com.jalrilia.equipment.Equipment2

abstract class ContextTask(val appContext: Context) : Equipment2(), Runnable
