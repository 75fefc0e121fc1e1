/*
 * Lists a fixed array of options with checkboxes and records the ticked ones in selectedMap, keyed
 * by the option text, with its position as the value. The map is the instance passed in, so the
 * caller sees each tick and untick as it happens. Entries placed in it beforehand make those
 * options show as checked.
 */
package com.obvotec.agylia.agylia.LoginFlow.Register

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.R

import java.util.LinkedHashMap

class MultiSelectAdaptor(map: LinkedHashMap<String,Int>, values:Array<String>): RecyclerView.Adapter<MultiSelectAdaptor.ViewHolder>() {
    var selectedMap: LinkedHashMap<String,Int>;
    var values:Array<String>
    init{
        this.selectedMap=map;
        this.values=values;
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.multiselect_item_layout, parent, false)

        return ViewHolder(v);
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val valueTxt:TextView=holder.valueTxt
        val checkBox:CheckBox=holder.checkBox
        // The checkbox is cleared first because a recycled holder keeps the check state of the row
        // it showed before.
        checkBox.isChecked=false;

        if(selectedMap.containsKey(values[position])){
            checkBox.isChecked=true
        }
        checkBox.setOnClickListener{

            // The click has already toggled the box, so isChecked is the new state. The map entry
            // is added or removed to match it.
            if(checkBox.isChecked){
                selectedMap.put(values[position],position);
            }else{
                selectedMap.remove(values[position])
            }

        }
        valueTxt.setText(values[position])
    }

    override fun getItemCount(): Int {
        return values.size;
    }

    class ViewHolder(v:View): RecyclerView.ViewHolder(v) {
       var valueTxt:TextView;
       var checkBox:CheckBox;

        init{
            this.valueTxt=v.findViewById(R.id.value_txt);
            this.checkBox=v.findViewById(R.id.checkBox)
        }
    }


}
