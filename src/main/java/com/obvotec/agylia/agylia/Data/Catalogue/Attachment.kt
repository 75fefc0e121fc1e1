package com.obvotec.agylia.agylia.Data.Catalogue

/**
 * Attachments of catalogue items are the same records as Data.Attachment.
 */
typealias Attachment = com.obvotec.agylia.agylia.Data.Attachment
