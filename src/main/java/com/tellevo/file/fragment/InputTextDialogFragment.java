/*
 * Shows a titled dialog with a text field and OK and Cancel buttons, filled from arguments in
 * onCreateView. OK with empty text shows a toast. Otherwise the confirm listener decides:
 * returning false keeps the dialog open so the caller can call showError, and the next edit hides
 * that error again. The confirmed flag marks a close that a button already handled, so onDismiss
 * reports a cancel only for other closes, such as back or an outside touch when the dialog is
 * cancelable.
 */
package com.tellevo.file.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;

import androidx.annotation.NonNull;

import app.ui2.BundleFactory;

import com.tellevo.base.BaseFragment;

/***
 **压缩文件设置密码
 **/
public class InputTextDialogFragment extends BaseFragment implements View.OnClickListener{

    public static final String ARG_TITLE="title";
    public static final String ARG_TIP="tip";
    //是否确认了
    private boolean confirmed=false;
    //输入框控件
    private EditText inputEditText;
    //错误提示
    private TextView errorTip;
    //设置确定取消的时候回调
    private OnInputConfirmListener confirmListener;
    private OnCancelListener cancelListener;

    //用于确认密码的接口
    public interface OnInputConfirmListener {
        boolean onConfirm(String content);
    }

    public interface OnCancelListener{
        void onCancel();
    }

    public static InputTextDialogFragment newInstance(String title, String tip, boolean cancelable){
        InputTextDialogFragment dialogFragment = new InputTextDialogFragment();
        Bundle args = BundleFactory.newBundle(ARG_TITLE, title);
        // A null tip is not stored, so onCreateView reads null for it and the tip view is set to
        // empty text.
        if (tip != null) {
            args.putString(ARG_TIP, tip);
        }
        dialogFragment.setArguments(args);
        // The cancelable flag decides whether back or an outside touch can dismiss the dialog;
        // such closes reach onDismiss with confirmed still false.
        dialogFragment.setCancelable(cancelable);
        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_input_text, container, false);
        inputEditText = root.findViewById(R.id.inputEt);
        errorTip = root.findViewById(R.id.errorTip);
        TextView title=root.findViewById(R.id.dialogTitle);
        TextView tip=root.findViewById(R.id.tipTv);
        //监听字符变化事件
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears a shown error, so an error stays visible only until the user
                // changes the input.
                if (errorTip!=null)
                    errorTip.setVisibility(View.GONE);
            }
        });

        Bundle data = getArguments();
        // Without arguments the title and tip views keep the text from the layout.
        if(data != null) {
            String dialogTitle = data.getString(ARG_TITLE);
            String dialogTip = data.getString(ARG_TIP);
            title.setText(dialogTitle);
            tip.setText(dialogTip);
        }
        root.findViewById(R.id.btnCancel).setOnClickListener(this);
        root.findViewById(R.id.btnOK).setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (R.id.btnOK == v.getId()) {
            //点击确认
            String content = inputEditText.getText().toString();
            // Only a zero-length string is rejected; input made only of spaces passes on to the
            // listener.
            if (TextUtils.isEmpty(content)){
                Toast.makeText(getActivity(), R.string.zip_pls_input_pwd, Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog stays open when onConfirm returns false, so showError can be seen.
            if (confirmListener != null){
                //回调接口
                if (!confirmListener.onConfirm(content)) {
                    // Returning here keeps confirmed false, so the dialog stays open and no cancel
                    // is reported.
                    return;
                }
            }
            // An OK press with no listener closes the dialog without passing the text anywhere.
            confirmed=true;
            dismiss();
        } else if (R.id.btnCancel == v.getId()) {
            //点击取消
            //回调取消事件
            if (cancelListener!=null)
                cancelListener.onCancel();
            // Cancel has already notified the listener, so confirmed is set to stop onDismiss from
            // calling onCancel a second time.
            confirmed=true;
            dismiss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        //关闭时检查是否请求取消事件
        if (!confirmed){
            if (cancelListener!=null)
                cancelListener.onCancel();
            //没点确认就是取消了，通知回调
        }
        // For example, pressing back leaves confirmed false, so onCancel runs once here before the
        // base class finishes dismissing.
        super.onDismiss(dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        //去除标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void handleRequestSuccess(Request request, Bundle data) {
    }

    @Override
    public void handleRequestError(Request request, Bundle data, int errCode) {
    }

    public void setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    //显示错误信息
    public void showError(String error){
        // The view exists only after onCreateView and while the fragment is added, so calls
        // outside that window are ignored.
        if (errorTip != null && isAdded()){
            errorTip.setVisibility(View.VISIBLE);
            errorTip.setText(error);
        }
    }

    /**
     * Setters are plain fields, not saved in arguments, so they must be set again on a recreated
     * instance.
     */
    public void setConfirmListener(OnInputConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
