package com.obvotec.agylia.agylia.CustomUi

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obvotec.agylia.agylia.databinding.PdfViewerActivityBinding
import java.io.File

/**
 * Shows a PDF file (extra FILE, its path) under its title (extra TITLE) when one is given.
 */
class PDFViewer : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = PdfViewerActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        intent.getStringExtra("TITLE")?.let { title = it }
        binding.pdfView.fromFile(File(intent.getStringExtra("FILE")!!)).load()
    }
}
