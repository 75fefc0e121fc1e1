/*
 * Hosts a list of options read from the VALUES string-array argument. The adaptor is not created
 * in this class, so its owner must assign it before the view is created whenever VALUES was
 * supplied. Without VALUES, the list gets no adapter or layout manager and stays empty.
 */
package com.obvotec.agylia.agylia.LoginFlow.Register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.R

class MultiSelectDialogFragment : Fragment() {

    lateinit var adaptor: MultiSelectAdaptor;
    var valuesList:RecyclerView?=null
    var values: kotlin.Array<String>?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getArguments() != null) {
            // A missing key leaves values null, which the later let block treats as having no list
            // to show.
            values=arguments?.getStringArray("VALUES")

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view =  inflater.inflate(R.layout.fragment_multi_select_dialog_layout, container, false);
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.valuesList=view.findViewById<View>(R.id.values_list) as RecyclerView
        values?.let {
            this.valuesList?.adapter=adaptor
            val manager=LinearLayoutManager(context)
            this.valuesList?.layoutManager=manager
        }

    }

}
