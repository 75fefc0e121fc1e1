package com.obvotec.agylia.agylia.bookmarks

import com.obvotec.agylia.agylia.PreferencesController

/**
 * Shared by every PrefListFragment; holds the last value set.
 */
var prefsNeeded: String = ""
internal lateinit var preferencesController: PreferencesController
