// Stand-in for the ScreenRecorder sample's NamedSpinner: a label (the layout's android:text) beside a Spinner.
package net.yrom.screenrecorder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class NamedSpinner extends LinearLayout {
    private final TextView name;
    private final Spinner spinner;

    public NamedSpinner(Context context) {
        this(context, null);
    }

    public NamedSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        name = new TextView(context);
        spinner = new Spinner(context);
        if (attrs != null) {
            int res = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            name.setText(res != 0 ? context.getText(res) : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        }
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(spinner, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public Spinner getSpinner() {
        return spinner;
    }
}
