/*
 * Receives a DownloadTask's changed percentages and its outcome on the main thread.
 */
package com.obvotec.agylia.agylia.util

interface DownloadTaskInterface {
    fun downloadFinished()
    fun downloadFail()
    fun downloadProgress(lastStatus: Int)
}
