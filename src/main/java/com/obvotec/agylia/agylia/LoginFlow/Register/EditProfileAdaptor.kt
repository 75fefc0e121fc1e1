/*
 * Turns a list of profile field definitions into editable rows of a RecyclerView, with one row per
 * entry of fields.fields. getItemViewType picks a layout from each field's type, and
 * ViewHolder.bind fills that layout. Text rows keep their text in the shared values map under the
 * field label and check it after a pause in typing. Choice and multi-choice rows send changes to
 * fragment.updateUserValue under the field name. Postcode rows hand the row to the hosting
 * HomeActivity, and showMap opens a map dialog that looks up postcodes through PostcodeService and
 * passes what it finds to fragment.updateUserLocation when it closes.
 */
package com.obvotec.agylia.agylia.LoginFlow.Register

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.User.UserProfile
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.LoginFlow.EditProfileFragment
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.databinding.RegisterChoiceLayoutBinding
import com.obvotec.agylia.agylia.databinding.RegisterFieldLayoutBinding
import com.obvotec.agylia.agylia.databinding.RegisterMultiLayoutBinding
import com.obvotec.agylia.agylia.services.PostcodeService.LatLonResult
import com.obvotec.agylia.agylia.services.PostcodeService.PostcodeData
import com.obvotec.agylia.agylia.services.PostcodeService.PostcodeResult
import com.obvotec.agylia.agylia.services.PostcodeService.PostcodeService
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.textfield.TextInputEditText

import java.util.Timer
import java.util.TimerTask
import java.util.regex.Pattern

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every holder gets the same user, values and fragment references. Because user is a var read only
 * in onCreateViewHolder, a new user assigned later reaches only holders created after that point.
 */
