/*
 * Holds file helpers: deleting a file or folder tree, reading one line by its index, and unpacking
 * a zip archive into a folder, which is how DownloadResources unpacks its bundle into filesDir.
 * unzip logs errors from reading the archive and writing its entries instead of passing them on.
 */
package com.obvotec.agylia.agylia.util

import android.util.Log
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object FileUtil {

    /** Deletes a file, or a folder with all it holds; a missing path is left as it is. */
    fun deleteRecursive(fileOrDirectory: File) {
        // listFiles gives null for a plain file or a missing path, so only folders recurse;
        // children go first because delete fails on a folder that still holds files.
        fileOrDirectory.listFiles()?.forEach { deleteRecursive(it) }
        fileOrDirectory.delete()
    }

    /** The line at lineIndex (0 for the first) of the file at path. */
    @Throws(IOException::class)
    fun readLineFromFile(lineIndex: Int, path: String): String {
        // elementAtOrNull gives null past the end, for example index 3 of a three-line file, which
        // becomes the IOException.
        return File(path).bufferedReader().useLines { it.elementAtOrNull(lineIndex) }
            ?: throw IOException("$path has no line $lineIndex")
    }

    @Throws(IOException::class)
    fun unzip(zipFile: String?, targetDirectory: String) {
        var zis: ZipInputStream? = null
        try {
            zis = ZipInputStream(BufferedInputStream(FileInputStream(zipFile)))
            var ze: ZipEntry?
            val buffer = ByteArray(8192)
            while (zis.getNextEntry().also { ze = it } != null) {
                val file = File(targetDirectory, ze!!.name)
                // For an entry "docs/a.txt", dir is targetDirectory/docs, made before the file is
                // written.
                val dir = if (ze!!.isDirectory) file else file.parentFile
                // Reject entries that would end up outside the target directory
                if (!file.canonicalPath.startsWith(targetDirectory))
                    throw SecurityException("Unzip issues found")
                if (!dir.isDirectory && !dir.mkdirs()) throw FileNotFoundException("Failed to ensure directory: " +
                        dir.absolutePath)
                if (ze!!.isDirectory) {
                    continue
                }
                val fout = FileOutputStream(file)
                try {
                    // read returns -1 at the end of the current entry, so each entry is copied
                    // into its own file.
                    var count = zis.read(buffer)
                    while (count != -1) {
                        fout.write(buffer, 0, count)
                        count = zis.read(buffer)
                    }
                } finally {
                    fout.close()
                }
            }
        } catch (e: Exception) {
            // Errors, including the path check's SecurityException, end the loop here without
            // being rethrown; entries written before stay on disk.
            Log.e("FileUtil", "unzip: Error extracting item", e)
        } finally {
            Log.i("FileUtil","unzip: Unzip completed")
            zis?.close()
        }
    }
}
