/*
 * A non-cancelable message dialog with a sure button and an optional cancel button, which reports
 * taps to a DialogListener. The isCancel flag must be set before initView runs, because initView
 * decides then whether to reveal and wire the cancel button. Changing the flag later has no
 * effect. The message is filled in with setContent after construction. The listener can come from
 * the constructor or from setOnClickListener, since the handlers read the field when tapped.
 */
package com.syrirex.jiuquan.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.syrirex.android.uitls.MResource;
import com.syrirex.jiuquan.callback.DialogListener;
import com.syrirex.jiuquan.utils.CustomUtils;

/**
 * The type Notice dialog.
 */
public class NoticeDialog extends Dialog {

    private Context mContext = null;
    private TextView tvMsg;
    private DialogListener dialogListener = null;
    private android.widget.Button submit;
    /**
     * This field is separate from the inherited cancel() method. cancelDialog calls the method,
     * not this button.
     */
    private android.widget.Button cancel;

    /**
     * Stays false with the one-argument constructor, so that form never reveals or wires the
     * cancel button.
     */
    private boolean isCancel = false;

    /**
     * Instantiates a new Notice dialog.
     *
     * @param mContext the m context
     */
    public NoticeDialog(Context mContext) {
        super(mContext, MResource.getIdByName(mContext, "style", "AEye_dialogStyle"));
        this.mContext = mContext;
        initView();
    }

    /**
     * Instantiates a new Notice dialog.
     *
     * @param context  the context
     * @param isCancel the is cancel
     */
    public NoticeDialog(Context context, boolean isCancel) {
        super(context, MResource.getIdByName(context, "style", "AEye_dialogStyle"));
        // Assigned before initView, because initView reads it.
        this.isCancel = isCancel;
        mContext = context;
        initView();
    }

    /**
     * Instantiates a new Notice dialog.
     *
     * @param context        the context
     * @param isCancel       the is cancel
     * @param dialogListener the dialog listener
     */
    public NoticeDialog(Context context, boolean isCancel, DialogListener dialogListener) {
        super(context, MResource.getIdByName(context, "style", "AEye_dialogStyle"));
        this.isCancel = isCancel;
        mContext = context;
        this.dialogListener = dialogListener;
        initView();
    }

    /**
     * Sets on click listener.
     *
     * @param dialogListener the dialog listener
     */
    public void setOnClickListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    private void initView() {
        View inputView = View.inflate(mContext, MResource.getIdByName(mContext, "layout", "aeye_dialog_notice"), null);
        setContentView(inputView);
        setCancelable(false);
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Example: a 720 px screen width gives a dialog 648 px wide.
        lp.width = (int) (0.9 * CustomUtils.getScreenWidth(mContext));
        win.setAttributes(lp);
        /*获取控件*/
        tvMsg = (TextView) findViewById(MResource.getIdByName(mContext, "id", "tvNotice"));
        submit = (Button) findViewById(MResource.getIdByName(mContext, "id", "btnSure"));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes before notifying. Because the dialog is non-cancelable, this button and
                // the optional cancel button are the only ways out.
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onSubmit();
                }
            }
        });
        // When false, the button is neither found nor given a handler, and its visibility stays
        // whatever the layout declares.
        if (isCancel) {
            cancel = (Button) findViewById(MResource.getIdByName(mContext, "id", "btnCancel"));
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (dialogListener != null) {
                        dialogListener.onCancel();
                    }
                }
            });
        }
    }

    /**
     * Sets content.
     *
     * @param strMsg the str msg
     */
    public void setContent(String strMsg) {
        // tvMsg is null only if the layout lacks tvNotice, and in that case the message is
        // dropped.
        if (tvMsg != null) {
            tvMsg.setText(strMsg);
        }
    }

    /**
     * Show dialog.
     */
    public void showDialog() {
        try {
            // Shows only for an Activity context and only while hidden.
            if (mContext != null && mContext instanceof Activity && !isShowing()) {
                show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Cancel dialog.
     */
    public void cancelDialog() {
        try {
            // Calls Dialog.cancel() only when the dialog is visible, and only for an Activity
            // context.
            if (mContext != null && mContext instanceof Activity && isShowing()) {
                cancel();
            }
        } catch (Exception e) {
        }
    }
}
