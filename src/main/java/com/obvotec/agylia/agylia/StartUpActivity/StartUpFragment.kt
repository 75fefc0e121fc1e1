/*
 * Inflates the shared loading layout and keeps a reference to its second progress bar, so the
 * start-up steps can advance it.
 */
package com.obvotec.agylia.agylia.StartUpActivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.fragment.app.Fragment

import com.obvotec.agylia.agylia.databinding.LoadingFragmentBinding

/**
 * The loading screen of the start-up chain; StartupController moves progess on at each step.
 */
class StartUpFragment : Fragment() {
    /**
     * Null until onCreateView has run, so callers must check it before use.
     */
    var progess: ProgressBar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = LoadingFragmentBinding.inflate(inflater, container, false)
        // Unlike LoginProcessFragment, which hides this same bar, this fragment leaves it visible
        // to show progress through the steps.
        progess = binding.progressBar2
        return binding.root
    }

    companion object {
        fun newInstance(): StartUpFragment = StartUpFragment()
    }
}
