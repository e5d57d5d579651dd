/*
 * Presents a display-settings dialog for a file list. It covers the sort key, ascending or
 * descending order, showing hidden files, and grid or list layout with a grid column count. A
 * caller creates it through newInstance or newInstanceFromDisplay, which pack the current values
 * into the fragment arguments, and registers a SortListener with setSortListener. onCreateDialog
 * loads those arguments into the displaySetting field, sets the controls to match, and then
 * attaches the listeners that edit displaySetting as the user changes them. Pressing OK reads the
 * final sort and layout choice from the controls, writes every value to the preferences_user
 * SharedPreferences under the argument keys, and hands displaySetting to the listener.
 */
package com.tellevo.file.fragment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import cn.talbetor.common.AppConstants
import cn.talbetor.common.StringUtils2
import com.tellevo.base.BaseFragment
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.R
import com.tellevo.file.activity.FragmentContainerActivity
import com.tellevo.file.file.DisplaySetting
import com.tellevo.file.file.SortType
import com.tellevo.file.file.ViewMode
import androidx.appcompat.app.AlertDialog

class FileType: BaseFragment() {
    /**
     * Receives the result when OK is pressed; while it is null, OK neither saves to preferences
     * nor notifies anyone.
     */
    private var sortListener: SortListener? = null
    /**
     * Working state that every control listener edits; it starts as a fresh DisplaySetting and is
     * overwritten from the arguments when they exist.
     */
    private var displaySetting = DisplaySetting()

    /**
     * Called once per OK press, after the values are committed, with the fragment's own
     * displaySetting object rather than a copy.
     */
    interface SortListener {
        fun onSortSettingChanged(newSetting: DisplaySetting)
    }

    companion object {
        const val TAG = "SortDialogFragment"
        /**
         * Labels for the order checkboxes: ARROW_UP marks ascending and ARROW_DOWN marks
         * descending.
         */
        const val ARROW_UP = "\u2B06"
        const val ARROW_DOWN = "\u2B07"

        /**
         * These keys name both the fragment arguments and the SharedPreferences entries written on
         * OK, so saved values can be read back and passed to newInstance.
         */
        const val KEY_SORT_TYPE = "key_is_sort_type"
        const val KEY_DISPLAY_TYPE = "key_displayType"
        const val KEY_SORT_ASCEND = "key_is_sort_ascend"
        const val KEY_SHOW_HIDDEN = "key_show_hidden"
        const val KEY_GRID_COLUMN = "key_grid_column"
        const val KEY_GRID_LIST_SWITCH = "key_gridListSwitch"

        /**
         * sortType is read back as a position from 0 to 4, in the order none, name, time, size,
         * type, and displayType is read as a ViewMode ordinal; a sortType outside 0 to 4 keeps the
         * default sort and checks no sort radio.
         */
        @JvmStatic
        fun newInstance(
            sortType: Int,
            ascend: Boolean,
            displayType: Int,
            gridListSwitch: Boolean,
            grid_column: Int,
            showHidden: Boolean
        ): FileType {
            val fragment = FileType()
            val args = Bundle()
            args.putInt(KEY_SORT_TYPE, sortType)
            args.putBoolean(KEY_SORT_ASCEND, ascend)
            args.putInt(KEY_DISPLAY_TYPE, displayType)
            args.putBoolean(KEY_SHOW_HIDDEN, showHidden)
            args.putInt(KEY_GRID_COLUMN, grid_column)
            args.putBoolean(KEY_GRID_LIST_SWITCH, gridListSwitch)
            fragment.arguments = args
            return fragment
        }

        /**
         * Stores enum ordinals, so the SortType ordinal has to agree with the fixed 0 to 4 mapping
         * in onCreateDialog for the matching radio to be checked.
         */
        @JvmStatic
        fun newInstanceFromDisplay(
            display: DisplaySetting,
            gridListSwitch: Boolean
        ): FileType {
            val fragment = FileType()
            val args = Bundle()
            args.putInt(KEY_SORT_TYPE, display.sortType.ordinal)
            args.putBoolean(KEY_SORT_ASCEND, display.isAscend)
            args.putInt(KEY_DISPLAY_TYPE, display.displayType.ordinal)
            args.putBoolean(KEY_SHOW_HIDDEN, display.showHidden)
            args.putInt(KEY_GRID_COLUMN, display.gridColumn)
            args.putBoolean(KEY_GRID_LIST_SWITCH, gridListSwitch)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Falls back to the superclass dialog when there is no activity. Initial values are pushed
     * into the sort radios and order checkboxes before their listeners are attached, so setup does
     * not trigger the uncheck-and-reset cascade.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity

        return if (activity != null) {
            val builderLayoutInflater = LayoutInflater.from(activity)
            val dialogContainer =
                builderLayoutInflater.inflate(R.layout.dialog_fragment_sort, null)
            val gridListSwitch =
                dialogContainer.findViewById<View>(R.id.gridListSwitch)!!

            // Opens FragmentContainerActivity without closing this dialog.
            dialogContainer.findViewById<View>(R.id.btnIconSetting)!!
                .setOnClickListener { v: View ->
                    val intent =
                        Intent(v.context, FragmentContainerActivity::class.java)
                    startActivity(intent)
                }

            val column_set = dialogContainer.findViewById<View>(R.id.column_set)!!

            val tv_column = dialogContainer.findViewById<View>(R.id.tv_column) as TextView
            val seekBar = dialogContainer.findViewById<View>(R.id.grid_column) as AppCompatSeekBar
            val maxCount = AppConstants.computeColumnCount(activity)
            // The limit comes from computeColumnCount for this activity, so a saved column count
            // above it is cut down when the dialog opens.
            seekBar.max = maxCount - 1

            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Progress is zero-based, while the column count starts at 1. Progress 0 gives
                    // 1 column, and the top of the bar gives maxCount.
                    displaySetting.gridColumn = progress + 1
                    tv_column.text = "" + displaySetting.gridColumn
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })



            // Writes straight into displaySetting; the change reaches preferences and the listener
            // only when OK is pressed.
            val btnAscend = dialogContainer.findViewById<View>(R.id.showHidden) as CheckBox
            btnAscend.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                displaySetting.showHidden = isChecked
            }



