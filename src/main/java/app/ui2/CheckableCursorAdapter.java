/*
 * Base cursor adapter that keeps each list position's checked state in a map, while getItem
 * returns the row's absolute path string. setChecked, uncheckPosition and clearSelection call
 * notifyDataSetChanged so that subclasses redraw their check marks. Keys are list positions rather
 * than ids, and getSelectedIds turns checked positions into row ids through getItemId.
 */
package app.ui2;

import android.content.Context;
import android.database.Cursor;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.cursoradapter.widget.CursorAdapter;

import com.tellevo.file.provider.DolphinContract;

public abstract class CheckableCursorAdapter extends CursorAdapter {

	/**
	 * Maps a position to its flag; a missing key reads as unchecked, and setChecked can also store
	 * false entries.
	 */
	public HashMap<Integer, Boolean> checkedItems = new HashMap<>();

	public CheckableCursorAdapter(Context context) {
		super(context, null, false);
	}


	@Override
	public Object getItem(int position) {
		Object object = null;
		Cursor cursor = getCursor();
		if (cursor != null) {
			// Moves the cursor only when it is not already on the requested row.
			if (position != cursor.getPosition()) {
				cursor.moveToPosition(position);
			}
			// Reads the path column by the enum ordinal, so the cursor's columns have to follow
			// that enum's order.
			return cursor.getString(DolphinContract.FileItemTable.FileItemColumns.ABS_PATH.ordinal());
		}
		return object;
	}


	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	public void clearSelection() {
		checkedItems = new HashMap<>();
		notifyDataSetChanged();
	}

	public Set<Long> getSelectedIds() {
		Set<Long> ids = new HashSet<>();
		Set<Integer> keys = checkedItems.keySet();
		for (Integer key : keys) {
			Boolean checked = checkedItems.get(key);
			if (checked != null && checked){
				ids.add(getItemId(key));
			}
		}
		return ids;
	}


	public Set<Integer> getCheckedPositions() {
		// Returns the live key set, which includes positions stored as false; removing from it
		// also removes from the map.
		return checkedItems.keySet();
	}


	public boolean isChecked(int pos) {
		Boolean checked = checkedItems.get(pos);
		if (checked == null) return false;
		else return checked;
	}

	public boolean isPositionChecked(int position) {
		boolean isChecked = false;
		if (checkedItems != null && !checkedItems.isEmpty()) {
			Boolean checked = checkedItems.get(position);
			if (checked != null) {
				isChecked = checked;
			}
		}
		return isChecked;
	}

	/**
	 * Empties the map only when no entry is true and returns whether any true entry exists:
	 * {2:false, 5:false} is cleared and returns false, while {2:false, 5:true} is left as it is
	 * and returns true.
	 */
	public boolean clearUnselected() {
		boolean changed = false;
		if (checkedItems != null && !checkedItems.isEmpty()) {
			Collection<Boolean> selectedValues = checkedItems.values();
			for (boolean selected : selectedValues) {
				if (selected){
					changed = true;
					break;
				}
			}
			if (!changed) checkedItems.clear();
		}
		return changed;
	}


	public void uncheckPosition(int position) {
		checkedItems.remove(Integer.valueOf(position));
		notifyDataSetChanged();
	}

	/**
	 * However the branch runs, the position ends up mapped to isChecked.
	 */
	public void setChecked(int position, boolean isChecked) {
		if (!isChecked) {
			checkedItems.remove(Integer.valueOf(position));
		}
		checkedItems.put(position, isChecked);
		notifyDataSetChanged();
	}


}
