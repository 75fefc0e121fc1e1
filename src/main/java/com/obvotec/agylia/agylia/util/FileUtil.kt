package com.obvotec.agylia.agylia.util

import java.io.File
import java.io.IOException

object FileUtil {

    /** Deletes a file, or a folder with all it holds; a missing path is left as it is. */
    fun deleteRecursive(fileOrDirectory: File) {
        fileOrDirectory.listFiles()?.forEach { deleteRecursive(it) }
        fileOrDirectory.delete()
    }

    /** The line at lineIndex (0 for the first) of the file at path. */
    @Throws(IOException::class)
    fun readLineFromFile(lineIndex: Int, path: String): String {
        return File(path).bufferedReader().useLines { it.elementAtOrNull(lineIndex) }
            ?: throw IOException("$path has no line $lineIndex")
    }
}