class EditProfileAdaptor(
        val context: Context,
        var user: UserProfile?,
        private val fragment: EditProfileFragment,
        private val fields: Field,
        private val values: HashMap<String,Any>): RecyclerView.Adapter<EditProfileAdaptor.ViewHolder>() {


    /**
     * Holds one row and fills it for whichever field it is bound to. Every row reads and writes
     * the values map it shares with the adapter, so a value entered in one row stays visible to
     * the others.
     */
    class ViewHolder(view: View,
                     var user: UserProfile?,
                     val values: HashMap<String, Any>,
                     private val fragment: EditProfileFragment,
                     val context: Context): RecyclerView.ViewHolder(view){

        // The watcher of the field this row was last bound to; a recycled row drops it first.
        private var textWatcher: TextWatcher? = null

        /**
         * Chooses a filler by type, using the same type strings as getItemViewType. A type outside
         * the three gets the empty layout there and nothing is filled here.
         */
        fun bind(field: ProfileField){
            when(field.type){
                "Text" -> {
                    populateTextField(field,itemView)
                }
                "MultiChoice" -> {
                    populateMultiSelect(context,field)
                }

                "Choice" ->{
                    populateDropDown(context,field)
                }
            }
        }


        /**
         * Opens a map dialog for choosing a postcode. Each lookup fills locationValues, and the
         * dismiss listener passes it to fragment.updateUserLocation, which also happens when no
         * lookup succeeded. The context must be a HomeActivity, or the cast on the next lines
         * throws.
         */
        fun showMap(field: ProfileField, postcodeInputField: TextInputEditText){

            var locationValues = LinkedHashMap<String, Any>()
            // The position is read once, when the dialog opens. The my-location button reuses this
            // same value and does not read it again.
            var position = (context as HomeActivity).getLocal()
            var api = PostcodeService()
            var marker: Marker? = null

            val dialog = Dialog(context, R.style.AppTheme)
            dialog.window!!.attributes.windowAnimations = R.style.PauseDialogAnimation
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog from being darkened.
            dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog.setContentView(R.layout.dialogmap)

            var textEdit: TextInputEditText = dialog.findViewById(R.id.postcode_txt)
            val mapView = dialog.findViewById<View>(R.id.mapView) as MapView
            // A MapView placed in a dialog gets no lifecycle calls from an activity, so it is
            // initialised here and sent onCreate and onResume by hand before getMapAsync.
            MapsInitializer.initialize(context)

            val toolbar = dialog.findViewById<Toolbar>(R.id.toolbar2)
            toolbar.setTitleTextColor(Color.BLACK)
            toolbar.title = field.label
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
            toolbar.setNavigationOnClickListener {
                dialog.dismiss()
            }

            mapView.onCreate(dialog.onSaveInstanceState())
            mapView.onResume()

            var myLocation = dialog.findViewById<AppCompatImageButton>(R.id.location_btn)
            var searchBtn = dialog.findViewById<AppCompatImageButton>(R.id.search_btn)

            // All lookups need the map object, so both buttons get their listeners only once the
            // map is ready. Without a known position, only the search button works.
            mapView.getMapAsync { googleMap ->
                if (position != null) {
                    val latlon = LatLng(position!!.latitude, position!!.longitude)

                    // The service takes longitude first and then latitude. The marker goes on the
                    // device position, but geoLocation stores the coordinates of the matched
                    // postcode.
                    api.getPostcodeFromLatLong(position!!.longitude.toString(), position!!.latitude.toString(), object : Callback<LatLonResult> {
                        override fun onResponse(call: Call<LatLonResult>, response: Response<LatLonResult>) {
                            if (response.isSuccessful) {
                                if (marker != null) {
                                    marker!!.remove()
                                }
                                // Only the first match is used; with no postcode near, nothing is
                                // filled in.
                                val data: PostcodeData = response.body()?.result?.firstOrNull() ?: return
                                // Five keys are filled: the field label and postCode both get the
                                // postcode, and geoLocation is "latitude,longitude", for example
                                // "51.5,-0.12". The postcode is also written into both the
                                // dialog's text box and the row's field.
                                locationValues[field.label] = data.postcode
                                locationValues["postCode"] = data.postcode
                                locationValues["geoLocation"] = "${data.latitude},${data.longitude}"
                                locationValues["geoAdmin_district"] = data.admin_district
                                locationValues["geoCcg"] = data.ccg
                                marker = googleMap.addMarker(MarkerOptions().position(latlon).title(data.postcode))
                                textEdit.setText(data.postcode)
                                postcodeInputField.setText(data.postcode)
                            }
                        }

                        override fun onFailure(call: Call<LatLonResult>, t: Throwable) {
                            call.toString()
                        }
                    })

                    // Zoom level 15 is used for every camera move in this dialog.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlon, 15f))

                    // Runs the same reverse lookup again on demand, replacing the marker and
                    // moving the camera back to the stored position.
                    myLocation.setOnClickListener { _ ->
                        api.getPostcodeFromLatLong(position!!.longitude.toString(), position!!.latitude.toString(), object : Callback<LatLonResult> {
                            override fun onResponse(call: Call<LatLonResult>, response: Response<LatLonResult>) {
                                if (response.isSuccessful) {
                                    if (marker != null) {
                                        marker!!.remove()
                                    }
                                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlon, 15f))
                                    val data: PostcodeData = response.body()?.result?.firstOrNull() ?: return
                                    locationValues[field.label] = data.postcode
                                    locationValues["postCode"] = data.postcode
                                    locationValues["geoLocation"] = "${data.latitude},${data.longitude}"
                                    locationValues["geoAdmin_district"] = data.admin_district
                                    locationValues["geoCcg"] = data.ccg
                                    marker = googleMap.addMarker(MarkerOptions().position(latlon).title(data.postcode))
                                    textEdit.setText(data.postcode)
                                    postcodeInputField.setText(data.postcode)
                                }
                            }

                            override fun onFailure(call: Call<LatLonResult>, t: Throwable) {
                                call.toString()
                            }
                        })
                    }
                }

                // Looks up the postcode typed in the dialog and moves the marker and camera to the
                // coordinates it returns. This path fills the same five keys as the reverse
                // lookup.
                searchBtn.setOnClickListener { _ ->
                    api.getPostcodeInfo(textEdit.text.toString(), object : Callback<PostcodeResult> {
                        override fun onResponse(call: Call<PostcodeResult>, response: Response<PostcodeResult>) {
                            Log.v("POOSTCODE", "postcode")
                            val result = response.body()
                            if (response.isSuccessful) {
                                val lat = result!!.results!!.latitude.toDouble()
                                val lon = result.results!!.longitude.toDouble()
                                print(lat)
                                print(lon)
                                Log.v("POOSTCODE", lat.toString())
                                Log.v("POOSTCODE", lon.toString())
                                val latlon = LatLng(lat, lon)
                                if (marker != null) {
                                    marker!!.remove()
                                }
                                locationValues[field.label] = result.results!!.postcode
                                locationValues["postCode"] = result.results!!.postcode
                                locationValues["geoLocation"] = "${result.results!!.latitude},${result.results!!.longitude}"
                                locationValues["geoAdmin_district"] = result.results!!.admin_district
                                locationValues["geoCcg"] = result.results!!.ccg
                                marker = googleMap.addMarker(MarkerOptions().position(latlon).title(response.body()!!.results!!.postcode))
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlon, 15f))
                                postcodeInputField.setText(response.body()!!.results!!.postcode)
                            } else {
                                // An unsuccessful response leaves locationValues and the marker as
                                // they were and only shows an alert.
                                val builder = AlertDialog.Builder(context)
                                builder.setTitle("Requested postcode not found")
                                builder.setPositiveButton(android.R.string.ok) { _, _ -> }
                                builder.show()
                            }
                        }

                        override fun onFailure(call: Call<PostcodeResult>, t: Throwable) {
                            call.toString()
                        }
                    })
                }
            }

            // The keys are only collected while the dialog is open, and are passed on here once it
            // closes, however it closes.
            dialog.setOnDismissListener { _ ->
                fragment.updateUserLocation(locationValues)
            }
            dialog.show()
        }



        /**
         * Fills a text row. The shown text comes first from values under the label, and a user
         * profile entry under the name then replaces it. A profile value of null shows as empty,
         * because its toString is "null". Example: values holds "Name"→"Ann" and the profile holds
         * name→"Bob", so the row shows "Bob" and values["Name"] becomes "Bob".
         */
        fun populateTextField(field: ProfileField, itemView:View){

            val binding = RegisterFieldLayoutBinding.bind(itemView)


            binding.fieldLayout.hint = field.label
            // The old watcher is removed before setText, so filling in a recycled row does not
            // start a validation pass for the field it showed before.
            binding.fieldEditText.removeTextChangedListener(textWatcher)

            if (values.containsKey(field.label)) {
                binding.fieldEditText.setText(values[field.label].toString())
            } else {
                binding.fieldEditText.setText("")
            }
            if (user!!.profile.containsKey(field.name)) {

                if (user!!.profile[field.name].toString() == "null") {
                    binding.fieldEditText.setText("")
                } else {
                    binding.fieldEditText.setText(user!!.profile[field.name].toString())
                }
            }
            // Whatever the row now shows is stored, so values holds an entry for every bound text
            // field, even an empty one.
            values[field.label] = binding.fieldEditText.text.toString()

            when(field.name.toLowerCase()){

                "postcode" -> {
                    // A postcode row is never typed into. Gaining focus stores this holder, the
                    // field and the edit text on the activity, asks the activity for the user's
                    // location, and then drops focus at once.
                    binding.fieldEditText.onFocusChangeListener = View.OnFocusChangeListener{view,focus->
                        if (focus) {
                            (context as HomeActivity).editViewHolder = this@ViewHolder
                            (context as HomeActivity).field = field
                            (context as HomeActivity).itemView = binding.fieldEditText
                            (context as HomeActivity).getUserLocation()
                            binding.fieldEditText.clearFocus()
                        }
                    }

                }

                else -> {
                    // Removes any drawable, since a row reused from a postcode field may still
                    // carry one.
                    binding.fieldEditText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                    // Sends only on focus loss and only non-empty text, keyed by field.name, while
                    // values uses field.label.
                    binding.fieldEditText.onFocusChangeListener = View.OnFocusChangeListener{view, focus->
                        if (!focus){
                            if (!binding.fieldEditText.text!!.isEmpty()){
                                val update: HashMap<String, Any> = LinkedHashMap()
                                update[field.name] = binding.fieldEditText.text.toString()
                                fragment.updateUserValue(update)
                            }
                        }
                    }

                    // Delays each check: every edit cancels the pending timer and starts a new
                    // one, so the check runs once typing has paused for DELAY milliseconds (1000).
                    // A cancelled java.util.Timer cannot schedule again, which is why a new one is
                    // made each time.
                    textWatcher = object :TextWatcher{

                        var timer: Timer = Timer()
                        var DELAY: Long = 1000

                        override fun afterTextChanged(editable: Editable) {
                            timer.cancel()
                            timer = Timer()

                            timer.schedule(object: TimerTask(){

                                override fun run() {

                                    // The check runs on the timer's own thread, so it reads the
                                    // text here and makes its view and values changes on the UI
                                    // thread.
                                    val trimmedText: String = editable.toString().trim()
                                    val fieldLength = trimmedText.length
                                    (context as BaseActivity).runOnUiThread{

                                        // Empty text (after trimming) sets an error and removes
                                        // the label from values. Non-empty text clears the error
                                        // and stores the untrimmed text.
                                        if (fieldLength > 0){
                                            binding.fieldLayout.error = null
                                            if (binding.fieldLayout.error == null){
                                                values[field.label] = binding.fieldEditText.text.toString()
                                            }
                                        }
                                        else{
                                            binding.fieldLayout.error = "${field.label} is not valid"
                                            values.remove(field.label)
                                        }

                                        // Pattern.matches must match the whole trimmed text.
                                        // Example: with the expression \d{5}, the text " 1234 "
                                        // trims to "1234", which fails, so the error is set and
                                        // the label is removed from values.
                                        if(field.validationExpression != null && fieldLength > 0){
                                            if (!Pattern.matches(field.validationExpression,trimmedText)){
                                                binding.fieldLayout.error = "${field.label} is not valid"
                                                values.remove(field.label)
                                            }
                                        }
                                    }

                                }

                            }, DELAY)
                        }

                        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

                        }

                        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

                        }

                    }
                    binding.fieldEditText.addTextChangedListener(textWatcher)

                }
            }

        }









        /**
         * Fills a single-choice row. The row shows the profile value, or the label when there is
         * none, and offers field.supportedValues in a drop-down.
         */
        fun populateDropDown(context: Context,field: ProfileField){

            val binding = RegisterChoiceLayoutBinding.bind(itemView)

            if (user!!.profile[field.name] == null){
                binding.choiceItemTxt.text = field.label
            }else{
                binding.choiceItemTxt.text = user!!.profile[field.name].toString()
            }

            val vals = field.supportedValues

            val choicesLst = binding.choicesLst
            // The row's tag is set to the field label, so the row can be found by its label.
            itemView.tag = field.label

            val choicesAdaptor = ArrayAdapter<String>(context,R.layout.support_simple_spinner_dropdown_item,field.supportedValues)
            choicesAdaptor.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)

            // Example: a profile value that is not in supportedValues gives indexOf -1, which is
            // raised to 0, so the first option is shown.
            choicesLst.adapter = choicesAdaptor
            // Starts on the user's value without a selection event, so only a value the learner
            // picks is sent.
            choicesLst.setSelection(vals.indexOf(user!!.profile[field.name]).coerceAtLeast(0), false)

            // The listener is set after the starting selection. Each pick sends the chosen string
            // under field.name.
            choicesLst.onItemSelectedListener = object :AdapterView.OnItemSelectedListener{
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    try {
                        val update: HashMap<String, Any> = LinkedHashMap()
                        update[field.name] = vals[position]
                        fragment.updateUserValue(update)
                    }catch (e:Exception){
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    parent.toString()
                }
            }
        }




        /**
         * Fills a multi-choice row. A click builds a dialog listing supportedValues. Confirming
         * stores the chosen indexes in list, and closing the dialog in any way sends those values
         * and shows them on the row.
         */
        fun populateMultiSelect(context: Context,field: ProfileField) {

            val binding = RegisterMultiLayoutBinding.bind(itemView)

            var list = ArrayList<Int>()
            // The stored value is read as text and split on commas, with ", " first turned into
            // ",". Example: "Running, Cycling" becomes ["Running", "Cycling"], which is matched
            // against supportedValues.
            var currentItems = user!!.profile[field.name].toString().replace(", ", ",").split(",")
            var selectedInAdaptor = LinkedHashMap<String,Int>()
            var valuesText = ""

            var valuesToAdd = ArrayList<String>()
            var vals = field.supportedValues as ArrayList<String>
            lateinit var alertDialog: AlertDialog

            // The row shows the stored text only when the key is present and not null or empty.
            // Otherwise it shows the label, and a missing key leaves the text as it is.
            if(user!!.profile.containsKey(field.name)) {
                if (user!!.profile[field.name] != null) {
                    if (user!!.profile[field.name] != "") {
                        binding.selectedValues.text = user!!.profile[field.name].toString()
                    } else {
                        binding.selectedValues.text = field.label

                    }
                } else {
                    binding.selectedValues.text = field.label
                }
            }

            // A new dialog, adaptor and set of listeners is built on every click, while list and
            // currentItems live for as long as this binding.
            itemView.setOnClickListener { _ ->
                val builder = AlertDialog.Builder(context,R.style.AppTheme)
                val inflater = (context as BaseActivity).layoutInflater
                val view = inflater.inflate(R.layout.fragment_multi_select_dialog_layout, null)
                builder.setView(view)

                val manager = LinearLayoutManager(context)

                val toolbar = view.findViewById<Toolbar>(R.id.toolbar2)
                toolbar.setTitleTextColor(Color.BLACK)
                toolbar.title = field.label

                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
                toolbar.setNavigationOnClickListener {
                    alertDialog.dismiss()
                }


                // alertDialog is assigned here, before any button or toolbar listener can run, so
                // those listeners never see it uninitialised.
                alertDialog = builder.create()

                //Mark the values the user has already selected.

                for (i in 0..vals.size - 1){
                    if (currentItems.contains(vals[i])){
                        selectedInAdaptor[vals[i]] = i
                    }
                }

                val adaptor = MultiSelectAdaptor(selectedInAdaptor,field.supportedValues.toTypedArray())
                val valuesView = view.findViewById<RecyclerView>(R.id.values_list)
                val okayBtn= view.findViewById<Button>(R.id.okay_btn)
                val cancelBtn = view.findViewById<Button>(R.id.cancel_btn)

                // Reads the confirmed indexes in the iteration order of selectedMap.
                okayBtn.setOnClickListener{_->
                    list.clear()
                    valuesToAdd.clear()
                    for ((key,value) in adaptor.selectedMap) {
                        list.add(value)

                    }
                    // The dialog opens next on this confirmed choice.
                    currentItems = list.map { vals[it] }
                    adaptor.selectedMap.clear()
                    alertDialog.dismiss()
                }

                // Cancel leaves list unchanged, so the dismiss listener sends the previous choice
                // again if there was one.
                cancelBtn.setOnClickListener{_->
                    adaptor.selectedMap.clear()
                    alertDialog.dismiss()
                }

                valuesView.adapter = adaptor
                valuesView.layoutManager = manager
                valuesView.addItemDecoration(DividerItemDecoration(context,manager.orientation))

                // Joins the labels of list with ", " and sends them as a List of strings. Example:
                // supportedValues [A, B, C] and list [2, 0] show "C, A" and send ["C", "A"]. An
                // empty list shows the grey label and sends nothing.
                alertDialog.setOnDismissListener {_->
                    valuesText = ""
                    if (list.size > 0) {
                        for (i in 0..list.size - 1) {
                            valuesText = "$valuesText${field.supportedValues[list[i]]}"
                            if (i + 1 != list.size) {
                                valuesText = "$valuesText, "
                            }
                        }
                    }
                    if (list.size > 0){
                        binding.selectedValues.text = valuesText
                        binding.selectedValues.setTextColor(Color.BLACK)

                        val update: HashMap<String, Any> = LinkedHashMap()
                        update[field.name] = valuesText.split(", ")
                        fragment.updateUserValue(update)
                    }
                    else{
                        binding.selectedValues.text = field.label
                        binding.selectedValues.setTextColor(ContextCompat.getColor(context,R.color.materialGrey500))
                    }

                }

                alertDialog.show()

            }
        }


    }

    /**
     * viewType is the layout resource id returned by getItemViewType, so it can be inflated
     * directly.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(viewType,parent,false)
        return ViewHolder(inflatedView,user,values,fragment, context)
    }

    /**
     * Each field type maps to its own layout. Any other type gets empty_list_view, which bind then
     * leaves as it is.
     */
    override fun getItemViewType(position: Int): Int {

        return when(fields.fields[position].type){

            "Text" ->{
                R.layout.register_field_layout
            }

            "MultiChoice" ->{
                R.layout.register_multi_layout
            }

            "Choice" ->{
                R.layout.register_choice_layout
            }


            else ->{
                R.layout.empty_list_view
            }

        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(fields.fields[position])
    }

    /**
     * Every field entry becomes a row, including those with an unknown type.
     */
    override fun getItemCount(): Int {
        return fields.fields.size
    }


}
