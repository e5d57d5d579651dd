/*
 * Runs the file transfer settings screen, which covers the receive confirmation switch, the LAN
 * chat display name (random or custom) and the default receive folder. onCreate first styles the
 * action bar, toolbar and edges through applyThemeColor and setEdgeColor. It then reads each value
 * from the shared preferences file named by PrefsUtil.PREFS_NAME and binds it to its view. Every
 * listener writes changes back to the preferences from a new coroutine off the main thread. The
 * local lanChatNameCustom is shared by the random-name checkbox listener and the text watcher, so
 * unchecking restores the last custom name typed in this session.
 */
package com.tellevo.file.activity

import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.TransitionDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import cn.talbetor.common.FileUtil
import cn.talbetor.common.PrefsUtil
import cn.talbetor.common.StringUtils2

import com.tellevo.base.BaseActivity
import com.tellevo.file.R
import com.tellevo.file.fragment.FolderChooserDialogFragment

import app.ui.binding.TransferSettingBinding

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import util.ActivityUtil

class TransferSettingActivity : BaseActivity() {
  /**
   * Last color applied; the multi-window callbacks reuse it to recolor the edges.
   */
  private var themeColor = 0
  /**
   * Background from the previous applyThemeColor call, used as the start of the cross-fade; null
   * until the first call.
   */
  private var actionBarDrawable: Drawable? = null
  val handler = Handler()
  lateinit var binding: TransferSettingBinding
  private var toolbar: Toolbar? = null
  /**
   * Re-sets the action bar background whenever the drawable invalidates, and runs its scheduled
   * frames through handler.
   */
  private val drawableCallback: Drawable.Callback = object : Drawable.Callback {
    override fun invalidateDrawable(who: Drawable) {
      supportActionBar?.setBackgroundDrawable(who)
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
      handler.postAtTime(what, `when`)
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
      handler.removeCallbacks(what)
    }
  }

  /**
   * Sets the action bar and toolbar background to [newColor], cross-fading from the
   * previous background when there is one.
   */
  private fun applyThemeColor(newColor: Int) {
    val ab = supportActionBar
    val layerDrawable = LayerDrawable(
      arrayOf(
        ColorDrawable(newColor),
        ResourcesCompat.getDrawable(resources, R.drawable.actionbar_bottom, null)
      )
    )
    if (actionBarDrawable == null) {
      ab?.setBackgroundDrawable(layerDrawable)
    } else {
      // Layer 0 is the old background and layer 1 the new one, so startTransition(200) fades from
      // old to new over 200 ms.
      val transition = TransitionDrawable(arrayOf(actionBarDrawable!!, layerDrawable))
      ab?.setBackgroundDrawable(transition)
      transition.startTransition(200)
    }
    // Kept so the next color change fades from this background instead of jumping.
    actionBarDrawable = layerDrawable
    ab?.setDisplayShowTitleEnabled(false)
    ab?.setDisplayShowTitleEnabled(true)
    toolbar?.setBackgroundColor(newColor)
    themeColor = newColor
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    supportActionBar?.apply {
      setTitle(R.string.transfer_settings)
      setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE)
      setDisplayHomeAsUpEnabled(true)
      setDisplayShowHomeEnabled(true)
      setDisplayShowTitleEnabled(true)
      setBackgroundDrawable(ColorDrawable(getColor(R.color.primary)))
    }
    // A local copy is assigned to the lateinit field so the listeners below can capture a
    // non-lateinit reference.
    val binding = TransferSettingBinding.inflate(layoutInflater, null, false)
    this.binding = binding
    setContentView(binding.root)
    themeColor = ResourcesCompat.getColor(resources, R.color.settings, null)
    toolbar = findViewById(R.id.toolbar)
    if (toolbar != null) {
      // When the layout has a toolbar, it becomes the support action bar, so applyThemeColor
      // styles the toolbar's bar.
      setSupportActionBar(toolbar)
      toolbar?.setTitle(R.string.setting)
      val delegate = drawerToggleDelegate
      if (delegate != null) {
        toolbar?.setNavigationIcon(delegate.themeUpIndicator)
      }
    }
    applyThemeColor(themeColor)
    setEdgeColor(themeColor)
    if (fullscreen) {
      // In fullscreen mode, pads the app bar by the status bar and cutout insets and consumes them
      // so that child views do not pad again.
      ViewCompat.setOnApplyWindowInsetsListener(
        binding.appBar,
        OnApplyWindowInsetsListener { view: View, insets: WindowInsetsCompat ->
          val bars = insets.getInsets(
            WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.displayCutout())
          view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
          WindowInsetsCompat.CONSUMED
        })
      binding.appBar.setBackgroundColor(themeColor)
    }

