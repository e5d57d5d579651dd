/*
 * Shows a non-cancelable search dialog where the user picks a folder, keyword, file-type suffix,
 * size bounds, a file/folder mode and optional start and end dates, then hands all of them to a
 * SearchListener. Arguments from newInstance are read in onCreate, and the view is inflated and
 * wired in onCreateDialog. Each picker callback writes into shared fields (path, searchFile,
 * searchFolder, timeStart, timeEnd) and into the bound views. The start and end date pickers bound
 * each other through timeStart and timeEnd. Both the in-layout search button and the dialog's
 * positive button go through submitSearch, which reads views and fields, converts sizes to bytes
 * and calls the listener before dismissing.
 */
package com.tellevo.file.fragment

import androidx.appcompat.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.talbetor.common.StringUtils2
import cn.talbetor.common.FileUtil
import com.tellevo.base.TimedDialogFragment
import com.tellevo.file.R
import com.tellevo.file.file.FileType
import com.tellevo.file.view.DigitFilterWatcher
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import app.copy.FileUtil2
import app.ui.binding.DialogDeepSearchBinding

/**
 * Build it through newInstance so onCreate finds its arguments. Set a listener with setListener
 * before the user submits, or the collected values go nowhere.
 */
class DeepSearchFragment : TimedDialogFragment() {

    /**
     * When this is null, submitSearch still reads the views and updates ignoreCase but sends
     * nothing.
     */
    private var listener: SearchListener? = null

    /**
     * Start folder for the search. A null or empty value becomes the storage root when the dialog
     * is built. The folder chooser both opens at it and overwrites it.
     */
    private var path: String? = null
    private var keyword: String? = null
    /**
     * Copied from the checkbox only at submit time, so between submits it may not match the view.
     */
    private var ignoreCase: Boolean = false

