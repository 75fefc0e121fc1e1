/*
 * Builds the registration form as a RecyclerView list with one row per ProfileField, choosing the
 * row layout from the field's type string and filling it in the ViewHolder. Text rows write into a
 * values map shared by all rows, keyed by field label, and call RegisterFragment.checkFields on
 * each change. Choice and multi-choice rows send selections to
 * RegisterFragment.updateRegisterFields. A postcode text row hands itself to HomeActivity on
 * focus. showMap opens a full-screen map dialog that looks up a postcode with PostcodeService, by
 * device location or by typed text, and writes the result and three geo keys into the values map.
 */
package com.obvotec.agylia.agylia.LoginFlow.Register

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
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
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.databinding.RegisterChoiceLayoutBinding
import com.obvotec.agylia.agylia.databinding.RegisterFieldLayoutBinding
import com.obvotec.agylia.agylia.databinding.RegisterMultiLayoutBinding
import com.obvotec.agylia.agylia.services.PostcodeService.LatLonResult
import com.obvotec.agylia.agylia.services.PostcodeService.PostcodeResult
import com.obvotec.agylia.agylia.services.PostcodeService.PostcodeService
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.textfield.TextInputEditText
import java.util.Locale
import java.util.regex.Pattern
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.util.Log

/**
 * The values map is passed unchanged to every holder, so all rows read and write one map; two
 * fields with the same label share one entry.
 */
class RegisterFieldsAdaptor(val context: Context, private val fragment: RegisterFragment, private val fields: Field, private val values: HashMap<String, Any?>) : RecyclerView.Adapter<RegisterFieldsAdaptor.ViewHolder>() {

