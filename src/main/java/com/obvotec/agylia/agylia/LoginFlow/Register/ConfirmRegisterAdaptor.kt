/*
 * Shows a user's registration answers as read-only form rows before they confirm. Rows come from
 * userProfileValues in insertion order: getHashmapKey maps a position to a key, getItemViewType
 * uses that key to choose between a real field and an empty placeholder, and onBindViewHolder
 * passes the key and its value to the holder. The fragment's isEmailUser flag is read on every
 * type lookup, so it must be set before the list lays out.
 */
package com.obvotec.agylia.agylia.LoginFlow.Register

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.databinding.RegisterFieldLayoutBinding
import com.google.android.material.textfield.TextInputLayout

import java.util.LinkedHashMap

class ConfirmRegisterAdaptor(fragment: ConfirmRegisterFragment, fieldsMap:LinkedHashMap<String,String>, userProfileValues:LinkedHashMap<String,String>):
    RecyclerView.Adapter<ConfirmRegisterAdaptor.ViewHolder>() {

    internal var fragment: ConfirmRegisterFragment;
    internal var  fieldsMap:LinkedHashMap<String,String>;
    internal var userProfileValues: LinkedHashMap<String,String>;
    init {
        this.fragment=fragment;
        this.fieldsMap=fieldsMap;
        this.userProfileValues=userProfileValues

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View?
        if(viewType==0){
            v = LayoutInflater.from(parent.context).inflate(R.layout.register_field_layout, parent, false)

        }else if(viewType==1) {
            v = LayoutInflater.from(parent.context).inflate(R.layout.empty_list_view, parent, false)

        }else{
            v=null;
        }
        return ViewHolder(v!!);
    }

    // Type 1 hides the field behind an empty view
    override fun getItemViewType(position: Int): Int {
        var type =0 ;
        if(fragment.isEmailUser){
            if(getHashmapKey(position).equals("Email Address")){
                type=1
            }else if(getHashmapKey(position).equals("Password") || getHashmapKey(position).equals("geoAdmin_district") || getHashmapKey(position).equals("geoLocation") || getHashmapKey(position).equals("geoCcg") ){
                type=1
            }
        }else{
            if(getHashmapKey(position).equals("Password") || getHashmapKey(position).equals("geoAdmin_district") || getHashmapKey(position).equals("geoLocation") || getHashmapKey(position).equals("geoCcg") ){
                type=1
            }
        }
        return type
    }


    /**
     * The value is fetched by the key found at this position, so each row always pairs a key with
     * the value stored under it.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getHashmapKey(position), getHashmapValue(getHashmapKey(position)))
    }

    override fun getItemCount(): Int {
        return userProfileValues.size;
    }

    class ViewHolder(v:View): RecyclerView.ViewHolder(v) {
        var valueTxt:EditText?=null
        var inputLayout: TextInputLayout?=null;
        init {
            // A view with no children leaves valueTxt and inputLayout null.
            if((v as ViewGroup).childCount>0){
                valueTxt=v.findViewById<EditText>(R.id.field_value_txt)
                inputLayout=v.findViewById(R.id.field_input)
            }

        }
        /**
         * The field is disabled so the row is display-only, and the key is shown as its hint
         * label.
         */
        fun bind(fieldName: String, value:String?){
            // Hidden rows (type 1, the empty view) have no field and are left untouched.
            if ((itemView as ViewGroup).childCount == 0) return
            val binding=RegisterFieldLayoutBinding.bind(this.itemView)
            if(binding.fieldLayout!=null){
                binding.fieldLayout.setEnabled(false)
                binding.fieldLayout.setHint(fieldName);
                binding.fieldEditText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                value?.let {
                    // Square brackets are stripped from list-like values, so "[Running, Cycling]"
                    // is shown as "Running, Cycling".
                    binding.fieldEditText.setText(value.replace(Regex("\\[|\\]"), ""));
                }
            }
        }
    }


    /**
     * The keys are copied into a new list on each call, so position n is the n-th key in insertion
     * order; a position past the end throws IndexOutOfBoundsException.
     */
    fun getHashmapKey(position:Int): String{
        return userProfileValues.keys.toList().get(position)
    }

    fun getHashmapValue(key:String): String{
        return userProfileValues[key].toString()
    }



}