            val radioDefault = dialogContainer.findViewById<View>(R.id.radioDefault) as RadioButton
            val radioName = dialogContainer.findViewById<View>(R.id.radioName) as RadioButton
            val radioTime = dialogContainer.findViewById<View>(R.id.radioTime) as RadioButton
            val radioSize = dialogContainer.findViewById<View>(R.id.radioSize) as RadioButton
            val radioType = dialogContainer.findViewById<View>(R.id.radioType) as RadioButton
            val checkDefault = dialogContainer.findViewById<View>(R.id.checkDefault) as CheckBox
            val checkName = dialogContainer.findViewById<View>(R.id.checkBoxName) as CheckBox
            val checkTime = dialogContainer.findViewById<View>(R.id.checkBoxTime) as CheckBox
            val checkSize = dialogContainer.findViewById<View>(R.id.checkBoxSize) as CheckBox
            val checkType = dialogContainer.findViewById<View>(R.id.checkBoxType) as CheckBox
            // Both arrays share one index order, which is also the sort position 0 to 4, so index
            // i pairs a sort radio with its order checkbox.
            val radioButtons = arrayOf(radioDefault, radioName, radioTime, radioSize, radioType)
            val checkBoxes = arrayOf(checkDefault, checkName, checkTime, checkSize, checkType)
            // Stays GRID when there are no arguments.
            var displayTypeId = ViewMode.GRID.ordinal // 默认GRID

