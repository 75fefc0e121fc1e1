/*
 * Shows the learner's certificates in a divided vertical list backed by CertificateViewModel.
 * onCreateView inflates the view binding. onViewCreated then wires an adapter, observes the view
 * model's LiveData, and starts a refresh, so each posted result is pushed into the adapter. The
 * done button goes back.
 */
package com.obvotec.agylia.agylia.HomeActivity.Certification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Certification.CertificationResult
import com.obvotec.agylia.agylia.databinding.CertificateFragmentBinding
import com.example.databinding.adapter.CertificateDataAdapter

class CertificateFragment : Fragment() {

    private var _binding: CertificateFragmentBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    private val viewModel: CertificateViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = CertificateFragmentBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter  : CertificateDataAdapter = CertificateDataAdapter()
        // The adapter gets the hosting activity, which must be a BaseActivity or this cast throws.
        adapter.addContext(activity as BaseActivity)
        val certificatesObserver = Observer<CertificationResult> { certificate ->
            adapter.setCertificates(viewModel.certificates.value?.certificates!!)
        }
        // Observing with viewLifecycleOwner ties updates to the view's lifetime, so nothing
        // reaches a destroyed binding. The empty initial CertificationResult is delivered as soon
        // as the view starts.
        viewModel.certificates.observe(viewLifecycleOwner, certificatesObserver)
        binding.certsDoneBtn.setOnClickListener {
            activity?.onBackPressed()
        }
        binding.certsList.layoutManager = LinearLayoutManager(activity)
        binding.certsList.setHasFixedSize(true)
        binding.certsList.adapter = adapter
        binding.certsList.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )
        // Refresh is called after the observer and adapter are set, so the posted result reaches
        // this screen.
        viewModel.refresh()
    }

}
