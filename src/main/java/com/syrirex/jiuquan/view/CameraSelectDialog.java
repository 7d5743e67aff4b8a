/*
 * Shows a bottom-anchored sheet with camera, album and cancel buttons, and reports the user's
 * choice to a CameraDialogListener. Both constructors apply the dialog style and build the whole
 * view at once. The listener can be passed in or set later with setOnClickListener, because each
 * click handler reads the field only when the click happens. Every button closes the dialog first
 * and then calls its listener method. All resources are referenced by type and name strings
 * through MResource.getIdByName, so those strings must match the resource names.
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
import android.widget.Button;

import com.syrirex.android.uitls.MResource;
import com.syrirex.jiuquan.callback.CameraDialogListener;

/**
 * The type Camera select dialog.
 */
public class CameraSelectDialog extends Dialog {

    private Context mContext = null;
    /**
     * May stay null, in which case each button tap only closes the dialog.
     */
    private CameraDialogListener dialogListener = null;
    private Button btnCamera;
    private Button btnAlbum;
    private Button btnCancel;

    /**
     * Instantiates a new Camera dialog.
     *
     * @param mContext the m context
     */
    public CameraSelectDialog(Context mContext) {
        super(mContext, MResource.getIdByName(mContext, "style", "AEye_dialogStyle"));
        this.mContext = mContext;
        initView();
    }

    public CameraSelectDialog(Context mContext, CameraDialogListener dialogListener) {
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
    public void setOnClickListener(CameraDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    private void initView() {
        // The content view must be set before the window settings and the findViewById calls
        // below, because the buttons are looked up inside this layout.
        setContentView(View.inflate(mContext, MResource.getIdByName(mContext, "layout", "aeye_dialog_camera_select"), null));
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(MResource.getIdByName(mContext, "style", "AEye_BottomInAndOutStyle"));
        // Full width and content height, so the sheet spans the bottom edge of the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //获取控件
        btnCamera = (Button) findViewById(MResource.getIdByName(mContext, "id", "btnCamera"));
        btnAlbum = (Button) findViewById(MResource.getIdByName(mContext, "id", "btnAlbum"));
        btnCancel = (Button) findViewById(MResource.getIdByName(mContext, "id", "btnCancel"));

        //设置点击事件监听
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already closing when the listener runs, so the listener can open
                // something else without this sheet staying up.
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onCamera();
                }
            }
        });
        btnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onAlbum();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onCancel();
                }
            }
        });
    }

    /**
     * Show dialog.
     */
    public void showDialog() {
        try {
            // Shows only for an Activity context and only while hidden, so repeated calls don't
            // stack. Any other context is ignored without notice.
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
            // Cancels only a visible dialog. Dialog.cancel also triggers any OnCancelListener set
            // on it.
            if (mContext != null && mContext instanceof Activity && isShowing()) {
                cancel();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Takes the WindowManager from the passed context, not mContext, and returns the default
     * display's width in pixels.
     */
    public int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
