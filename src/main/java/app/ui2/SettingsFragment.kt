/*
 * Settings screen that fills itself from the preferences XML resource, starting at the given root
 * key.
 */
package app.ui2

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import com.tellevo.file.R

class SettingsFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)
    }
}
