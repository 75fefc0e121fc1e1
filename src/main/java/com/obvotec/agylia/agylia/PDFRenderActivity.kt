/*
 * Downloads a learner certificate as a PDF, renders its first page into a bitmap, shows it, and
 * lets the user share that bitmap as a PNG. onCreate reads the UID and CERTID extras and creates
 * the Job. onResume launches a coroutine on the main dispatcher under that Job, and onDestroy
 * cancels it. The download is saved to filesDir/test.pdf, which is then reopened for PdfRenderer.
 * mBitmap links rendering to the share menu item, which does nothing until a page has been
 * rendered.
 */
package com.obvotec.agylia.agylia

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.obvotec.agylia.agylia.databinding.PdfRenderActivityBinding
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

import retrofit2.await

class PDFRenderActivity : AppCompatActivity(), CoroutineScope {
    private lateinit var mJob: Job

    /**
     * Combining the Job with Dispatchers.Main lets UI updates run inside launch, and onDestroy can
     * cancel all work through mJob.
     */
    override val coroutineContext: CoroutineContext
        get() = mJob + Dispatchers.Main

    private lateinit var binding: PdfRenderActivityBinding
    private lateinit var userId: String
    private var certId: Int = 0
    var mBitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PdfRenderActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val extras = intent.extras
        // Both extras are required: the !! throws if the intent has no extras. A missing CERTID
        // alone reads as 0.
        userId = extras?.getString("UID")!!
        certId = extras?.getInt("CERTID")!!
        // The Job must exist before onResume calls launch.
        mJob = Job()
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    @SuppressLint("NewApi")
    override fun onResume() {
        super.onResume()

        // Runs on every onResume, so the certificate is downloaded and rendered again each time
        // the screen returns to the foreground.
        launch {
            try {
                val app = this@PDFRenderActivity.application as AgyliaApplication
                val papi = PAPIEndpoint(app)
                // await suspends until the call completes and throws on a failed response, which
                // lands in the catch below.
                val body = papi.getLearnerCertificate(userId, certId.toString())?.await()

                if(body!=null) {
                    val inputStream = body.byteStream()
                    if (inputStream != null) {
                        saveToFile(inputStream, "test.pdf")
                    }
                }
                // The file is read whether or not this download wrote it. If body was null, an
                // older test.pdf is shown, or opening fails when none exists.
                val filePath = this@PDFRenderActivity.filesDir.path + "/test.pdf"
                val filePDF: File = File(filePath);
                val mFileDescriptor =
                    ParcelFileDescriptor.open(filePDF, ParcelFileDescriptor.MODE_READ_ONLY)
// Create a new renderer
                val mPdfRenderer = PdfRenderer(mFileDescriptor)

                val pageCount = mPdfRenderer.getPageCount()
// open page at index 0
                val page: PdfRenderer.Page = mPdfRenderer.openPage(0)
                val width: Int = page.width
                val height: Int = page.height
                // PdfRenderer page sizes are in points, so the bitmap gets one pixel per point. An
                // A4 page of 595×842 points gives a 595×842 bitmap.
                mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
// say we render for showing on the screen
                page.render(
                    mBitmap!!,
                    null,
                    null,
                    PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
                )
                // The page is closed before the renderer, and the renderer before its descriptor.
                page.close()
                mPdfRenderer.close()
                mFileDescriptor.close()


                binding.pdfImage.setImageBitmap(mBitmap);
                binding.progress.visibility = View.GONE

            }catch (e:Exception){
                // Any failure (network, file or rendering) hides the spinner and shows the error
                // text. mBitmap may stay null, which disables sharing.
                Log.d("PDF", "ERROR")
                binding.errorTxt.visibility = View.VISIBLE
                binding.progress.visibility = View.GONE
            }

        }
    }

    /**
     * Returns the number of bytes copied. The nested use calls close both streams even if the copy
     * throws.
     */
    private fun saveToFile(inputStream: InputStream, file: String): Long {
        return inputStream.use { input ->
            File("${this.filesDir.path}/${file}").outputStream().use { output ->
                input.copyTo(output)
            }
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        mJob.cancel()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.pdf_menu, menu)
        menu.findItem(R.id.share_action)
            .setOnMenuItemClickListener {
                // Nothing happens until onResume has rendered a bitmap.
                if(mBitmap!=null){shareImage(mBitmap!!)}
                true
            }
        return true
    }
    /**
     * Writes the bitmap to cache/images/image.png and shares it through the
     * "<package>.fileprovider" authority. getUriForFile throws if that provider is not set up for
     * this path.
     */
    private fun shareImage ( bitmap : Bitmap) {
        try {
            val cachePath = File(this.getCacheDir(), "images")
            cachePath.mkdirs() // don't forget to make the directory
            val stream = FileOutputStream(cachePath.toString() + "/image.png") // overwrites this image every time
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream.close()

        } catch (e: IOException) {
            e.printStackTrace()
        }

        val imagePath = File(this.getCacheDir(), "images")
        val newFile = File(imagePath, "image.png")
        val packageName = applicationContext.packageName
        val imageUri: Uri? = FileProvider.getUriForFile(this,"$packageName.fileprovider", newFile)

        if (imageUri != null) {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            // Lets the receiving app read the content URI without any storage permission of its
            // own.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            shareIntent.setDataAndType(imageUri, contentResolver.getType(imageUri))

            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
            shareIntent.type = "image/png"

            startActivity(Intent.createChooser(shareIntent, "Choose an app"))
        }
    }
}
