/*
 * Tells the search adapters whether results are grouped by type or by category.
 */
package com.obvotec.agylia.agylia.HomeActivity.Search

// Search type
enum class SearchType {
    TYPE , CATEGORY
}