    /**
     * Derived from the radio group in onSearchTypeChanged. Both flags default to true, so an
     * untouched dialog searches files and folders.
     */
    private var searchFile = true
    private var searchFolder = true
    /**
     * Null until onCreateDialog inflates the layout. Methods that use !! on it assume the dialog
     * has already been created.
     */
    private var binding: DialogDeepSearchBinding? = null
    /**
     * The start day's selection as the Material date picker returns it, UTC midnight in millis. It
     * is null when unset or cleared, and it also bounds the end date picker.
     */
    private var timeStart: Long? = null
    /**
     * The end day's selection in the same form, or null. It bounds the start date picker.
     */
    private var timeEnd: Long? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
        // Arguments are absent when the fragment is constructed directly, which leaves path and
        // keyword null.
        val args = this.arguments
        if(args!==null) {
            this.path = args.getString(ARG_PATH);
            this.keyword = args.getString(ARG_KEYWORD);
        }
	}

    override fun onCreateDialog(savedInstanceState:Bundle?) : Dialog {
        val activity = this.activity
        // Without an activity there is no context for the custom layout, so the base class's
        // default dialog is returned instead.
        if (activity == null) {
            return super.onCreateDialog(savedInstanceState)
        }

        val inflater = LayoutInflater.from(activity)
        val binding = DialogDeepSearchBinding.inflate(inflater, null, false)
            this.binding = binding
        
        binding.minSize.addTextChangedListener(DigitFilterWatcher(binding.minSize))
        binding.maxSize.addTextChangedListener(DigitFilterWatcher(binding.maxSize))

		// Position 1 maps to MB in unitMultiplier, so a typed 5 means 5 MB unless the user changes
		// the spinner.
		binding.minSizeUnit.setSelection(1)
		binding.maxSizeUnit.setSelection(1)
        
        binding.radioGroupFileFolder.setOnCheckedChangeListener { view,checkedId -> this.onSearchTypeChanged(view,checkedId) }

        // Fallback for a missing or empty path argument, so the path field is never blank when the
        // dialog first opens.
        if(TextUtils.isEmpty(this.path)) this.path = FileUtil.getStorageRoot();
        if(!TextUtils.isEmpty(this.keyword)) binding.keyword.setText(this.keyword)
        binding.etPath.setText(this.path)
        binding.etPath.setOnClickListener { v -> this.onPathClick(v) }
        binding.btnSearch.setOnClickListener { v -> this.onSearchClick(v) }

        // Suffix choices are the non-empty extensions of every FileType, sorted alphabetically.
        // The localized "all" label is inserted at index 0 after sorting, so it stays first:
        // extensions pdf, apk and mp3 become [All, apk, mp3, pdf].
        val suffixList: MutableList<String> = mutableListOf()
        for (entry in FileType.entries) {
            val str = entry.extension
            if(!TextUtils.isEmpty(str)) suffixList.add(str)
        }
        suffixList.sort()
        suffixList.add(0, this.getString(R.string.all))

        val context = requireContext()
        val arrayAdapter = ArrayAdapter<String>(context, R.layout.item_http_port, suffixList)
        binding.actvSuffix.setAdapter(arrayAdapter)

        // The activity is captured here and passed on because the date callbacks need a Context
        // for formatting.
        binding.dateStartRangeField.setOnClickListener { v -> this.showStartDatePicker(activity, v) }
        binding.timeStartRangeField.setOnClickListener { v -> this.showStartTimePicker(v) }
        binding.btnClearStartTime.setOnClickListener { v -> this.clearStart(v) }

        binding.dateEndRangeField.setOnClickListener { v -> this.showEndDatePicker(activity, v) }
        binding.timeEndRangeField.setOnClickListener { v -> this.showEndTimePicker(v) }
        binding.btnClearEndTime.setOnClickListener { v -> this.clearEnd(v) }

            val builder = AlertDialog.Builder(activity, R.style.RoundShapeTheme)
            builder.setIcon(R.drawable.ic_search_gray_24dp)
            builder.setTitle(R.string.search)
            builder.setView(binding.root)

            // This path and btnSearch both call submitSearch. Here the dismissal goes through the
            // DialogInterface.
            builder.setPositiveButton(R.string.search) { d,which -> this.onSearchConfirm(d,which) };
            // Back presses and outside touches cannot close the dialog, so only the two buttons
            // and btnSearch end it.
            builder.setCancelable(false)

            builder.setNegativeButton(R.string.cancel) { d,which -> this.onCancelDialog(d,which)}

            val dialog = builder.create()
            
            StringUtils2.setupDialog(dialog,5,true)

        return dialog

    }

    private fun onSearchConfirm(dialog: DialogInterface, which: Int) {
        this.submitSearch();
        dialog.dismiss()

    }

    private fun onCancelDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }


    /**
     * Maps the checked radio id to the two search flags. rbFileFolder sets both, rbFolder searches
     * folders only and hides the size section, and any other id searches files only with sizes
     * shown.
     */
    private fun onSearchTypeChanged(view: RadioGroup, checkedId: Int) {
        this.searchFile = checkedId != R.id.rbFolder
        if(checkedId == R.id.rbFileFolder) {

            this.searchFile = true
            this.searchFolder = true
            this.binding!!.clSize.visibility = View.VISIBLE
        } else if (checkedId == R.id.rbFolder) {
            this.binding!!.clSize.visibility = View.GONE
            this.searchFile = false
            this.searchFolder = true
        } else {
            this.binding!!.clSize.visibility = View.VISIBLE
            this.searchFile = true
            this.searchFolder = false
        }
    }

    /**
     * Opens the folder chooser with the path field as the view to update.
     */
    private fun onPathClick(view: View) {
        this.showFolderPicker(this.binding!!.etPath)
    }

    /**
     * Builds a single-date picker for the start. When an end date exists,
     * DateValidatorPointBackward allows only days before it. The positive listener is attached
     * after show and fires later, when the user confirms.
     */
    private fun showStartDatePicker(activity: FragmentActivity,view: View?) {
            
            val dateRangeBuilder = MaterialDatePicker.Builder.datePicker()
            dateRangeBuilder.setTitleText("Select date")
            
            if(this.timeEnd!==null) {
                val firstValidator = DateValidatorPointBackward.before(this.timeEnd!!)
                val allValidators = listOf(firstValidator)
                val constraintsBuilder = CalendarConstraints.Builder()
                val validators = CompositeDateValidator.allOf(allValidators)
                constraintsBuilder.setValidator(validators)
                
                val constraints = constraintsBuilder.build()
                dateRangeBuilder.setCalendarConstraints(constraints)
            }

            val picker: MaterialDatePicker<Long> = dateRangeBuilder.build()
            picker.show(this.childFragmentManager, "searchDateStart" /* tag */)
            picker.addOnPositiveButtonClickListener { timeStart -> this.onStartDateSelected(activity,timeStart) }
        }

        /**
         * Stores the raw selection in timeStart and reveals the time row and clear button. The
         * date field first gets the default-zone long date, then the UTC-formatted one replaces
         * it, because formatDate returns non-null for a non-null calendar. Formatting in UTC keeps
         * the shown day equal to the picked day: a selection of the 3rd at 00:00 UTC reads as the
         * 2nd in a UTC-5 zone but as the 3rd in UTC.
         */
        private fun onStartDateSelected(activity: FragmentActivity, timeStart: Long?) {
            this.timeStart = timeStart
            val format = java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG,Locale.getDefault())
            val dateStart = format.format(Date(timeStart!!))
            val context = this.context
            if(context!==null) {
                Log.v(TAG, "dateStart: " + StringUtils2.formatDate(context,this.timeStart!!))
            }
            
            val timeFormater = DecimalFormat("00");
            val hour = timeFormater.format(timeStart % DateUtils.HOUR_IN_MILLIS)
            val minute = timeFormater.format(timeStart % DateUtils.MINUTE_IN_MILLIS)
            val timeStr = hour + ":" + minute
            this.binding?.timeStartRangeField?.setText(timeStr)
            this.binding?.dateStartRangeField?.setText(dateStart)
            this.binding?.btnClearStartTime?.visibility = View.VISIBLE
            this.binding?.timeStartRangeLayout?.visibility = View.VISIBLE
            val dateUtc = this.formatDate(activity,Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = timeStart }, "yyyy-MM-dd")
            if (dateUtc !== null) {
                this.binding?.dateStartRangeField?.setText(dateUtc)
            }
            Log.v(TAG, "timeStart dateUtc: " + dateUtc)
        }

        /**
         * Formats the calendar's instant in the default locale's LONG date style with the
         * formatter's zone forced to UTC. It returns null only when the calendar is null.
         */
        fun formatDate(context: Context, calendar: Calendar?, dateFormat: String): String? {
            var dateUtc: String? = null;
            if (calendar != null) {
                
                val format = java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG, Locale.getDefault())
                
                format.setTimeZone(TimeZone.getTimeZone("UTC"))
                
                dateUtc = format.format(calendar.time);
            }

            return dateUtc
        }

        /**
         * Seeds the picker from the "HH:mm" text in timeStartRangeField. Each part that fails to
         * parse keeps the current hour or minute: "07:45" gives 7 and 45, and the "00:00" left by
         * clearStart gives midnight. The clock follows the system 24-hour setting and opens in
         * keyboard input mode.
         */
        private fun showStartTimePicker(view:View?) {
            val activity = this.activity;
            if(activity===null) return;

            val calendar = Calendar.getInstance()
            var mHour = calendar.get(Calendar.HOUR_OF_DAY)
            var mMinute = calendar.get(Calendar.MINUTE)
            val timeText = this.binding?.timeStartRangeField?.text?.toString();
            if(timeText!==null && timeText.contains(":")) {
                val arr = timeText.split(":")
                if(arr.size>1) {
                    try { mHour = arr[0].toInt() } catch (e: Exception) { e.printStackTrace() }
                    try { mMinute = arr[1].toInt() } catch (e: Exception) { e.printStackTrace() }
                }
            }


            val is24HourFormat = if(DateFormat.is24HourFormat(activity)) TimeFormat.CLOCK_24H else TimeFormat.CLOCK_12H
            val builder = MaterialTimePicker.Builder().setTimeFormat(is24HourFormat)
                .setTitleText("Select time").setInputMode(MaterialTimePicker.INPUT_MODE_KEYBOARD)
                .setHour(mHour).setMinute(mMinute)
            val picker = builder.build()
            picker.addOnPositiveButtonClickListener { v -> this.onStartTimeSelected(picker,v) }
            picker.show(this.childFragmentManager, "searchTimeStart");
        }

        /**
         * Writes the picked time zero-padded, so hour 9 and minute 5 become "09:05". Only the text
         * field changes; timeStart is not touched by the time picker.
         */
        private fun onStartTimeSelected(picker: MaterialTimePicker, view: View) {
            val hour = picker.hour;
            val minute = picker.minute;

            val timeFormater = DecimalFormat("00");
            val timeStr = timeFormater.format(hour) + ":" + timeFormater.format(minute)

            this.binding?.timeStartRangeField?.setText(timeStr)
        }


    /**
     * Clearing sets timeStart to null. That lifts the bound on the end date picker and drops the
     * start filter from the next submit. The time text is reset to "00:00" and its row hidden.
     */
    private fun clearStart(view: View) {
        this.timeStart = null
        this.binding?.btnClearStartTime?.visibility = View.GONE
        this.binding?.dateStartRangeField?.setText("");
        this.binding?.timeStartRangeField?.setText("00:00")
        this.binding?.timeStartRangeLayout?.visibility = View.GONE
    }

    /**
     * Mirrors the start picker. When a start date exists, DateValidatorPointForward restricts the
     * end to that day or later.
     */
    private fun showEndDatePicker(activity: FragmentActivity,view: View?) {
            
        val dateRangeBuilder = MaterialDatePicker.Builder.datePicker()
        dateRangeBuilder.setTitleText("Select date")
        
        if(this.timeStart!==null) {
            val firstValidator = DateValidatorPointForward.from(this.timeStart!!)
            val allValidators = listOf(firstValidator)
            val constraintsBuilder = CalendarConstraints.Builder()
            val validators = CompositeDateValidator.allOf(allValidators)
            constraintsBuilder.setValidator(validators)
            
            val constraints = constraintsBuilder.build()
            dateRangeBuilder.setCalendarConstraints(constraints)
        }

        val picker: MaterialDatePicker<Long> = dateRangeBuilder.build()
        picker.show(this.childFragmentManager, "searchDateEnd" /* tag */)
        picker.addOnPositiveButtonClickListener { timeEnd -> this.onEndDateSelected(activity,timeEnd) }
    }

    /**
     * Same flow as the start date: it stores timeEnd, reveals the end time row and clear button,
     * and lets the UTC-formatted date replace the default-zone one.
     */
    private fun onEndDateSelected(activity: FragmentActivity, timeEnd: Long?) {
        this.timeEnd = timeEnd
        val format = java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG,Locale.getDefault())
        val dateEnd = format.format(Date(timeEnd!!))
        val context = this.context
        if(context!==null) {
            Log.v(TAG, "dateEnd: " + StringUtils2.formatDate(context,this.timeEnd!!))
        }
        
        val timeFormater = DecimalFormat("00");
        val hour = timeFormater.format(timeEnd % DateUtils.HOUR_IN_MILLIS)
        val minute = timeFormater.format(timeEnd % DateUtils.MINUTE_IN_MILLIS)
        val timeStr = hour + ":" + minute
        this.binding?.timeEndRangeField?.setText(timeStr)
        this.binding?.dateEndRangeField?.setText(dateEnd)
        this.binding?.btnClearEndTime?.visibility = View.VISIBLE
        this.binding?.timeEndRangeLayout?.visibility = View.VISIBLE
        val dateUtc = this.formatDate(activity,Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = timeEnd }, "yyyy-MM-dd")
        if (dateUtc !== null) {
            this.binding?.dateEndRangeField?.setText(dateUtc)
        }
            Log.v(TAG, "timeEnd dateUtc: " + dateUtc)
    }


    /**
     * Seeds the picker from timeEndRangeField the same way the start picker does, falling back to
     * the current time part by part.
     */
    private fun showEndTimePicker(view: View?) {
        
        val activity = this.activity;
        if(activity===null) return;
        
        val calendar = Calendar.getInstance()
        var mHour = calendar.get(Calendar.HOUR_OF_DAY)
        var mMinute = calendar.get(Calendar.MINUTE)
        val timeText = this.binding?.timeEndRangeField?.text?.toString();
        if(timeText!==null && timeText.contains(":")) {
            val arr = timeText.split(":")
            if(arr.size>1) {
                try { mHour = arr[0].toInt() } catch (e: Exception) { e.printStackTrace() }
                try { mMinute = arr[1].toInt() } catch (e: Exception) { e.printStackTrace() }
            }
        }


        val is24HourFormat = if(DateFormat.is24HourFormat(activity)) TimeFormat.CLOCK_24H else TimeFormat.CLOCK_12H
        val builder = MaterialTimePicker.Builder().setTimeFormat(is24HourFormat)
            .setInputMode(MaterialTimePicker.INPUT_MODE_KEYBOARD).setHour(mHour).setMinute(mMinute);
            builder.setTitleText("Select time")
        val picker = builder.build()
        picker.addOnPositiveButtonClickListener { v -> this.onEndTimeSelected(picker,v) }
        picker.show(this.childFragmentManager, "searchTimeEnd");


    }

    /**
     * Zero-pads into the end time field only; timeEnd is left as the date picker set it.
     */
    private fun onEndTimeSelected(picker: MaterialTimePicker,view: View) {
        val hour = picker.hour;
        val minute = picker.minute;

        val timeFormater = DecimalFormat("00");
        val timeStr = timeFormater.format(hour) + ":" + timeFormater.format(minute)

        this.binding?.timeEndRangeField?.setText(timeStr)
    }

    /**
     * Clearing sets timeEnd to null, which removes the bound on the start date picker and the end
     * filter from the next submit.
     */
    private fun clearEnd(view: View) {
        this.timeEnd = null
        this.binding?.btnClearEndTime?.visibility = View.GONE
        this.binding?.dateEndRangeField?.setText("");
        this.binding?.timeEndRangeField?.setText("00:00")
        this.binding?.timeEndRangeLayout?.visibility = View.GONE
    }

    /**
     * Handler for the in-layout search button. After submitting and dismissing, it hides the
     * keyboard for the clicked view if the activity is still attached.
     */
    private fun onSearchClick(view: View) {
        this.submitSearch();
        this.dismiss()
        val activity = this.activity;
        if(activity!==null) StringUtils2.hideSoftInput(activity, view)
    }

    /**
     * Reads every input and sends one onSearch call. It throws if called before onCreateDialog,
     * because binding is dereferenced with !!.
     */
    fun submitSearch() {

         val binding = this.binding!!
         val minSizeText = binding.minSize.text;
         // -1 is the value when the field is empty or fails to parse. Multiplying by the unit
         // keeps it negative: empty with MB gives -1048576, while a typed 5 with MB gives 5242880
         // bytes.
         var minSize: Long = -1;
         if(!TextUtils.isEmpty(minSizeText)) {
             try { minSize = minSizeText.toString().toLong(); } catch (e: NumberFormatException) {e.printStackTrace();} catch (e: Exception) { e.printStackTrace() }
         }
         minSize *= this.unitMultiplier(binding.minSizeUnit.selectedItemPosition);

         val maxSizeText = binding.maxSize.text;
         var maxSize: Long = -1;
         if(!TextUtils.isEmpty(maxSizeText)) {
             try { maxSize = maxSizeText.toString().toLong(); } catch (e: NumberFormatException) {e.printStackTrace();}
         }
         maxSize *= this.unitMultiplier(binding.maxSizeUnit.selectedItemPosition);

         // The only place ignoreCase is updated from the checkbox.
         this.ignoreCase = binding.cbIgnoreCase.isChecked

         val listener = this.listener;
         if (listener != null) {
             // An empty keyword is sent as "", and an empty path field falls back to "/".
             val keyword = if(!TextUtils.isEmpty(binding.keyword.text)) binding.keyword.text.toString() else ""
             val path = if(!TextUtils.isEmpty(binding.etPath.text)) binding.etPath.text.toString() else "/"
             // An empty suffix field or "All" passes null, so no file-type filter is applied.
             val suffixText = binding.actvSuffix.text?.toString()
             val suffix = if(!TextUtils.isEmpty(suffixText) && suffixText != this.getString(R.string.all)) suffixText else null
             // The timestamps sent are the date-picker values; the text in the time fields is not
             // combined into them.
             listener.onSearch(path, keyword,this.ignoreCase,suffix,minSize,maxSize,this.searchFile,this.searchFolder,this.timeStart,this.timeEnd)
         }

    }

    // Unit spinner position: 0 = GB, 1 = MB, 2 = KB
    private fun unitMultiplier(selectedItemPosition: Int): Long {
        // The multipliers are powers of 1024: 1024³, 1024² and 1024. Any other position leaves the
        // typed number as bytes.
        return when(selectedItemPosition){
            0 -> 1073741824L;
            1 -> 1048576L;
             2 -> 1024L;
             else -> 1L;
         }
    }

    /**
     * Opens the chooser only when FileUtil2.hasWriteStoragePermission returns true; otherwise the
     * click does nothing. The chooser starts from the current path.
     */
    private fun showFolderPicker(tvPath: TextView) {
        val activity = this.activity;
        if(activity!==null && FileUtil2.hasWriteStoragePermission(activity)) {
            val dialog = FolderChooserDialogFragment.newInstance(null,this.path);
            dialog.callback = object: FolderChooserDialogFragment.FolderChooserCallback{
                // A chosen folder updates both the field and path, so reopening the chooser starts
                // there. Cancelling or choosing a URI leaves both unchanged.
                override fun onFolderChosen(dialog: FolderChooserDialogFragment,folder: String) {
                    this@DeepSearchFragment.path = folder
                    tvPath.text = folder;
                }
    
                override fun onCancelled(dialog: FolderChooserDialogFragment) {
        
                }
    
                override fun onUriChosen(dialog: FolderChooserDialogFragment,uri: Uri) {
                    
                }
                
            }
            dialog.show(this.childFragmentManager, "selectSearchFolder");
        }
    }

    /**
     * Must be set before the user submits, or submitSearch has no receiver.
     */
    public fun setListener(listener: SearchListener?) {
        this.listener = listener;
        
    }

    /**
     * Sizes are in bytes and negative when no bound was entered. suffix is null when no type is
     * picked, and timeStart and timeEnd are null when unset.
     */
    interface SearchListener {
        fun onSearch(path: String?, keyword: String?, ignoreCase: Boolean, suffix: String?, minFileSize: Long, maxFileSize: Long, file: Boolean, folder: Boolean, timeStart: Long?, timeEnd: Long?);
    }

    companion object {
        /**
         * Tag for the verbose date logs in the date callbacks.
         */
        const val TAG = "DeepSearchDF";
        const val ARG_PATH = "path";
        const val ARG_KEYWORD = "keyword";

        /**
         * The path is always stored, even when null, while the keyword is stored only when
         * non-null. onCreate reads both back.
         */
        @JvmStatic
        public fun newInstance(path: String?, keyword: String?): DeepSearchFragment {
            val args = Bundle()
            args.putString(ARG_PATH,path);
            if(keyword!==null) args.putString(ARG_KEYWORD, keyword);

            val fragment = DeepSearchFragment();
            fragment.arguments = args;
            return fragment;
        }
    }
}