    /**
     * The returned layout id is also the view type that onCreateViewHolder inflates directly. A
     * type other than the three names gets empty_list_view, and bind leaves that row untouched.
     */
    override fun getItemViewType(position: Int): Int {
        return when (fields.fields[position].type) {
            "Text" -> R.layout.register_field_layout
            "Choice" -> R.layout.register_choice_layout
            "MultiChoice" -> R.layout.register_multi_layout
            else -> R.layout.empty_list_view
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return ViewHolder(view, values, fragment, context)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(fields.fields[position])
    }

    override fun getItemCount(): Int {
        return fields.fields.size
    }

    /**
     * Holds the shared values map and the fragment, and fills one row per bind. Rows are recycled
     * across fields, so each populate method resets listeners and state left by the previous
     * field.
     */
    class ViewHolder(view: View, val values: HashMap<String, Any?>, private val fragment: RegisterFragment, val context: Context): RecyclerView.ViewHolder(view) {

        // The watcher of the field this row was last bound to; a recycled row drops it first.
        private var textWatcher: TextWatcher? = null

        /**
         * The type strings must match those in getItemViewType, or the inflated layout and the
         * binding class used here would disagree.
         */
        fun bind(field: ProfileField) {
            when (field.type) {
                "Text" -> populateTextField(field, itemView)
                "Choice" -> populateDropDown(context, field)
                "MultiChoice" -> populateMultiSelect(context, field)
            }
        }

        /**
         * Requires context to be a HomeActivity, since the cast throws otherwise. Every successful
         * lookup writes the same four keys: the field label, geoLocation, geoAdmin_district and
         * geoCcg.
         */
        fun showMap(field: ProfileField, postcodeInputField: TextInputEditText) {

            // If getLocal gives null, no reverse lookup runs, the camera is not moved and the
            // location button gets no listener; only the search button works.
            val currentLocation = (context as HomeActivity).getLocal()

            var apiClient = PostcodeService()
            // currentMarker is shared by all lookup callbacks, so each new result removes the
            // previous marker and at most one stays on the map.
            var currentMarker: Marker? = null

            val dialog = Dialog(context, R.style.AppTheme)
            val window: Window = dialog.window!!
            val lp: WindowManager.LayoutParams = window.attributes
            lp.windowAnimations = R.style.PauseDialogAnimation
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

            dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog.setContentView(R.layout.dialogmap)
            val searchTxt = dialog.findViewById(R.id.postcode_txt) as TextInputEditText

            val mapView = dialog.findViewById(R.id.mapView) as MapView
            MapsInitializer.initialize(context)

            var toolbar = dialog.findViewById(R.id.toolbar2) as Toolbar
            toolbar.setTitleTextColor(Color.BLACK)
            toolbar.title = field.label
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
            toolbar.setNavigationOnClickListener {
                dialog.dismiss()
            }

            // The MapView is driven by hand: it gets onCreate with the dialog's saved-state bundle
            // and then onResume straight away, before the map is requested.
            mapView.onCreate(dialog.onSaveInstanceState())
            mapView.onResume()

            val myLocation = dialog.findViewById(R.id.location_btn) as AppCompatImageButton
            val searchBtn = dialog.findViewById(R.id.search_btn) as AppCompatImageButton

            // All button listeners are set inside this callback, so the search and location
            // buttons do nothing until the map is ready.
            mapView.getMapAsync { googleMap ->

                if (currentLocation != null) {
                    val loc = LatLng(currentLocation.latitude, currentLocation.longitude)

                    // The reverse lookup starts as soon as the map is ready, so opening the dialog
                    // with a known location can fill the postcode without a tap.
                    apiClient.getPostcodeFromLatLong("${currentLocation.longitude}", "${currentLocation.latitude}", object : Callback<LatLonResult> {
                        // Failures are dropped: nothing is shown and values stay as they were.
                        override fun onFailure(call: Call<LatLonResult>, t: Throwable) {
                            val error = call.toString()
                        }

                        override fun onResponse(call: Call<LatLonResult>, response: Response<LatLonResult>) {
                            if (response.isSuccessful) {

                                currentMarker?.remove()

                                // Only the first reverse-lookup result is used; with no postcode
                                // near, nothing is filled in.
                                val postcode = response.body()?.result?.firstOrNull() ?: return
                                // geoLocation is built from the result's own coordinates as
                                // "latitude,longitude", for example "51.5,-0.12", not from the
                                // device fix.
                                values.put(field.label, postcode.postcode)
                                values.put("geoLocation", "${postcode.latitude},${postcode.longitude}")
                                values.put("geoAdmin_district", postcode.admin_district)
                                values.put("geoCcg", postcode.ccg)

                                // The marker sits at the device location loc and is titled with
                                // the postcode found for it.
                                currentMarker = googleMap.addMarker(
                                        MarkerOptions()
                                                .position(loc)
                                                .title(postcode.postcode)
                                )

                                // Both the dialog's search box and the form's edit text get the
                                // postcode, so the form shows the same value just written to
                                // values.
                                searchTxt.setText(postcode.postcode)
                                postcodeInputField.setText(postcode.postcode)
                            }
                        }
                    })

                    // The camera moves at once to the device location at zoom 15 and does not wait
                    // for the lookup.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loc, 15.0f))
                    // The button reuses the currentLocation captured when the dialog opened; it
                    // does not request a new fix.
                    myLocation.setOnClickListener {
                        apiClient.getPostcodeFromLatLong("${currentLocation.longitude}", "${currentLocation.latitude}", object : Callback<LatLonResult> {
                            override fun onFailure(call: Call<LatLonResult>, t: Throwable) {
                                val error = call.toString()
                            }

                            override fun onResponse(call: Call<LatLonResult>, response: Response<LatLonResult>) {
                                if (response.isSuccessful) {

                                    currentMarker?.remove()
                                    // Here the camera returns to loc only when the response
                                    // arrives, overriding any panning or search done meanwhile.
                                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loc, 15.0f))


                                    val postcode = response.body()?.result?.firstOrNull() ?: return
                                    values.put(field.label, postcode.postcode)
                                    values.put("geoLocation", "${postcode.latitude},${postcode.longitude}")
                                    values.put("geoAdmin_district", postcode.admin_district)
                                    values.put("geoCcg", postcode.ccg)

                                    currentMarker = googleMap.addMarker(
                                            MarkerOptions()
                                                    .position(loc)
                                                    .title(postcode.postcode)
                                    )

                                    searchTxt.setText(postcode.postcode)
                                    postcodeInputField.setText(postcode.postcode)
                                }
                            }
                        })
                    }
                }

                searchBtn.setOnClickListener {
                    // The search box text is sent as typed, without trimming.
                    apiClient.getPostcodeInfo(searchTxt.text.toString(), object : Callback<PostcodeResult> {
                        override fun onResponse(call: Call<PostcodeResult>, response: Response<PostcodeResult>) {
                            Log.i("POSTCODE", "Serach API")

                            val body = response.body()

                            if (response.isSuccessful) {
                                // The coordinates arrive as strings. A non-numeric one becomes
                                // null and the !! on the next line throws.
                                val lat = body!!.results!!.latitude.toDoubleOrNull()
                                val lon = body.results!!.longitude.toDoubleOrNull()
                                val latLng = LatLng(lat!!, lon!!)

                                currentMarker?.remove()

                                // The same four keys are written as in the reverse lookup, but
                                // here the marker goes to the postcode's own coordinates.
                                values.put(field.label, body.results.postcode)
                                values.put("geoLocation", "${body.results.latitude},${body.results.longitude}")
                                values.put("geoAdmin_district", body.results.admin_district)
                                values.put("geoCcg", body.results.ccg)


                                currentMarker = googleMap.addMarker(MarkerOptions().position(latLng).title(response.body()!!.results.postcode))
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f))
                                postcodeInputField.setText(response.body()!!.results.postcode)
                            } else {
                                val builder: AlertDialog.Builder? = AlertDialog.Builder(context)
                                builder!!.setTitle("Requested postcode not found")
                                        .setPositiveButton(android.R.string.ok) { dialog, id ->
                                            // User clicked OK button
                                        }

                                builder?.show()
                            }
                        }

                        // Network failures are ignored silently.
                        override fun onFailure(call: Call<PostcodeResult>, t: Throwable) {
                            val error = call.toString()
                        }
                    })
                }
            }

            dialog.show()
        }

        /**
         * Fills a text row from stored values and then attaches a watcher that keeps values and
         * the fragment's field check up to date.
         */
        fun populateTextField(field: ProfileField, itemView: View) {
            val fieldBinding: RegisterFieldLayoutBinding = RegisterFieldLayoutBinding.bind(itemView)
            // The previous field's watcher must go before the setText calls below; otherwise they
            // would write this field's text under the old field's label and trigger checkFields.
            fieldBinding.fieldEditText.removeTextChangedListener(textWatcher)

            when (field.name.lowercase(Locale.getDefault())) {
                "postcode" -> {

                    // On focus, the holder, field and edit text are stored on HomeActivity and a
                    // location request is made. Focus is then cleared at once, so the row never
                    // keeps focus.
                    fieldBinding.fieldEditText.setOnFocusChangeListener { editText, hasFocus ->
                        if (hasFocus) {
                            (context as HomeActivity).registerViewHolder = this
                            (context as HomeActivity).field = field
                            (context as HomeActivity).itemView = fieldBinding.fieldEditText
                            (context as HomeActivity).getUserLocation()
                            fieldBinding.fieldEditText.clearFocus()
                        }
                    }
                }
                else -> {
                    // Other text fields drop any compound drawable the layout sets and a postcode
                    // row's focus listener; only the postcode field keeps them.
                    fieldBinding.fieldEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    // A recycled postcode row would otherwise keep its focus listener and drawable
                    // on an ordinary text field.
                    fieldBinding.fieldEditText.onFocusChangeListener = null
                }
            }

            fieldBinding.let { fieldBinding ->
                fieldBinding.fieldLayout?.let {
                    // If fieldLayout is null, the hint and text are skipped, but the value is
                    // still recorded below.
                    fieldBinding.fieldLayout.hint = field.label

                    // Precedence: an entry in fragment.registerValues overrides one in values, and
                    // with neither the box is emptied. For example, values "a" and registerValues
                    // "b" show "b".
                    if (values.containsKey(field.label))
                        fieldBinding.fieldEditText.setText((values[field.label].toString()))
                    else
                        fieldBinding.fieldEditText.setText("")

                    if ( fragment.registerValues.containsKey(field.label) )
                        fieldBinding.fieldEditText.setText((fragment.registerValues[field.label].toString()))
                }


                // Records the shown text back into values, so every bound text field has an entry,
                // possibly empty, before any typing.
                values[field.label] = fieldBinding.fieldEditText.text.toString()

                textWatcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                    // Each keystroke stores the whole untrimmed text and re-runs checkFields.
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        values[field.label] = fieldBinding.fieldEditText.text.toString()
                        fragment.checkFields()
                    }

                    override fun afterTextChanged(s: Editable) {
                        val trimmedText = s.toString().trim()
                        val length = trimmedText.length

                        // Validation runs only when an expression is set. Pattern.matches needs
                        // the whole trimmed text to match, and empty text clears the error. For
                        // example, with "[0-9]+", the input "12a" shows the error and " 12 " does
                        // not.
                        when (field.validationExpression) {
                            null -> {}
                            else -> {
                                if (length > 0 && !Pattern.matches(field.validationExpression, trimmedText)) {
                                    fieldBinding.fieldLayout.error = "Email address not valid"
                                } else {
                                    fieldBinding.fieldLayout.error = null
                                }
                            }
                        }
                    }
                }
                // The watcher is attached last so the setText calls above do not fire it.
                fieldBinding.fieldEditText.addTextChangedListener(textWatcher)
            }
        }

        /**
         * The header shows this label's entry in the shared values map, or the label itself when
         * there is none.
         */
        fun populateDropDown(context: Context, field: ProfileField) {
            val choiceBinding: RegisterChoiceLayoutBinding = RegisterChoiceLayoutBinding.bind(itemView)
            choiceBinding.choiceItemTxt.setText(values[field.label]?.toString() ?: field.label)
            val vals = field.supportedValues
            val key = field.label



            choiceBinding.choicesLst.let {listView ->
                itemView.tag = field.label
                // The list adapter shows supportedValues in order, so a selected position indexes
                // vals directly.
                val adaptor = ArrayAdapter(context,
                        R.layout.support_simple_spinner_dropdown_item,
                        field.supportedValues)

                adaptor.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
                listView.adapter = adaptor

                listView.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                        // Sends the chosen string, found by position, to the fragment under the
                        // field label.
                        fragment.updateRegisterFields(key, vals[position])
                    }

                    override fun onNothingSelected(parentView: AdapterView<*>?) {
                        // When nothing is selected, nothing is sent.
                        val msg = parentView.toString()
                    }
                }
            }
        }

        /**
         * This local values list shadows the holder's shared map, so multi-choice selections reach
         * the form only through updateRegisterFields.
         */
        fun populateMultiSelect(context: Context, field: ProfileField) {
            var valueText = ""
            val values = ArrayList<Any>()

            val binding: RegisterMultiLayoutBinding = RegisterMultiLayoutBinding.bind(itemView)

            // Indices into supportedValues kept between dialog openings of this binding; a new
            // bind starts empty, and the header shows the label again.
            val selectedCheckedItems = ArrayList<Int>()
            val selectedInAdaptor = LinkedHashMap<String, Int>()
            var alertDialog: AlertDialog? = null

            binding.selectedValues.text = field.label

            // Each tap builds a fresh dialog and MultiSelectAdaptor, seeded from the saved
            // indices.
            itemView.setOnClickListener {
                val builder: AlertDialog.Builder? = AlertDialog.Builder(context, R.style.AppTheme)
                val inflater = (context as BaseActivity).layoutInflater
                val dialogView = inflater.inflate(R.layout.fragment_multi_select_dialog_layout, null)
                builder!!.setView(dialogView)

                var linearLayoutManager = LinearLayoutManager(context)

                var toolbar = dialogView.findViewById(R.id.toolbar2) as Toolbar
                toolbar.setTitleTextColor(Color.BLACK)
                toolbar.title = field.label
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
                toolbar.setNavigationOnClickListener {
                    alertDialog!!.dismiss()
                }

                alertDialog = builder.create()

                for (index in selectedCheckedItems.indices)

                    // Turns the saved indices into value-to-index entries so earlier choices can
                    // show as checked. For example, supportedValues [A, B, C] with saved [2] gives
                    // {"C": 2}.
                    selectedInAdaptor[field.supportedValues[selectedCheckedItems[index]]] = selectedCheckedItems[index]


                var myAdaptor = MultiSelectAdaptor(selectedInAdaptor, field.supportedValues.toTypedArray())
                var valuesView = dialogView.findViewById(R.id.values_list) as RecyclerView

                // OK replaces the saved indices with the adaptor's selected indices in the map's
                // iteration order, then dismisses; the dismiss listener applies them.
                dialogView.findViewById<Button>(R.id.okay_btn).setOnClickListener {
                    selectedCheckedItems.clear()
                    values.clear()

                    for (entry in myAdaptor.selectedMap.entries)
                        selectedCheckedItems.add(entry.value)


                    myAdaptor.selectedMap.clear()
                    alertDialog!!.dismiss()
                }

                // Cancel leaves the saved indices untouched, so the dismiss listener reapplies the
                // previous selection.
                dialogView.findViewById<Button>(R.id.cancel_btn).setOnClickListener {
                    myAdaptor.selectedMap.clear()
                    alertDialog!!.dismiss()
                }

                valuesView.adapter = myAdaptor
                valuesView.layoutManager = linearLayoutManager

                valuesView.addItemDecoration(DividerItemDecoration(context, linearLayoutManager.orientation))

                // Runs on every close: OK, Cancel and the toolbar back arrow. With [A, B, C] and
                // saved [2, 0], values becomes [C, A] and the text becomes "C, A".
                alertDialog!!.setOnDismissListener(DialogInterface.OnDismissListener {
                    valueText = ""
                    values.clear()

                    if (selectedCheckedItems.size > 0) {

                        for (index in selectedCheckedItems.indices) {
                            values.add(field.supportedValues.get(selectedCheckedItems[index]))
                            valueText += field.supportedValues.get(selectedCheckedItems[index])
                            if (index + 1 != selectedCheckedItems.size)
                                valueText += ", "
                        }
                    }

                    // A non-empty selection sends the list, runs checkFields and shows black text.
                    // An empty one sends "" and shows the grey label, without calling checkFields.
                    if (values.size > 0) {
                        binding.selectedValues.setText(valueText)
                        fragment.updateRegisterFields(field.label, values)
                        fragment.checkFields()
                        binding.selectedValues.setTextColor(Color.BLACK)
                    } else {
                        fragment.updateRegisterFields(field.label, "")
                        binding.selectedValues.setText(field.label)
                        binding.selectedValues.setTextColor(ContextCompat.getColor(context, R.color.materialGrey500))
                    }
                })
                alertDialog!!.show()
            }
        }
    }
}
