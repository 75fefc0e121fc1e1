package com.obvotec.agylia.agylia.services.PAPIEndpoint

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.Data.Attachment
import com.obvotec.agylia.agylia.Data.Catalogue.TaskComment
import com.obvotec.agylia.agylia.Data.Catalogue.TaskEvidence
import com.obvotec.agylia.agylia.Data.Catalogue.TaskItem
import com.obvotec.agylia.agylia.Data.Certification.CertificationResult
import com.obvotec.agylia.agylia.Data.User.UserProfile
import com.obvotec.agylia.agylia.LoginFlow.Register.Field
import com.obvotec.agylia.agylia.LoginFlow.Register.UpdateUserBody
import com.obvotec.agylia.agylia.approvals.Approval
import com.obvotec.agylia.agylia.services.DiscoverableService
import com.obvotec.agylia.agylia.services.PAPIEndpoint.APIBody.Task.GetTaskBody
import com.obvotec.agylia.agylia.services.PAPIEndpoint.approvalsAPI.AcceptApprovalBody
import com.obvotec.agylia.agylia.services.PAPIEndpoint.approvalsAPI.AddApprovalComment
import com.obvotec.agylia.agylia.services.PAPIEndpoint.approvalsAPI.ReadApprovalsBody
import com.obvotec.agylia.agylia.util.Logger

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The platform API ("papi"): registration, the learner's profile and profile fields, devices, enrolments, attachments,
 * tasks, certificates and approvals. Calls with a callback are enqueued once the host is known; the calls
 * that return a Call give null while the host lookup is still pending.
 */
class PAPIEndpoint(application: AgyliaApplication) : DiscoverableService<PAPIEndpoint.API>(application, API::class.java) {

    override val serviceName = "papi"

    interface API {
        @GET("papi/users/{user}/profile")
        fun getUserProfile(@Path("user") username: String): Call<UserProfile>

        @POST("papi/users")
        fun registerUser(@Body values: HashMap<String, Any?>): Call<Void>

        @GET("papi/profile-fields")
        fun getProfileFields(): Call<Field>

        @POST("papi/devices")
        fun registerDevice(@Body device: Device): Call<Void>

        @POST("papi/users/{user}/password-reset")
        fun resetPassword(@Path("user") username: String): Call<Void>

        @PUT("papi/users/profile")
        fun updateUser(@Body body: UpdateUserBody): Call<Void>

        @GET("papi/items/{item}/attachments")
        fun getAttachments(@Path("item") itemId: String): Call<List<Attachment>>

        @PUT("papi/enrolments/{product}")
        fun enrol(@Path("product") product: String, @Query("username") username: String): Call<Void>

        @DELETE("papi/enrolments/{product}")
        fun unenrol(@Path("product") product: String, @Query("username") username: String): Call<Void>

        @PUT("papi/users/{user}/interests/{item}")
        fun registerInterest(@Path("user") user: String, @Path("item") itemId: String): Call<Void>

        @PUT("papi/users/{user}/sessions/{session}")
        fun updateSessionEnrolment(@Path("user") user: String, @Path("session") sessionId: String, @Query("action") action: String): Call<Void>

        @POST("papi/tasks")
        fun getTask(@Body body: GetTaskBody): Call<TaskItem>

        @POST("papi/users/{user}/tasks/{item}/comments")
        fun addTaskComment(@Path("user") userRef: String, @Path("item") itemId: String, @Body comment: TaskComment): Call<Void>

        @PUT("papi/users/{user}/tasks/{item}/evidence")
        fun updateTaskEvidence(@Path("user") userRef: String, @Path("item") itemId: String, @Query("transition") transition: String,
                               @Body evidence: TaskEvidence): Call<TaskItem>

        @GET("papi/users/{user}/certificates")
        fun getLearnerCertificates(@Path("user") user: String): Call<CertificationResult>

        @GET("papi/users/{user}/certificates/{cert}")
        fun getLearnerCertificate(@Path("user") user: String, @Path("cert") certId: String): Call<ResponseBody>

        @POST("papi/approvals/read")
        fun readApprovals(@Body body: ReadApprovalsBody): Call<ArrayList<Approval>>

        @POST("papi/approvals/accept")
        fun acceptApproval(@Body body: AcceptApprovalBody): Call<Approval>

        @POST("papi/approvals/reject")
        fun rejectApproval(@Body body: AcceptApprovalBody): Call<Approval>

        @POST("papi/approvals/comments")
        fun addApprovalComment(@Body body: AddApprovalComment): Call<Void>
    }

