/*
 * Writes one value to a file from a suspend call: after the state check it opens a read-write
 * handle, buffers its sink and passes it to c.b.
 */
package app.io

import R1.d0_2
import T1.b_2
import T1.c_2
import okio.FileSystem
import okio.Path
import okio.buffer

internal class SuspendFileWriter<T>(
    fileSystem: FileSystem,
    path: Path,
    writer: c_2<T>
) : b_2<T>(fileSystem, path, writer), d0_2<T> {
    override suspend fun a(data: T) {
        check(d.a.get() == false) { "This scope has already been closed." }
        a.openReadWrite(b).use { sink ->
            sink.sink().buffer().use { writer ->
                c.b(data, writer)
                // Buffered bytes must reach the handle before the handle itself is flushed.
                writer.flush()
                sink.flush()
            }
        }
    }
}
