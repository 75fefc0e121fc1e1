/*
 * A layout-only fragment that inflates the splash layout and holds no state or behaviour.
 */
package com.obvotec.agylia.agylia.StartUpActivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.obvotec.agylia.agylia.databinding.SplashLayoutBinding

/**
 * The logo shown while the start-up checks the network.
 */
class SplashFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        return SplashLayoutBinding.inflate(inflater, container, false).root
    }

    companion object {
        /**
         * The fragment takes no arguments, so this only calls the constructor.
         */
        fun newInstance(): SplashFragment = SplashFragment()
    }
}
