/*
 * Loads the current user's certificates from the platform API and publishes them as LiveData. The
 * user id is read once at construction. Each refresh fetches in the view model scope, links
 * certificates to certifications by matching ids, and posts the enriched result.
 */
package com.obvotec.agylia.agylia.HomeActivity.Certification

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.Data.Certification.CertificationResult
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint

import kotlinx.coroutines.launch

import retrofit2.await

class CertificateViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Starts with an empty result so observers get a value before the first fetch completes.
     */
    private val _certificates = MutableLiveData(CertificationResult())
    val certificates: LiveData<CertificationResult> = _certificates
    private val papi: PAPIEndpoint
    val userid: String
    init {
        val app = application as AgyliaApplication
        papi = PAPIEndpoint(app)
        userid = app.userProfileService.userUID
    }

    fun refresh() {
        viewModelScope.launch {
            val task = papi.getLearnerCertificates(userid)
            // A null call, a failed call or a null body leaves the data as it is.
            val newData: CertificationResult = runCatching { task?.await() }.getOrNull() ?: return@launch
            for (certificate in newData.certificates) {
                certificate!!
                for (certification in newData.certifications) {
                    val certid : Int = certificate.certificationId
                    val nid = certification.id
                    // Example: a certificate with certificationId 7 and a certification with id 7
                    // are linked. The certificate gets the certification's name as its title, and
                    // the certification gets the certificate's id and timestamp.
                    if (nid != null && certid == nid) {
                        certificate.certificationTitle = certification.name
                        certification.certificationId = certificate.id
                        certification.timestamp = certificate.timestamp
                    }
                }
            }
            _certificates.postValue(newData)
        }
    }
}
