/*
 * Hashes the UTF-8 bytes of a string with SHA-1 and returns the digest either as raw bytes or,
 * through hexStringFromString built on bytesFromString, as lower-case hex.
 */
package com.obvotec.agylia.agylia.reachcore.helpers

import com.google.api.client.repackaged.org.apache.commons.codec.binary.StringUtils

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Sha1Helper {

    fun bytesFromString(input: String): ByteArray {
        val md = try {
            MessageDigest.getInstance("SHA-1")
        } catch (e: NoSuchAlgorithmException) {
            // Single zero byte when SHA-1 is unavailable
            return ByteArray(1)
        }

        md.update(StringUtils.getBytesUtf8(input))
        return md.digest()
    }

    fun hexStringFromString(input:String) : String {
        val builder = StringBuilder();
        val bytes:ByteArray = bytesFromString(input)

        for (b in bytes) {
            // Each byte becomes two zero-padded lower-case hex digits, so a 20-byte digest gives
            // 40 characters.
            builder.append(String.format("%1\$02x", b))
        }
        return builder.toString()
    }

}
