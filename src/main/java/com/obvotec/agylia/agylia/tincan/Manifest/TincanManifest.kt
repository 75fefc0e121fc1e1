/*
 * Reads tincan.xml from the course package and sets launchFile from the launch child of the
 * activity elements under the root's activities element. The base init finds the manifest first,
 * then this init parses it. Unlike the SCORM version, the break only leaves the loop over one
 * activity's children. When several activities have a launch element, the last one therefore wins,
 * and its text is used untrimmed. Parse failures are printed and swallowed, leaving launchFile
 * null.
 */
package com.obvotec.agylia.agylia.tincan.Manifest

import java.io.FileInputStream

import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException

class TincanManifest(rootFolder: String) : CourseManifest(rootFolder) {

    init {
        Parse()
    }

    override val manifestName: String
        get() = ManifestName

    fun Parse() {
        try {
            val inputStream = FileInputStream(manifestPath)

            val documentBuilderFactory = DocumentBuilderFactory.newInstance()
            // do not resolve external entities from the course package
            try {
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false)
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
            } catch (e: ParserConfigurationException) {
            }
            val documentBuilder = documentBuilderFactory.newDocumentBuilder()
            val doc = documentBuilder.parse(inputStream)
            val rootElement = doc.documentElement
            val rootChildren = rootElement.childNodes
            for (i in 0 until rootChildren.length) {
                val node = rootChildren.item(i)
                if (node.nodeName == "activities") {
                    val lessons = node.childNodes
                    for (n in 0 until lessons.length) {
                        val lesson = lessons.item(n)
                        // Only element nodes have attributes, so this skips the whitespace text
                        // between activities.
                        if (lesson.attributes != null) {
                            val attribs = lesson.childNodes
                            for (a in 0 until attribs.length) {
                                val attrib = attribs.item(a)
                                if (attrib.nodeName == "launch") {
                                    val actPath = attrib.textContent
                                    if (actPath != null) {
                                        this.launchFile = actPath
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Holds the file name statically; manifestName here gives code in the same module the name
     * without constructing a manifest.
     */
    companion object {
        private val ManifestName = "tincan.xml"

        internal val manifestName: String
            get() = ManifestName
    }
}
