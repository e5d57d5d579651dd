// Stand-in for MaterialToolbarSpinner: a Spinner for a toolbar whose adapter draws one view for the toolbar and
// another for the dropdown rows.
package com.magorasystems.materialtoolbarspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

public class MaterialToolbarSpinner extends AppCompatSpinner {
    public MaterialToolbarSpinner(Context context) {
        this(context, null);
    }

    public MaterialToolbarSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract static class SpinnerAdapter extends BaseAdapter {
        protected final int mode;

        public SpinnerAdapter(int mode) {
            this.mode = mode;
        }

        public abstract View getToolbarItemView(int position, View convertView, ViewGroup parent);

        public abstract View getDropDownItemView(int position, View convertView, ViewGroup parent);

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getToolbarItemView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getDropDownItemView(position, convertView, parent);
        }
    }
}
