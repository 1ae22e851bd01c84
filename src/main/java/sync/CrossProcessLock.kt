package sync

import android.content.Context
import android.util.Log
import analytics.AnalyticsParam
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException

/**
 * CrossProcessLock is a wrapper around Android file lock mechanism.
 * Instances created from a string only carry that string as their value.
 */
open class CrossProcessLock {
  /**
   * Holds a FileChannel when built from a lock, otherwise the string; extra likewise holds the
   * FileLock or an empty set.
   */
  val value: Any
  var extra: Any

  constructor(channel: FileChannel, fileLock: FileLock) {
    this.value = channel
    this.extra = fileLock
  }

  constructor(value: String) {
    this.value = value
    this.extra = emptySet<Any>()
  }

  /**
   * Valid only for instances built from a string; otherwise the cast throws.
   */
  fun valueAsString(): String = value as String

  /** The analytics params of an instance built from a string (held in extra). */
  @Suppress("UNCHECKED_CAST")
  internal var params: Set<AnalyticsParam>
    get() = extra as Set<AnalyticsParam>
    set(params) {
      extra = params
    }

  fun release() {
    try {
      (extra as FileLock).release()
      (value as FileChannel).close()
    } catch (e: IOException) {
      Log.e(
        TAG,
        "encountered error while releasing, ignoring",
        e,
      )
    }
  }

  companion object {
    private const val TAG: String = "CrossProcessLock"

    /**
     * Acquires the file lock; returns null if creating or locking the lock file fails.
     */
    @JvmStatic
    fun acquire(context: Context): CrossProcessLock? {
      var channel: FileChannel? = null
      var fileLock: FileLock? = null
      // A successful lock returns straight out of the try, so error is set only when a step threw.
      val error: Throwable = try {
        val temporaryFile = File(context.filesDir, "generatefid.lock")
        channel = RandomAccessFile(temporaryFile, "rw").channel
        // Blocks until other processes release it; an overlapping lock already held in this
        // process throws instead.
        fileLock = channel.lock()
        return CrossProcessLock(channel, fileLock)
      } catch (e: IOException) {
        e
      } catch (e: Error) {
        e
      } catch (e: OverlappingFileLockException) {
        e
      }
      Log.e(
        TAG,
        "encountered error while creating and acquiring the lock, ignoring",
        error,
      )
      // Either may still be null, depending on which step failed; cleanup failures are ignored.
      try {
        if (fileLock != null) {
          fileLock.release()
        }
      } catch (e: IOException) {}
      try {
        if (channel != null) {
          channel.close()
        }
      } catch (e: IOException) {}
      return null
    }
  }
}
