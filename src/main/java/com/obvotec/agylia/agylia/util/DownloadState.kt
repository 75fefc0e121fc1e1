package com.obvotec.agylia.agylia.util

/**
 * Where an item's download stands. CatalogueItem.downloadState stores the constant's name.
 */
enum class DownloadState {
    DEFAULT, QUEUED, DOWNLOADING, DOWNLOADED, PROCESSING
}
