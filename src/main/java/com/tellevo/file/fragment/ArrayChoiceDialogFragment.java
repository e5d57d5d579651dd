/*
 * Shows a list of string choices in a rounded alert dialog and reports the index of the tapped
 * choice to a listener. The title and choices travel through the argument Bundle built in
 * newInstance and are read back in onCreateDialog. The listener is a plain field, so it has to be
 * set after creation and is not restored when the fragment is recreated from its arguments.
 */
package com.tellevo.file.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import cn.talbetor.common.StringUtils2;

import com.tellevo.base.TimedDialogFragment;
import com.tellevo.file.R;

import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;


import androidx.appcompat.app.AlertDialog;

/**
 *显示一组字符串选项以及选项点击事件
 **/
public class ArrayChoiceDialogFragment extends TimedDialogFragment {

    private static String KEY_TITLE = "key_string_title";
    private static String KEY_ARRAY = "key_string_array";

    private List<Map<String,Object>> items;

    public static ArrayChoiceDialogFragment newInstance(String title, String[] items){
        ArrayChoiceDialogFragment arrayChoiceDialogFragment= new ArrayChoiceDialogFragment();
        Bundle args = new Bundle();
        args.putStringArray(KEY_ARRAY,items);
        // A null title is simply left out, so onCreateDialog reads null and skips setTitle; an
        // empty title is skipped there too by TextUtils.isEmpty.
        if (title != null) {
            args.putString(KEY_TITLE, title);
        }
        arrayChoiceDialogFragment.setArguments(args);
        return arrayChoiceDialogFragment;
    }

    private OnItemListener itemListener;
    //监听
    public interface OnItemListener {
        /**
         * 对话框点击选项
         * @param position 点击的选项
         */
        void onItemSelected(int position);
    }
    /**
     * 点击选项事件
     * @param dialog 对话框
     * @param position 选项
     */
    private void onItemClick(DialogInterface dialog, int position) {
        // Reporting and dismissing both happen only when a listener has been set.
        if (itemListener != null) {
            itemListener.onItemSelected(position);
            dismiss();
        }
    }

    private void onCancelClick(DialogInterface dialog, int position){
        dismiss();
    }

    /**
     * 设置侦听器
     *
     * @param onItemListener 项目侦听器
     */
    public void setOnItemListener(OnItemListener onItemListener) {
        this.itemListener = onItemListener;
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Arguments are assumed present because newInstance always sets them; the position passed
        // to the listener is the index into this array.
        String[] items = args.getStringArray(KEY_ARRAY);
        String title = args.getString(KEY_TITLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.RoundShapeTheme);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        //:点击选项
        builder.setItems(items, (dialog, position) -> onItemClick(dialog,position));
        //:点击取消
        builder.setNegativeButton(R.string.cancel,(dialog,position)->onCancelClick(dialog,position));

        AlertDialog alertDialog = builder.create();
        StringUtils2.setDialogBlur(alertDialog, 5, true);
        return alertDialog;
    }
}
