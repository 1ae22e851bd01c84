package files

import java.io.File

/** The file at a form's picture path; an empty path (the form's "unset") gives null. */
fun fileFromPath(path: String): File? = if (path.isEmpty()) null else File(path)
