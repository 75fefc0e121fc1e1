/*
 * Reads the SCORM imsmanifest.xml found by the base class and takes the launch file from the first
 * resource element that carries an href attribute. Parsing runs in init, after the base class has
 * located the manifest. Every exception is swallowed and leaves launchFile as it was, including
 * one caused by a missing manifest path.
 */
package com.obvotec.agylia.agylia.tincan.Manifest

import java.io.FileInputStream

import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException

class ScormManifest(rootFolder: String) : CourseManifest(rootFolder) {
    override val manifestName: String
        get() = "imsmanifest.xml"

    init {
        Parse()
    }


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
                if (node.nodeName == "resources") {
                    val lessons = node.childNodes
                    for (n in 0 until lessons.length) {
                        val lesson = lessons.item(n)
                        val attributes = lesson.attributes
                        // Whitespace text nodes have no attributes and take the else branch, so
                        // "index.html" survives only when no child element of resources has an
                        // href.
                        if (attributes != null) {
                            val href = attributes.getNamedItem("href")
                            val nodeValue = href?.nodeValue
                            if (nodeValue != null) {
                                // Trims spaces and control characters; the break stops at the
                                // first href, so later resources are ignored.
                                this.launchFile = nodeValue.trim { it <= ' ' }
                                break
                            }
                        } else {
                            this.launchFile = "index.html"
                        }
                    }
                }
            }
        } catch (e: Exception) {

        }
    }

}
