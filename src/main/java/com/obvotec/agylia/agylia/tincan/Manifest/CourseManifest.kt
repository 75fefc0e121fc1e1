/*
 * Locates a course manifest file under a root folder and records where it sits, leaving launchFile
 * for subclasses to fill in. The base init runs before any subclass init, so a subclass that
 * parses in its own init already has manifestPath and manifestFolder set, or still null when
 * nothing matched. Subclasses return manifestName from a constant getter, which is what lets this
 * init read it.
 */
package com.obvotec.agylia.agylia.tincan.Manifest

import java.io.File
import java.util.Collections

abstract class CourseManifest(rootFolder: String) {

    internal abstract val manifestName: String
    var launchFile: String? = null
        protected set

    var rootFolder: String = rootFolder
        protected set

    protected var manifestPath: String? = null
    var manifestFolder: String? = null

    init {
        val manifestPath = findFileInFolder(manifestName, File(rootFolder))
        if (manifestPath != null) {
            this.manifestPath = manifestPath
            // Strips the root and the file name from the full path; e.g. root "/data/c" and path
            // "/data/c/pkg/imsmanifest.xml" give "/pkg/".
            this.manifestFolder = this.manifestPath!!.replace(rootFolder, "").replace(this.manifestName, "")
        }
    }

    // Returns the matching file with the shortest path, i.e. the one closest to the root.
    protected fun findFileInFolder(fileToFind: String, file: File): String? {
        val files = ArrayList<File>()
        findFilesInFolders(files, file, fileToFind)
        Collections.sort(files) { o1, o2 -> o1.path.length - o2.path.length }
        return if (files.size > 0) {
            files[0].path
        } else null
    }

    private fun findFilesInFolders(children: MutableList<File>, folder: File, fileToFind: String) {
        for (f in folder.listFiles()) {
            if (f.isDirectory) {
                findFilesInFolders(children, f, fileToFind)
            } else {
                val path = f.path
                // Matches on the whole path, so the name only has to appear somewhere in it.
                if (path.contains(fileToFind)) {
                    children.add(f)
                }
            }
        }
    }
}
