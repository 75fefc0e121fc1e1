package com.obvotec.agylia.agylia

import android.os.Bundle

import com.obvotec.agylia.agylia.databinding.EmptySearchLayoutBinding

/**
 * Shown at start-up with no network and nothing stored yet: the app needs to connect once.
 */
class OfflineActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = EmptySearchLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.contentDescription.text = getString(R.string.offline_first_start)
        binding.contentDescription.translate()
    }
}
