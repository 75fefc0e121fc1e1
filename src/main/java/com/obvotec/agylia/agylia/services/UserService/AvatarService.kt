package com.obvotec.agylia.agylia.services.UserService

import android.widget.ImageView
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.util.Store
import com.squareup.picasso.Picasso
import java.security.MessageDigest
import java.util.Locale

/** Avatars from the avatar service (the avatar_url setting), looked up by the MD5 of the trimmed, lower-cased e-mail. */
class AvatarService {

    /** The address of the avatar of the given size in pixels, or null without an e-mail. */
    fun getProfileImageURL(email: String?, size: Int): String? {
        if (email.isNullOrBlank()) return null
        val hash = Store.bytesToHex(MessageDigest.getInstance("MD5").digest(email.trim().lowercase(Locale.ROOT).toByteArray()))
        return AgyliaApplication.instance!!.getString(R.string.avatar_url) + hash + "?s=" + size
    }

    /** Loads the signed-in user's avatar into the view, sized to its height. */
    fun getProfileImageURL(view: ImageView) {
        val app = view.context.applicationContext as AgyliaApplication
        Picasso.get().load(getProfileImageURL(app.userProfileInfo?.email, view.height)).into(view)
    }
}
