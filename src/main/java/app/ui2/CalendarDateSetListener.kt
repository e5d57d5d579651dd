/*
 * Sends a date picked in a DatePickerDialog to the fragment's calendar view as its selection
 * start.
 */
package app.ui2

import android.app.DatePickerDialog
import android.widget.DatePicker

class CalendarDateSetListener(private val fragment: MoreFragment) :
    DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // DatePicker months are zero-based, so March arrives as 2 and is passed on as 3.
        fragment.binding?.calendarView
            ?.setSelectStartCalendar(year, monthOfYear + 1, dayOfMonth)
    }
}