    // Used only when no "receivePath" preference has been stored yet.
    val defaultReceivePath = File(FileUtil.getStorageRoot(), "Download").absolutePath
    val receiveConfirm = getSharedPreferences(PrefsUtil.PREFS_NAME, MODE_PRIVATE)
      .getBoolean("receiveConfirm", false)
    val receivePath = getSharedPreferences(PrefsUtil.PREFS_NAME, MODE_PRIVATE)
      .getString("receivePath", defaultReceivePath)
    binding.checkBoxReceiveConfirm.isChecked = receiveConfirm
    binding.checkBoxReceiveConfirm.setOnCheckedChangeListener { _, isChecked ->
      CoroutineScope(Dispatchers.IO).launch {
        PrefsUtil.putBoolean(this@TransferSettingActivity, "receiveConfirm", isChecked)
      }
    }

    val lanChatNameRandom = getSharedPreferences(PrefsUtil.PREFS_NAME, MODE_PRIVATE)
      .getBoolean("LanChatRandomNameOn", true)
    var lanChatNameCustom = getSharedPreferences(PrefsUtil.PREFS_NAME, MODE_PRIVATE)
      .getString("LanChatCustomName", "")
    var lanChatRandomName = getSharedPreferences(PrefsUtil.PREFS_NAME, MODE_PRIVATE)
      .getString("LanChatRandomName", "")

    // A random 8-character name is created and stored the first time only, and later launches
    // reuse it.
    if (TextUtils.isEmpty(lanChatRandomName)) {
      lanChatRandomName = StringUtils2.randomString(8)
      CoroutineScope(Dispatchers.IO).launch {
        PrefsUtil.putString(
          this@TransferSettingActivity,
          "LanChatRandomName",
          lanChatRandomName)
      }
    }

    binding.checkBoxRandomName.isChecked = lanChatNameRandom
    // The name field can be edited only while random naming is off.
    binding.etTransferCustomName.isEnabled = !lanChatNameRandom
    if (lanChatNameRandom) {
      binding.etTransferCustomName.setText(lanChatRandomName)
    } else {
      binding.etTransferCustomName.setText(lanChatNameCustom)
    }

    binding.checkBoxRandomName.setOnCheckedChangeListener { _, isChecked ->
      CoroutineScope(Dispatchers.IO).launch {
        PrefsUtil.putBoolean(this@TransferSettingActivity, "LanChatRandomNameOn", isChecked)
      }
      // Each check creates a fresh random name rather than reusing the stored one.
      binding.etTransferCustomName.isEnabled = !isChecked
      if (isChecked) {
        val str = StringUtils2.randomString(8)
        // This fires afterTextChanged, but the checkbox already reads checked, so the watcher does
        // not save the random name as the custom one.
        binding.etTransferCustomName.setText(str)
        CoroutineScope(Dispatchers.Default).launch {
          PrefsUtil.putString(this@TransferSettingActivity, "LanChatRandomName", str)
        }
      } else {
        // The watcher sees the box unchecked here and saves the same custom name again.
        binding.etTransferCustomName.setText(lanChatNameCustom)
      }
    }

    binding.etTransferCustomName.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
      // Only typing done while random naming is off updates the custom name, in memory and in
      // preferences.
      override fun afterTextChanged(s: Editable?) {
        val on = binding.checkBoxRandomName.isChecked
        if (!on) {
          lanChatNameCustom = s.toString()
          CoroutineScope(Dispatchers.IO).launch {
            PrefsUtil.putString(this@TransferSettingActivity, "LanChatCustomName", s.toString())
          }
        }
      }
    })

    binding.etTransferDefaultReceivePath.setText(receivePath)
    binding.etTransferDefaultReceivePath.setOnClickListener {
      // The field's current text becomes the chooser's starting folder.
      selectReceiveFolder(
        binding.etTransferDefaultReceivePath, binding.etTransferDefaultReceivePath.text!!.toString())
    }
  }

  override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
    super.onMultiWindowModeChanged(isInMultiWindowMode)
    // Reapplies the current theme color to the edges after the window mode changes.
    setEdgeColor(themeColor)
  }

  override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
    super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
    // The same recolor for the overload that also receives the new configuration.
    setEdgeColor(themeColor)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // The up button closes the screen, and the item is still passed to super.
    if (item.itemId == android.R.id.home) {
      finish()
    }
    return super.onOptionsItemSelected(item)
  }

  fun selectReceiveFolder(etPath: TextView, path: String) {
    // Opens the dialog only while ActivityUtil.isAlive reports this activity as alive.
    if (ActivityUtil.isAlive(this)) {
      val dialog = FolderChooserDialogFragment.newInstance(null, path)
      dialog.callback = object : FolderChooserDialogFragment.FolderChooserCallback {
        // URI choices and cancellation change nothing; only onFolderChosen updates the field and
        // the stored path.
        override fun onUriChosen(dialog: FolderChooserDialogFragment, uri: Uri?) {

        }

        override fun onFolderChosen(fragment: FolderChooserDialogFragment, path: String) {
          // Updating the field also sets the starting folder for the next chooser opened from it.
          etPath.text = path
          CoroutineScope(Dispatchers.IO).launch {
            PrefsUtil.putString(this@TransferSettingActivity, "receivePath", path)
          }
        }

        override fun onCancelled(fragment: FolderChooserDialogFragment) {

        }
      }
      dialog.show(supportFragmentManager, "selectReceiveFolder")
    }
  }
}
