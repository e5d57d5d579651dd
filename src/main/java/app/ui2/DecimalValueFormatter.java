/*
 * Chart value formatter that prints each value through a DecimalFormat, grouping thousands and
 * keeping one decimal place.
 */
package app.ui2;

import android.text.TextUtils;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

import text.MessageFormatter;

public class DecimalValueFormatter extends ValueFormatter {
    /**
     * Replaced with a new instance on each setPattern call rather than changed in place.
     */
    public DecimalFormat format;

    public DecimalValueFormatter() {
        setPattern("");
    }

    public DecimalValueFormatter(String suffix) {
        setPattern(suffix);
    }

    @Override
    public String getFormattedValue(float value) {
        // For example, with no suffix, 1234567.891 prints as 1,234,567.9, using the default
        // locale's separators.
        return this.format.format(value);
    }

    public final void setPattern(String suffix) {
        // Null or empty suffix keeps the plain pattern; otherwise MessageFormatter combines it
        // with the pattern.
        if (TextUtils.isEmpty(suffix)) {
            this.format = new DecimalFormat("###,###,##0.0");
        } else {
            this.format = new DecimalFormat(MessageFormatter.applyPattern("###,###,##0.0", suffix));
        }
    }
}
