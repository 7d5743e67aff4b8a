/*
 * Shows a bottom sheet with a title, two choices and a cancel option, and reports the pick to a
 * CameraTypeListener. Everything is built in the constructor. The chained setters
 * setOnClickListener, setTypeTitle, setOwnText and setOther each return the dialog, so they can be
 * written in one expression before showDialog. Each option closes the dialog and then calls
 * onTypeOwn, onTypeOther or onTypeCancel. Views are looked up by name in the aeye_dialog_select
 * layout through MResource.getIdByName.
 */
package com.syrirex.jiuquan.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syrirex.android.uitls.MResource;
import com.syrirex.jiuquan.callback.CameraTypeListener;

/**
 * The type Camera dialog.
 */
public class CameraTypeDialog extends Dialog {

    private Context mContext = null;
    private CameraTypeListener dialogListener = null;
    /**
     * Filled in by initView. tvTitle has no click handler and is only written by setTypeTitle.
     */
    private TextView tvTitle, tvOwn, tvOther, tvCancel;

    /**
     * Instantiates a new Camera dialog.
     *
     * @param mContext the m context
     */
    public CameraTypeDialog(Context mContext) {
        super(mContext, MResource.getIdByName(mContext, "style", "AEye_dialogStyle"));
        this.mContext = mContext;
        initView();
    }

    public CameraTypeDialog(Context mContext, CameraTypeListener dialogListener) {
        super(mContext, MResource.getIdByName(mContext, "style", "AEye_dialogStyle"));
        this.mContext = mContext;
        this.dialogListener = dialogListener;
        initView();
    }

    /**
     * Sets on click listener.
     *
     * @param dialogListener the dialog listener
     */
    public CameraTypeDialog setOnClickListener(CameraTypeListener dialogListener) {
        // The click handlers read this field at tap time, so a listener replaced here applies to
        // all later taps.
        this.dialogListener = dialogListener;
        return this;
    }

    private void initView() {
        // The layout must be in place before the findViewById calls below.
        setContentView(View.inflate(mContext, MResource.getIdByName(mContext, "layout", "aeye_dialog_select"), null));
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(MResource.getIdByName(mContext, "style", "AEye_BottomInAndOutStyle"));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //获取控件
        tvTitle = (TextView) findViewById(MResource.getIdByName(mContext, "id", "tv_title"));
        tvOwn = (TextView) findViewById(MResource.getIdByName(mContext, "id", "tv_own"));
        tvOther = (TextView) findViewById(MResource.getIdByName(mContext, "id", "tv_other"));
        tvCancel = (TextView) findViewById(MResource.getIdByName(mContext, "id", "tv_cancel"));

        //设置点击事件监听
        tvOwn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first and then notifies. With no listener set, the tap only closes the
                // dialog.
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onTypeOwn();
                }
            }
        });
        tvOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onTypeOther();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onTypeCancel();
                }
            }
        });
    }

    /**
     * Show dialog.
     */
    public void showDialog() {
        try {
            // Requires an Activity context and a hidden dialog; otherwise the call does nothing.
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
            // Cancels only a visible dialog, which also fires any OnCancelListener.
            if (mContext != null && mContext instanceof Activity && isShowing()) {
                cancel();
            }
        } catch (Exception e) {
        }
    }

    /*
     * Set type title
     * 设置类型标题
     * */
    public CameraTypeDialog setTypeTitle(String str) {
        // Guards against a layout that lacks tv_title. Otherwise the view is already bound,
        // because initView ran in the constructor.
        if (tvTitle != null) {
            tvTitle.setText(str);
        }
        return this;
    }

    /*
     * 设置类型一
     * */
    public CameraTypeDialog setOwnText(String str) {
        // The same guard applies to tv_own. The text replaces whatever the layout declares.
        if (tvOwn != null) {
            tvOwn.setText(str);
        }
        return this;
    }

    /*
     * 设置类型二
     * */
    public CameraTypeDialog setOther(String str) {
        // The same guard applies to tv_other. It returns this so the call can be chained.
        if (tvOther != null) {
            tvOther.setText(str);
        }
        return this;
    }


    /**
     * Reads the default display's pixel width through the WindowManager of the context that is
     * passed in.
     */
    public int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
