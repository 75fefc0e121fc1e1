/*
 * Builds package folders in a temporary directory and checks which launch file and manifest folder
 * TincanManifest and ScormManifest take from them. Each test writes its XML with write, which
 * creates any missing parent folders first.
 */
package com.obvotec.agylia.agylia.tincan.Manifest

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File

class CourseManifestTest {
    @get:Rule val folder = TemporaryFolder()

    private fun write(path: String, text: String) = File(folder.root, path).apply { parentFile.mkdirs(); writeText(text) }

    @Test
    fun tincanTakesTheShallowestManifestAndItsLastLaunch() {
        write("course/tincan.xml", """<tincan><activities>
            <activity id="a"><name>A</name><launch>a/index.html</launch></activity>
            <activity id="b"><launch> b/start.html</launch></activity>
            </activities></tincan>""")
        // A second tincan.xml placed one level deeper must be ignored in favour of the shallower
        // one.
        write("course/deeper/tincan.xml", "<tincan><activities><activity><launch>deep.html</launch></activity></activities></tincan>")
        val manifest = TincanManifest(folder.root.path)
        // The value comes from the last activity, b, in course/tincan.xml. Its leading space is
        // kept because this launch value is not trimmed.
        assertEquals(" b/start.html", manifest.launchFile)
        // The folder holding the chosen manifest, relative to the package root, with a slash at
        // each end.
        assertEquals("/course/", manifest.manifestFolder)
    }

    @Test
    fun scormTakesTheFirstTrimmedHrefPassingResourcesWithoutOneAndFallsBackToIndex() {
        write("imsmanifest.xml", """<manifest><resources>
            <resource identifier="shared"/><resource identifier="r1" href=" sco/launch.html "/><resource identifier="r2" href="other.html"/>
            </resources></manifest>""")
        // "shared" has no href and is skipped. The href of r1 is trimmed, and r2 is never reached.
        assertEquals("sco/launch.html", ScormManifest(folder.root.path).launchFile)

        File(folder.root, "imsmanifest.xml").writeText("<manifest><resources>\n</resources></manifest>")
        // A manifest with no resources falls back to index.html.
        assertEquals("index.html", ScormManifest(folder.root.path).launchFile)
    }

    @Test
    fun aPackageWithoutManifestHasNoLaunchFile() {
        write("readme.txt", "no manifest")
        assertNull(ScormManifest(folder.root.path).launchFile)
        // Without any manifest, both values are null rather than a default.
        assertNull(TincanManifest(folder.root.path).manifestFolder)
    }
}
