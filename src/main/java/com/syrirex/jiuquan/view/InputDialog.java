/*
 * A modal dialog that asks for a mobile number. It passes the number to an InputCallback only
 * after the number passes an empty check and CustomUtils.isMobileExact. The constructor builds the
 * view, sizes it to 90% of the screen width and makes it non-cancelable, so only its sure and
 * cancel buttons close it. The callback is attached afterwards with the chaining setter.
 * showDialog and cancelDialog act only for an Activity context that isn't finishing.
 */
package com.syrirex.jiuquan.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syrirex.android.uitls.MResource;
import com.syrirex.jiuquan.callback.InputCallback;
import com.syrirex.jiuquan.utils.CustomUtils;

/**
 * The type Input dialog.
 */
public class InputDialog extends Dialog {

    private Context mContext = null;
    private InputCallback inputCallback;

    private EditText etPhone;

    /**
     * Instantiates a new Input dialog.
     *
     * @param context the context
     */
    public InputDialog(@NonNull Context context) {
        super(context, MResource.getIdByName(context, "style", "AEye_dialogStyle"));
        this.mContext = context;
        initView();
    }

    /**
     * Sets on input callback.
     *
     * @param inputCallback the input callback
     * @return the on input callback
     */
    public InputDialog setOnInputCallback(InputCallback inputCallback) {
        this.inputCallback = inputCallback;
        return this;
    }

    private void initView() {
        View inputView = View.inflate(mContext, MResource.getIdByName(mContext, "layout", "aeye_dialog_input"), null);
        setContentView(inputView);
        // The back key won't close the dialog, so each of the two buttons has to dismiss it
        // itself.
        setCancelable(false);
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Example: a 1080 px screen width gives 0.9 × 1080 = 972 px. The int cast drops any
        // fraction.
        lp.width = (int) (0.9 * CustomUtils.getScreenWidth(mContext));
        win.setAttributes(lp);
        /*获取控件*/
        etPhone = (EditText) inputView.findViewById(MResource.getIdByName(mContext, "id", "etPhone"));
        Button btnSubmit = (Button) inputView.findViewById(MResource.getIdByName(mContext, "id", "btnSure"));
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed first, so text made only of spaces counts as empty.
                String strPhone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(strPhone)) {
                    // The toast asks the user to enter a phone number first. The dialog stays
                    // open.
                    Toast.makeText(mContext, "请先输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An invalid number gets a toast asking for a correct phone number, and the dialog
                // stays open. Only a number that passes reaches onConfirm.
                if (!CustomUtils.isMobileExact(strPhone)) {
                    Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Dismissed before onConfirm, so the caller receives the trimmed number with the
                // dialog already closing.
                dismiss();
                if (inputCallback != null) {
                    inputCallback.onConfirm(strPhone);
                }
            }
        });
        // Looked up on the dialog rather than on inputView. Both search the same content view that
        // was set above.
        Button btnCancel = (Button) findViewById(MResource.getIdByName(mContext, "id", "btnCancel"));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (inputCallback != null) {
                    inputCallback.onCancel();
                }
            }
        });
    }

    /**
     * Show dialog.
     */
    public void showDialog() {
        try {
            if (mContext != null && mContext instanceof Activity) {
                // Skips showing while the Activity is finishing. Anything show() throws is caught
                // and printed.
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
                if (!isShowing()) {
                    show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancel dialog.
     */
    public void cancelDialog() {
        try {
            if (mContext != null && mContext instanceof Activity) {
                // Runs the same finishing check as showDialog, then cancels only a visible dialog,
                // which fires any OnCancelListener.
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
                if (isShowing()) {
                    cancel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
