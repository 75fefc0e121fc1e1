package com.obvotec.agylia.agylia.ManageStorage

import android.os.Bundle
import android.text.format.Formatter
import androidx.appcompat.app.AppCompatActivity
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.databinding.StorageManagementLayoutBinding
import java.io.File

/**
 * The account screen's storage summary: the space the app's downloads take, in all and by kind. Items
 * are grouped as on the downloads screen (courses, audio and video as media, the rest as documents);
 * other downloaded files, such as opened attachments, count apart.
 */
class ManageStorageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = StorageManagementLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val realm = (application as AgyliaApplication).realmDB.realm
        var course = 0L
        var media = 0L
        var documents = 0L
        for (item in realm.where(CatalogueItem::class.java).notEqualTo("downloadState", "DEFAULT").findAll()) {
            val size = item.getSpaceUsed(this).toLong()
            when (item.friendlyType) {
                "Course" -> course += size
                "Audio", "Video" -> media += size
                else -> documents += size
            }
        }
        val all = sizeOf(File(filesDir, "content"))
        binding.storageUsedTxt.text = Formatter.formatShortFileSize(this, all)
        binding.courseStorageTxt.text = Formatter.formatShortFileSize(this, course)
        binding.mediaStorageTxt.text = Formatter.formatShortFileSize(this, media)
        binding.documentsStorageTxt.text = Formatter.formatShortFileSize(this, documents)
        binding.otherStorageTxt.text = Formatter.formatShortFileSize(this, maxOf(0L, all - course - media - documents))
    }

    private fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()!!.sumOf { sizeOf(it) } else file.length()
}
