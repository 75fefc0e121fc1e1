/*
 * Adapts a list of certificates to RecyclerView rows. setCertificates swaps in a new list and
 * redraws every row, and the item count, view type and binding all branch on whether that list is
 * empty. Certificate rows reuse the notification row layout. A tap builds an intent from the
 * activity given to addContext, so addContext must be called before any row is tapped.
 */
package com.example.databinding.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Certification.CertificationResult
import com.obvotec.agylia.agylia.PDFRenderActivity
import com.obvotec.agylia.agylia.databinding.EmptyCertificateItemBinding
import com.obvotec.agylia.agylia.databinding.NotificationItemLayoutBinding

/**
 * The learner's certificates, one row each (title and date); a row opens the certificate's PDF. With no
 * certificates a single "none yet" row shows.
 */
class CertificateDataAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var activity: BaseActivity
    private var certificates: List<CertificationResult.Certificate> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    fun addContext(activity: BaseActivity) {
        this.activity = activity
    }

    fun setCertificates(certificates: List<CertificationResult.Certificate>) {
        this.certificates = certificates
        notifyDataSetChanged()
    }

    /**
     * An empty list still yields one row for the placeholder: 0 certificates give 1 row, and 3
     * give 3.
     */
    override fun getItemCount(): Int = if (certificates.isEmpty()) 1 else certificates.size

    /**
     * The type depends on the whole list rather than the position, so all rows share one type.
     */
    override fun getItemViewType(position: Int): Int = if (certificates.isEmpty()) EMPTY else CERTIFICATE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return Holder(if (viewType == EMPTY) EmptyCertificateItemBinding.inflate(inflater, parent, false).root
                      else NotificationItemLayoutBinding.inflate(inflater, parent, false).root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The placeholder row has no data to bind.
        if (certificates.isEmpty()) return
        val certificate = certificates[position]
        val binding = NotificationItemLayoutBinding.bind(holder.itemView)
        binding.notificationTxt.text = certificate.certificationTitle
        // The date part of the timestamp the certificate was issued at.
        binding.dateTxt.text = certificate.timestamp?.substringBefore("T")
        // The listener captures this row's certificate and is replaced each time the holder is
        // rebound.
        holder.itemView.setOnClickListener {
            val intent = Intent(activity, PDFRenderActivity::class.java)
            // PDFRenderActivity receives the learner's UID and the certificate id as extras.
            intent.putExtra("UID", activity.agyliaApplication.userProfileService.userUID)
            intent.putExtra("CERTID", certificate.id!!)
            activity.startActivity(intent)
        }
    }

    companion object {
        private const val EMPTY = 1
        private const val CERTIFICATE = 0
    }
}
