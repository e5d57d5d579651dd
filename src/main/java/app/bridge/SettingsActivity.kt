/*
 * Hosts the settings screen: onCreate inflates activity_settings_x and puts a new SettingsFragment
 * into the container with id settings, replacing whatever it held.
 */
package app.bridge

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.tellevo.file.R
import app.ui2.SettingsFragment

class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_x)
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.settings, SettingsFragment(), null)
                .commit()
    }
}
