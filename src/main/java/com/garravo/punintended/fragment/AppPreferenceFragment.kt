/*
 * Builds the app's settings screen from an XML resource and adjusts a few preferences after
 * inflation. The weekday multi-select gets a lock-marked title for non-premium users and a summary
 * that a change listener keeps in step with the selection. onDisplayPreferenceDialog routes taps
 * by preference type or key: a time dialog, a palette picker started for a result, an upgrade
 * prompt, or the system notification settings. When an activity result arrives with result code
 * 102, the whole screen is rebuilt and a hosting SettingsActivity is flagged to re-render.
 */
package com.garravo.punintended.fragment

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import com.garravo.common.preference.TimePreference
import com.garravo.common.preference.TimePreferenceDialogFragmentCompat
import com.garravo.punintended.R
import com.garravo.punintended.activity.PremiumBaseActivity
import com.garravo.punintended.activity.SettingsActivity
import com.garravo.punintended.billing.isPremium
import com.garravo.punintended.colorpalette.ColorPalettePickerActivity
import com.garravo.punintended.colorpalette.ColorPalettePreference

class AppPreferenceFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(
        savedInstanceState: Bundle?,
        rootKey: String?
    ) {
        setPreferencesFromResource(R.xml.app_preferences, rootKey)

        // findPreference returns null when the key is missing from the XML, so both blocks below
        // use ?.let and are skipped in that case.
        val weekdaysPreference = findPreference<MultiSelectListPreference>("jokeNotificationWeekdays")

        // The title depends on premium status at creation time. context!! throws if the fragment
        // is not attached.
        weekdaysPreference?.let { preference ->
            preference.title = if (isPremium(context!!)) {
                "Days of the Week"
            } else {
                "🔒 Days of the Week"
            }
        }

        weekdaysPreference?.let { prefs ->
            prefs.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { preference, newValue ->
                    (preference as? MultiSelectListPreference)?.let {
                        // The summary is built from newValue because the preference's stored
                        // values are updated only after this listener returns.
                        updateWeekdaysSummary(
                            preference = it,
                            selectedValues = newValue as? Set<String>,
                            emptySummary = "No weekdays selected (notification will not show)."
                        )
                    }
                    // Returning true lets the new selection be saved.
                    true
                }

            // Sets the first summary from the values already stored, since the listener fires only
            // on later changes.
            updateWeekdaysSummary(
                preference = prefs,
                selectedValues = prefs.values,
                emptySummary = "No weekdays selected (notification will not show)."
            )
        }

    }

    /**
     * An empty set shows emptySummary, and a null set leaves the summary null. Otherwise each
     * value is mapped to its entry label. For example, values {"1","3"} with entries "Mon" and
     * "Wed" at those indexes give "Mon, Wed", in the set's iteration order.
     */
    private fun updateWeekdaysSummary(
        preference: MultiSelectListPreference,
        selectedValues: Set<String>?,
        emptySummary: String
    ) {
        preference.summary = if (selectedValues != null && selectedValues.isEmpty()) {
            emptySummary
        } else {
            // Show the entry labels of the selected values, comma separated
            selectedValues?.toList()?.joinToString(", ") { value ->
                val index = preference.findIndexOfValue(value)
                preference.entries[index]
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other code are ignored.
        if (resultCode == 102) {
            loadPreferences()
            (activity as? SettingsActivity)?.shouldReRender = true
        }
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        when {
            preference is TimePreference -> {
                // The time dialog is shown only while this fragment is visible.
                if (isVisible) {
                    val dialogFragment = TimePreferenceDialogFragmentCompat.newInstance(preference.key)
                    // Links the dialog back to this fragment as its target.
                    dialogFragment.setTargetFragment(this, 0)
                    dialogFragment.show(
                        parentFragmentManager,
                        "com.garravo.punintended.fragment.AppPreferenceFragment.TimePreferenceDialog"
                    )
                }
            }
            preference is ColorPalettePreference -> {
                val intent = Intent(requireActivity(), ColorPalettePickerActivity::class.java)
                startActivityForResult(
                    intent,
                    2
                )
            }
            // This branch comes before else, so non-premium users get the upgrade prompt instead
            // of the weekday picker. Premium users fall through to the default dialog.
            preference.key == "jokeNotificationWeekdays" && !isPremium(context!!) -> {
                // If the host is not a PremiumBaseActivity, the safe calls make both lines do
                // nothing.
                val premiumActivity = activity as? PremiumBaseActivity
                premiumActivity?.showPremiumUpgradeDialog()
                premiumActivity?.analytics?.logEvent("premium_upgrade_from_settings")
            }
            preference.key == "additionalNotificationSettings" -> {
                openNotificationSettings()
            }
            else -> {
                super.onDisplayPreferenceDialog(preference)
            }
        }
    }

    private fun loadPreferences() {
        // The current screen is cleared before inflating again.
        preferenceScreen = null
        // Rebuilt as on creation, so the weekday title, summary and listener come back too.
        onCreatePreferences(null, null)
    }

    private fun openNotificationSettings() {
        // API 26 and later open the app's notification settings page. Older versions open the app
        // details page, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context?.packageName)
            startActivity(intent)
        } else {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.parse("package:" + context?.packageName))
            startActivity(intent)
        }
    }
}
