package com.obvotec.agylia.agylia.util

/** Where an item's download stands; stored in CatalogueItem.downloadState by name. */
enum class DownloadState {
    DEFAULT, QUEUED, DOWNLOADING, PROCESSING, DOWNLOADED
}
