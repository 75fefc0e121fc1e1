/*
 * Shows a user's profile as read-only rows in a RecyclerView, one row per ProfileField. Each row
 * shows the field's label as its key and the value found under the field's name in the user's
 * profile. Required fields keep a translated marker, and optional ones hide it. onBindViewHolder
 * reads values from user.getProfile(), so replacing map through setMap does not change what the
 * rows show.
 */
package com.obvotec.agylia.agylia.LoginFlow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.User.UserProfile
import com.obvotec.agylia.agylia.LoginFlow.Register.ProfileField
import com.obvotec.agylia.agylia.R

class ProfileFieldsAdaptor(baseActivity: BaseActivity, user:UserProfile, profileField : ArrayList<ProfileField>):
    RecyclerView.Adapter<ProfileFieldsAdaptor.ViewHolder>()  {

    var activity : BaseActivity = baseActivity
    internal lateinit var user : UserProfile

    internal lateinit var profileField : ArrayList<ProfileField>

    /**
     * Filled from user.getProfile() in init and replaced wholesale by setMap.
     */
    private var map:LinkedHashMap<String, Any> = LinkedHashMap()
    init{

        this.user = user
        this.profileField = profileField
        map = user.getProfile()
    }

    internal fun getMap(): LinkedHashMap<String, Any> {
        return map
    }

    internal fun setMap(map: LinkedHashMap<String, Any>) {
        this.map = map
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.profile_field, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val keyTxt = holder.keyTxt
        val valueTxt = holder.valueTxt
        // Takes whatever text the inflated marker currently holds, translates it through the
        // activity and writes the result back.
        var reqText = activity.translateString(holder.reqText.text.toString())
        holder.reqText.text = reqText
        var fieldName = profileField[position].name
        var profilefield = profileField.get(position)
        var fieldIsRequired = profilefield.isMandatory
        // INVISIBLE, so optional rows keep the marker's space.
        if(!fieldIsRequired){
            holder.reqText.visibility = View.INVISIBLE
        }
        keyTxt.text = profileField[position].label
        // A missing key, or a value equal to the string "null", shows as empty; any other value
        // shows its toString(), so a stored 42 shows "42".
        valueTxt.text = if(user.getProfile().containsKey(profileField[position].name) && user.getProfile()[profileField[position].name]!= "null") user.getProfile()[profileField[position].name]
                .toString() else ""

    }

    /**
     * The row count follows the field list, not the profile map, so profile entries without a
     * matching field are never shown.
     */
    override fun getItemCount(): Int {
       return profileField.size
    }

    /**
     * Holds the three TextViews of profile_field, looked up once per inflated row.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        var valueTxt: TextView
        var keyTxt: TextView
        var reqText : TextView

        init{
            valueTxt = v.findViewById(R.id.value_txt) as TextView
            keyTxt = v.findViewById(R.id.key_txt) as TextView
            reqText = v.findViewById(R.id.required_txt) as TextView

        }
    }

}
