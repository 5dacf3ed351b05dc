/*
 * Shows a settings screen with a dark-theme checkbox and, when a boolean resource allows it, a
 * list of agencies with on and off checkboxes. The dark-theme checkbox writes straight to a
 * preference. The value read at creation is kept in darkThemeEnabled, and onPause relaunches the
 * app when the stored value no longer matches it. Agency states live in a separate
 * "sharedPrefsActiveAgencies" file that the view holders read and write. Back and Up always
 * relaunch the app.
 */
package com.meltalin.common.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltalin.common.agency.Agency
import com.meltalin.common.agency.AgencyQueries
import com.starboardland.cta.R
import kotterknife.bindView

class SettingsActivity : BaseActivity() {

    /**
     * Holds the dark-theme preference as read in onCreate. onPause compares against it to detect a
     * change.
     */
    private var darkThemeEnabled: Boolean = false

    private val activeAgenciesRecyclerView: RecyclerView by bindView(R.id.active_agencies_recycler_view)
    private val darkThemeCheckbox: AppCompatCheckBox by bindView(R.id.darkThemeCheckbox)
    private val agenciesHeader: View by bindView(R.id.agencies_header)

    /**
     * Saves the new checked state at once. The listener is attached in initViews, before onCreate
     * sets isChecked, so the first assignment may fire it. That call writes back the same stored
     * value.
     */
    private inner class DarkThemeListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (isChecked) {
                setPrefBoolean("darkTheme", true)
            } else {
                setPrefBoolean("darkTheme", false)
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity_layout)
        initViews()
        setTitle(R.string.settings)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Read after initViews, so setting the checkbox below goes through DarkThemeListener.
        darkThemeEnabled = getPrefBoolean("darkTheme", false)
        darkThemeCheckbox.isChecked = darkThemeEnabled
    }

    override fun onPause() {
        super.onPause()
        // For example, if darkThemeEnabled is false and the user ticks the box, the preference
        // becomes true, this check sees the mismatch and the app is relaunched.
        if (darkThemeEnabled != getPrefBoolean("darkTheme", false)) {
            restartApp()
        }
    }

    /**
     * Relaunches the app on every back press, whether or not anything changed.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        restartApp()
    }

    private inner class AgencyAdapter constructor(private val agencies: List<Agency>) : RecyclerView.Adapter<AgencyAdapter.AgencyViewHolder>() {

        override fun getItemCount(): Int {
            return agencies.size
        }

        override fun onBindViewHolder(holder: AgencyViewHolder, position: Int) {
            holder.bind(agencies[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgencyViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.settings_agency_layout, parent, false)
            return AgencyViewHolder(view)
        }

        private inner class AgencyViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val agencyNameView: TextView = itemView.findViewById(R.id.agencyName)
            private val agencyEnabledCheckbox: AppCompatCheckBox = itemView.findViewById(R.id.agencyEnabledCheckbox)

            fun bind(agency: Agency) {
                // Each bind sets the checkbox from the stored preference, so recycled rows never
                // keep a stale state.
                val checked = isAgencyEnabled(agency)

                agencyEnabledCheckbox.isChecked = checked
                // Tapping the name or the checkbox toggles the same preference. The checkbox's own
                // visual toggle is then replaced when the row is bound again.
                agencyNameView.setOnClickListener { toggleAgency(agency) }
                agencyEnabledCheckbox.setOnClickListener { toggleAgency(agency) }

                agencyNameView.text = agency.displayName
            }

            private fun isAgencyEnabled(agency: Agency): Boolean {
                // Lookup and toggle share the "sharedPrefsActiveAgencies" file and
                // AgencyQueries.agencyKey. A missing key reads as true: agencies start enabled.
                val preferences = getSharedPreferences("sharedPrefsActiveAgencies", Context.MODE_PRIVATE)

                return preferences.getBoolean(AgencyQueries.agencyKey(agency.code!!), true)
            }

            /**
             * Reads the current value, which counts as true when the key is missing, and stores
             * its negation with a synchronous commit. The first toggle of an agency therefore
             * stores false.
             */
            private fun toggleAgency(agency: Agency) {
                val preferences = getSharedPreferences("sharedPrefsActiveAgencies", Context.MODE_PRIVATE)
                preferences.edit()
                        .putBoolean(AgencyQueries.agencyKey(agency.code!!), !isAgencyEnabled(agency))
                        .commit()

                // Rebinds every row so that each checkbox shows the newly stored value.
                activeAgenciesRecyclerView.adapter!!.notifyDataSetChanged()
            }
        }

    }

    private fun initViews() {

        darkThemeCheckbox.setOnCheckedChangeListener(DarkThemeListener())

        if (resources.getBoolean(R.bool.should_allow_agencies_toggled)) {
            // Only these two agencies are offered for toggling.
            activeAgenciesRecyclerView.adapter = AgencyAdapter(listOf(Agency.MTA_SUBWAY, Agency.CITI_BIKE))
        } else {
            agenciesHeader.visibility = View.GONE
        }

        // The layout manager is set in both branches, even when no adapter was attached.
        activeAgenciesRecyclerView.layoutManager = LinearLayoutManager(this)
    }

    /**
     * When the launch activity is already in the task, FLAG_ACTIVITY_CLEAR_TOP removes the
     * activities above it, this screen included.
     */
    private fun restartApp() {
        val launchIntent = baseContext.packageManager.getLaunchIntentForPackage(baseContext.packageName)
        launchIntent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(launchIntent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button behaves like back and relaunches the app.
        if (android.R.id.home == item.itemId) {
            restartApp()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