            // RadioButton 变化监听
            val lister: CompoundButton.OnCheckedChangeListener = object : CompoundButton.OnCheckedChangeListener {
                // The five sort radios are kept exclusive here rather than by a RadioGroup.
                // Unchecking another radio fires this listener again with isChecked false, and the
                // guard ignores that call.
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    if (isChecked) {
                        // 处理单选按钮变化
                        for (i in radioButtons.indices) {
                            val radio = radioButtons[i]
                            val checkBox = checkBoxes[i]
                            if (radio !== buttonView) {
                                radio.isChecked = false
                                // The radio is already unchecked, so when clearing this box fires
                                // checkListener, that listener only flips the arrow and leaves
                                // isAscend alone.
                                checkBox.isChecked = false
                                checkBox.isEnabled = false
                            } else {
                                checkBox.isEnabled = true
                                displaySetting.isAscend = true
                                // If the box was unchecked, this fires checkListener, which turns
                                // the label to ARROW_UP and sets isAscend to true again.
                                checkBox.isChecked = true
                            }
                        }
                    }
                }
            }


            // initialize from arguments if provided, otherwise keep the default displaySetting
            val args = arguments
            if (args != null) {
                gridListSwitch.visibility =
                    if (args.getBoolean(KEY_GRID_LIST_SWITCH, false)) View.VISIBLE else View.GONE

                // 初始化排序类型
                val sortTypeId = args.getInt(KEY_SORT_TYPE, displaySetting.sortType.ordinal)
                // A value that matches no ViewMode ordinal in the lookup below leaves displayType
                // at its default.
                displayTypeId = args.getInt(KEY_DISPLAY_TYPE, displaySetting.displayType.ordinal)
                displaySetting.isAscend =
                    args.getBoolean(
                        KEY_SORT_ASCEND,
                        displaySetting.isAscend
                    )

                displaySetting.showHidden =
                    args.getBoolean(
                        KEY_SHOW_HIDDEN,
                        displaySetting.showHidden
                    )

                displaySetting.gridColumn =
                    args.getInt(
                        KEY_GRID_COLUMN,
                        displaySetting.gridColumn
                    )

                // Setting progress here fires the listener attached above whenever the value
                // changes, so gridColumn is rewritten to progress + 1. With maxCount 3, a stored 6
                // becomes progress 2 and then 3 columns.
                seekBar.progress = Math.min(maxCount - 1, displaySetting.gridColumn - 1)
                // Shows the value after any change made by the seek bar listener; if the progress
                // did not change, no callback fires and the argument value is shown as given.
                tv_column.text = "" + displaySetting.gridColumn

                // Values outside 0 to 4 keep the default sortType; the same index selects the
                // checked radio below.
                when (sortTypeId) {
                    0 -> displaySetting.sortType = SortType.NONE
                    1 -> displaySetting.sortType = SortType.NAME
                    2 -> displaySetting.sortType = SortType.LASTMODIFYTIME
                    3 -> displaySetting.sortType = SortType.SIZE
                    4 -> displaySetting.sortType = SortType.TYPE
                }

                // 初始化单选按钮与升降序状态
                for (i in radioButtons.indices) {
                    val radio = radioButtons[i]
                    val checkBox = checkBoxes[i]
                    // No listeners are attached yet, so these writes do not cascade. Only the
                    // selected index gets an enabled checkbox showing the saved order; with an
                    // out-of-range sortTypeId, no radio is checked and every checkbox stays
                    // disabled.
                    radio.isChecked = (sortTypeId == i)
                    checkBox.isChecked = false
                    checkBox.text = ARROW_DOWN
                    checkBox.isEnabled = false
                    if (sortTypeId == i) {
                        checkBox.isEnabled = true
                        checkBox.isChecked = displaySetting.isAscend
                        checkBox.text = if (displaySetting.isAscend) ARROW_UP else ARROW_DOWN
                    }
                }

                // Its listener is already attached, so a change here writes the same showHidden
                // value back to displaySetting.
                btnAscend.isChecked = displaySetting.showHidden
            }

            val radioGroup: RadioGroup = dialogContainer.findViewById(R.id.radioGroupDisplay)!!
            val radioGrid: RadioButton = radioGroup.findViewById(R.id.radioGrid)!!
            val radioList: RadioButton = radioGroup.findViewById(R.id.radioList)!!
            // 处理显示格式变化
            val radioListener: RadioGroup.OnCheckedChangeListener = object : RadioGroup.OnCheckedChangeListener {
                // Only the column row depends on the layout mode: it is visible for grid and
                // hidden for anything else.
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    if (checkedId == R.id.radioGrid) {
                        column_set.visibility = View.VISIBLE
                    } else {
                        column_set.visibility = View.GONE
                    }
                }
            }
            // Attached before the initial selection below, so choosing the starting mode can also
            // set column_set's visibility.
            radioGroup.setOnCheckedChangeListener(radioListener)



            // Finds the mode by ordinal; if none matches, displayType keeps its earlier value.
            for (mode in ViewMode.values()) {
                if (mode.ordinal == displayTypeId) {
                    displaySetting.displayType = mode
                    break
                }
            }

            when (displaySetting.displayType) {
                ViewMode.GRID -> {
                    radioGrid.isChecked = true
                    radioList.isChecked = false
                }
                ViewMode.LIST -> {
                    radioList.isChecked = true
                    radioGrid.isChecked = false
                }
                else -> {
                    // Any mode other than GRID or LIST is shown as grid.
                    radioGrid.isChecked = true
                    radioList.isChecked = false
                }
            }
            for (i in radioButtons.indices) {
                // Attached only now, after the initial radio and checkbox state is in place.
                radioButtons[i].setOnCheckedChangeListener(lister)
            }

            // 升降序切换监听
            val checkListener: CompoundButton.OnCheckedChangeListener = object : CompoundButton.OnCheckedChangeListener {
                // Every order checkbox updates its own arrow. isAscend changes only when the
                // checkbox belongs to the checked sort radio, so clearing the boxes of other
                // radios does not touch it.
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    buttonView.text = if (isChecked) ARROW_UP else ARROW_DOWN
                    for (i in radioButtons.indices) {
                        val radio = radioButtons[i]
                        val checkBox = checkBoxes[i]
                        if (radio.isChecked && checkBox === buttonView) {
                            displaySetting.isAscend = isChecked
                        }
                    }
                }
            }
            for (i in radioButtons.indices) {
                checkBoxes[i].setOnCheckedChangeListener(checkListener)
            }

            val builder = AlertDialog.Builder(activity, R.style.RoundShapeTheme)
            builder.setIcon(R.drawable.ic_sort_gray)
            builder.setTitle(R.string.display)
            builder.setView(dialogContainer)
            builder.setPositiveButton(
                R.string.alert_dialog_ok,
                object: DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        if (sortListener != null) {
                            // typeId counts the radios before the first checked one. Example: with
                            // only radioSize checked it stops at 3, giving SIZE. With none checked
                            // it reaches 5, matches no branch, and sortType keeps its value.
                            var typeId = 0
                            for (i in radioButtons.indices) {
                                if (radioButtons[i].isChecked) {
                                    break
                                } else {
                                    typeId++
                                }
                            }
                            when (typeId) {
                                0 -> displaySetting.sortType = SortType.NONE
                                1 -> displaySetting.sortType = SortType.NAME
                                2 -> displaySetting.sortType = SortType.LASTMODIFYTIME
                                3 -> displaySetting.sortType = SortType.SIZE
                                4 -> displaySetting.sortType = SortType.TYPE
                            }

                            // If neither grid nor list is checked, displayType is left as it was.
                            val checkedId = radioGroup.checkedRadioButtonId
                            if (checkedId == R.id.radioGrid) {
                                displaySetting.displayType = ViewMode.GRID
                            } else if (checkedId == R.id.radioList) {
                                displaySetting.displayType = ViewMode.LIST
                            }

                            // activity may be null by now, so each editor step is null-safe; in
                            // that case nothing is saved, but the listener is still called.
                            val sharedPreferences = this@FileType.activity?.getSharedPreferences("preferences_user", Context.MODE_PRIVATE)
                            val editor = sharedPreferences?.edit()
                            editor?.putBoolean(KEY_SORT_ASCEND, displaySetting.isAscend)
                            editor?.putBoolean(KEY_SHOW_HIDDEN, displaySetting.showHidden)
                            editor?.putInt(KEY_GRID_COLUMN, displaySetting.gridColumn)
                            editor?.putInt(KEY_SORT_TYPE, displaySetting.sortType.ordinal)
                            editor?.putInt(KEY_DISPLAY_TYPE, displaySetting.displayType.ordinal)
                            // commit writes synchronously, so the values are stored before the
                            // listener runs.
                            editor?.commit()

                            sortListener?.onSortSettingChanged(displaySetting)
                        }
                        // Runs whether or not a listener is set.
                        dialog.dismiss()
                    }
                }
            )

            val dialog = builder.create()
            StringUtils2.记录开启软键盘指令的时间(dialog, 50, true)
            dialog
        } else {
            // Return a default dialog if activity is null
            super.onCreateDialog(savedInstanceState)
        }
    }

    /**
     * Must be set before OK is pressed for the choice to be saved or reported.
     */
    fun setSortListener(sortListener: SortListener?) {
        this.sortListener = sortListener
    }

    /**
     * Both request callbacks are empty, so request results have no effect on this dialog.
     */
    override fun handleRequestSuccess(request: Request, bundle: Bundle) {

    }
    override fun handleRequestError(request: Request, bundle: Bundle, statusCode: Int) {

    }
}
