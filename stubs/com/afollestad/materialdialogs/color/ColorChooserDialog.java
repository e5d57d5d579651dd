/*
 * Replaces material-dialogs commons 0.9.6.0's ColorChooserDialog, which is a support-library
 * DialogFragment and cannot be shown from an AndroidX activity: the same builder and callback on
 * an AndroidX DialogFragment. A grid of the library's primary colours (ColorPalette); with user
 * input allowed, the custom button switches to a hex field. Done reports the picked colour.
 */
package com.afollestad.materialdialogs.color;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class ColorChooserDialog extends DialogFragment {

    public interface ColorCallback {
        void onColorSelection(@NonNull ColorChooserDialog dialog, int selectedColor);

        void onColorChooserDismissed(@NonNull ColorChooserDialog dialog);
    }

    public static class Builder {
        final transient Context context;
        final int title;
        int doneBtn = android.R.string.ok;
        int backBtn = android.R.string.cancel;
        int cancelBtn = android.R.string.cancel;
        int customBtn;
        boolean dynamicButtonColor = true;
        boolean allowUserCustom = true;
        boolean allowUserCustomAlpha = true;

        public Builder(Context context, @StringRes int title) {
            this.context = context;
            this.title = title;
        }

        public Builder doneButton(@StringRes int text) { doneBtn = text; return this; }

        public Builder backButton(@StringRes int text) { backBtn = text; return this; }

        public Builder cancelButton(@StringRes int text) { cancelBtn = text; return this; }

        public Builder customButton(@StringRes int text) { customBtn = text; return this; }

        public Builder dynamicButtonColor(boolean enabled) { dynamicButtonColor = enabled; return this; }

        public Builder allowUserColorInput(boolean allow) { allowUserCustom = allow; return this; }

        public Builder allowUserColorInputAlpha(boolean allow) { allowUserCustomAlpha = allow; return this; }

        public ColorChooserDialog build() {
            ColorChooserDialog dialog = new ColorChooserDialog();
            dialog.builder = this;
            return dialog;
        }

        public ColorChooserDialog show(FragmentManager fragmentManager) {
            ColorChooserDialog dialog = build();
            dialog.show(fragmentManager, "[MD_COLOR_CHOOSER]");
            return dialog;
        }
    }

    private Builder builder;
    private ColorCallback callback;
    private int selectedColor = ColorPalette.PRIMARY_COLORS[0];
    private boolean inCustom;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getActivity() instanceof ColorCallback) {
            callback = (ColorCallback) getActivity();
        } else if (getParentFragment() instanceof ColorCallback) {
            callback = (ColorCallback) getParentFragment();
        } else {
            throw new IllegalStateException("ColorChooserDialog needs to be shown from an Activity/Fragment implementing ColorCallback.");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (builder == null) {
            // Recreated by the system without its builder: nothing to show.
            builder = new Builder(requireContext(), 0);
            setShowsDialog(false);
        }
        Context context = requireContext();
        final int[] colors = ColorPalette.PRIMARY_COLORS;
        final int circleSize = (int) (48 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        final GridView grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setAdapter(new BaseAdapter() {
            @Override public int getCount() { return colors.length; }

            @Override public Object getItem(int position) { return colors[position]; }

            @Override public long getItemId(int position) { return position; }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CircleView circle = convertView instanceof CircleView ? (CircleView) convertView : new CircleView(parent.getContext());
                circle.setLayoutParams(new GridView.LayoutParams(circleSize, circleSize));
                circle.setBackgroundColor(colors[position]);
                circle.setSelected(colors[position] == selectedColor);
                return circle;
            }
        });
        final EditText hexInput = new EditText(context);
        hexInput.setInputType(InputType.TYPE_CLASS_TEXT);
        hexInput.setHint("#RRGGBB");
        hexInput.setVisibility(View.GONE);
        content.addView(grid);
        content.addView(hexInput);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            selectedColor = colors[position];
            ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
        });

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context)
                .customView(content, false)
                .autoDismiss(false)
                .positiveText(builder.doneBtn)
                .negativeText(builder.cancelBtn)
                .onPositive((dialog, which) -> {
                    if (inCustom) {
                        try {
                            String hex = hexInput.getText().toString().trim();
                            int color = Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
                            selectedColor = builder.allowUserCustomAlpha ? color : (color | 0xff000000);
                        } catch (IllegalArgumentException e) {
                            hexInput.setError(hexInput.getHint());
                            return;
                        }
                    }
                    callback.onColorSelection(ColorChooserDialog.this, selectedColor);
                    dialog.dismiss();
                })
                .onNegative((dialog, which) -> {
                    if (inCustom) {
                        // Back from the hex field to the grid.
                        inCustom = false;
                        hexInput.setVisibility(View.GONE);
                        grid.setVisibility(View.VISIBLE);
                        dialog.setActionButton(DialogAction.NEGATIVE, builder.cancelBtn);
                    } else {
                        dialog.cancel();
                    }
                });
        if (builder.title != 0) {
            dialogBuilder.title(builder.title);
        }
        if (builder.allowUserCustom && builder.customBtn != 0) {
            dialogBuilder.neutralText(builder.customBtn).onNeutral((dialog, which) -> {
                inCustom = true;
                hexInput.setText(String.format("#%06X", 0xFFFFFF & selectedColor));
                hexInput.setVisibility(View.VISIBLE);
                grid.setVisibility(View.GONE);
                dialog.setActionButton(DialogAction.NEGATIVE, builder.backBtn);
            });
        }
        return dialogBuilder.build();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onColorChooserDismissed(this);
        }
    }
}