    /** A device that receives push messages for a user of a scope. */
    class Device(val type: String, val scope: String, val userRef: String, val token: String)

    /**
     * Callers pass Callback<Void> or Callback<Void?> (and for attachments Callback<Any?> or
     * Callback<List<Attachment>>) for the same call, so the callback's type is a parameter of the method.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> enqueue(callback: Callback<T>, call: (API) -> Call<*>) {
        getService { api -> (call(api) as Call<T>).enqueue(callback) }
    }

    fun GetUserProfile(username: String, callback: Callback<UserProfile>) = enqueue(callback) { it.getUserProfile(username) }

    /**
     * Creates an account. values holds "Username", "Password", the profile values under the fields' names,
     * "mail" when the username is the email address, and the geo keys of a postcode lookup.
     */
    fun <T : Void?> RegisterUser(values: HashMap<String, Any?>, callback: Callback<T>) = enqueue(callback) { it.registerUser(values) }

    fun GetProfileFields(callback: Callback<Field>) = enqueue(callback) { it.getProfileFields() }

    /** Nothing waits for the answer; a failure is only logged. */
    fun RegisterDevice(type: String, scope: String, userRef: String, token: String) =
        enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                if (!response.isSuccessful) Logger.instance.createFlurryLog("PAPIEndpoint", "Device not registered", response.code().toString())
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                Logger.instance.createFlurryLog("PAPIEndpoint", "Device not registered", t.toString())
            }
        }) { it.registerDevice(Device(type, scope, userRef, token)) }

    fun <T : Void?> ResetPassword(username: String, callback: Callback<T>) = enqueue(callback) { it.resetPassword(username) }

    fun <T : Void?> updateUser(body: UpdateUserBody, callback: Callback<T>) = enqueue(callback) { it.updateUser(body) }

    /** The answer is a list of Attachment. */
    fun <T> GetAttachments(itemId: String, callback: Callback<T>) = enqueue(callback) { it.getAttachments(itemId) }

    /** product is "<scope host>:<item id>:<user ref>". */
    fun <T : Void?> enrol(username: String, product: String, callback: Callback<T>) = enqueue(callback) { it.enrol(product, username) }

    fun <T : Void?> unenrolLearner(username: String, product: String, callback: Callback<T>) = enqueue(callback) { it.unenrol(product, username) }

    fun <T : Void?> RegisterInterest(user: String, itemId: String, callback: Callback<T>) = enqueue(callback) { it.registerInterest(user, itemId) }

    /** action is CatalogueItem.ENROLMENT_ENROLLED to book the session or ENROLMENT_NOT_ENROLLED to cancel it. */
    fun <T : Void?> UpdateUserSessionEnrolment(user: String, sessionId: String, action: String, callback: Callback<T>) =
        enqueue(callback) { it.updateSessionEnrolment(user, sessionId, action) }

    fun getTask(body: GetTaskBody, callback: Callback<TaskItem>) = enqueue(callback) { it.getTask(body) }

    fun <T : Void?> addTaskComment(itemId: String, userRef: String, comment: TaskComment, callback: Callback<T>) =
        enqueue(callback) { it.addTaskComment(userRef, itemId, comment) }

    /** transition is a TaskFlowState.Transition name, "save" or "submit"; the answer is the task as it now stands. */
    fun updateTaskEvidence(itemId: String, userRef: String, transition: String, evidence: TaskEvidence, callback: Callback<TaskItem>) =
        enqueue(callback) { it.updateTaskEvidence(userRef, itemId, transition, evidence) }

    fun getLearnerCertificates(user: String): Call<CertificationResult>? {
        var call: Call<CertificationResult>? = null
        getService { call = it.getLearnerCertificates(user) }
        return call
    }

    /** The certificate as a PDF document. */
    fun getLearnerCertificate(user: String, certId: String): Call<ResponseBody>? {
        var call: Call<ResponseBody>? = null
        getService { call = it.getLearnerCertificate(user, certId) }
        return call
    }

    fun ReadApprovals(body: ReadApprovalsBody, callback: Callback<ArrayList<Approval>>) = enqueue(callback) { it.readApprovals(body) }

    /** The answer is the approval as it now stands. */
    fun acceptApproval(body: AcceptApprovalBody, callback: Callback<Approval>) = enqueue(callback) { it.acceptApproval(body) }

    fun rejectApproval(body: AcceptApprovalBody, callback: Callback<Approval>) = enqueue(callback) { it.rejectApproval(body) }

    fun <T : Void?> addApprovalComment(body: AddApprovalComment, callback: Callback<T>) = enqueue(callback) { it.addApprovalComment(body) }
}
