/*
 * Startup screen that controls entry to the app. It first shows a privacy dialog unless a stored
 * flag equals 1, then loads the app configuration from a serialized local copy or from the server,
 * then on Android 6.0 and later requires every requested permission. Once those pass, a Handler
 * counts down the time field and opens either the welcome screen or the main screen, passing the
 * configuration along. A refusal or a load failure finishes the activity, and an update check
 * starts after destruction.
 */
package com.neusoft.ihrss.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.neusoft.ihrss.R;
import com.neusoft.ihrss.bean.ConfigMenuDto;
import com.neusoft.ihrss.update.UpdateImpl;
import com.neusoft.ihrss.util.HttpsUtil;
import com.neusoft.ihrss.util.SerializeUtil;
import com.neusoft.ihrss.widget.dialog.PrivacyPolicyDialog;
import com.neusoft.si.base.core.helper.AppGlobalHelper;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.base.ui.activity.SiPermissionActivity;
import com.neusoft.si.base.ui.anno.PermissionInf;
import com.neusoft.si.function.updateUnit.UpdateUtil;
import com.neusoft.si.function.updateUnit.callback.WakeUpInstall24Callback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 初始化界面
 */
public class InitActivity extends SiPermissionActivity {
    //跳转时间
    private static final int DEFAULT_TIME = 3;
    //启动页面停留时间
    private int time = DEFAULT_TIME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before showPPDialog, which can run straight through to handler.sendMessage and
        // needs handler and msg to exist already.
        initParam();
        showPPDialog();
    }

    // 处理权限问题
    private void dealPermissions() {
        initView();
        initData();
        initEvent();
    }

    private void initParam() {
        handler = new MyHandler(this);
        // Only the first countdown tick uses this Message; later ticks are obtained from the
        // handler itself.
        msg = new Message();
        msg.what = HANDLER_WELCOME_WHAT;

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        getAppConfig();

    }


    @Override
    public void initEvent() {
    }

    /**
     * 隐私协议对话框
     */
    private PrivacyPolicyDialog ppDialog;

    /**
     * 显示隐私协议对话框
     */
    private void showPPDialog() {
        // Only a stored value of 1 counts as accepted. doOk below writes that value, so the dialog
        // appears on each launch until the user accepts once.
        boolean ppFlg = AppGlobalHelper.getSharePrefInt(this,
                "jiuquan_show_pp_flg") == 1;

        if (ppFlg) {
            // 已经同意过隐私协议
            dealPermissions();
            return;
        }

        // Dismisses any earlier dialog so ppDialog holds at most one.
        if (ppDialog != null) {
            ppDialog.dismiss();
            ppDialog = null;
        }

        ppDialog = new PrivacyPolicyDialog(this);
        ppDialog.setCallback(new PrivacyPolicyDialog.CustomDialogCallback() {
            @Override
            public void doOk() {
                ppDialog.dismiss();
                AppGlobalHelper.setSharePref(InitActivity.this,
                        "jiuquan_show_pp_flg", 1);
                dealPermissions();
            }

            @Override
            public void doCancel() {
                // Declining finishes without saving the flag, so the dialog shows again on the
                // next launch.
                ppDialog.dismiss();
                finish();
            }

        });
        ppDialog.show();
    }

    private static final int HANDLER_WELCOME_WHAT = 200;
    private MyHandler handler;
    private Message msg;

    private ConfigMenuDto configDto;

    /**
     * 获取当前app配置，
     */
    private void getAppConfig() {
        // A cached config skips the network. A config fetched below is serialized under the same
        // name, so later launches read it locally.
        Object obj = SerializeUtil.unSerializable(this, "config_file_name");
        if (obj != null) {
            configDto = (ConfigMenuDto) obj;
            handlePermission();
        } else {
            HttpsUtil.getAppConfig(this, new HttpsUtil.CallBack() {
                @Override
                public void onSuccess(int requestType, Object result, int needCache) {
                    configDto = (ConfigMenuDto) result;

                    // A successful response with no config is handled like a failure: a
                    // server-connection message is shown and the screen closes.
                    if (configDto == null) {
                        Toast.makeText(InitActivity.this, getString(R.string.server_connect_fail), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        SerializeUtil.serializable(InitActivity.this, "config_file_name", configDto);
                        handlePermission();
                    }

                }

                @Override
                public void onFailure(NetErrorKind netErrorKind, String message, int code) {
                    Toast.makeText(InitActivity.this, message, Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        }
    }

    /**
     * 权限策略选择
     */
    private void handlePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { //android6.0以下系统，无需权限检查
            handler.sendMessage(msg);
        } else {  //6.0以上同意所有权限后才进入首页
            // all is true only when every permission is granted; otherwise the exit action is
            // broadcast and this screen finishes.
            checkAll(new PermissionInf() {
                @Override
                public void checkAll(boolean all, List<String> permissions) {
                    if (all) { //同意所有权限
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The message is sent from the UI thread through runOnUiThread, so
                                // the countdown Handler processes it there.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        handler.sendMessage(msg);
                                    }
                                });
                            }
                        }).start();

                    } else { //拒绝权限
                        Intent intent = new Intent();
                        intent.setAction("com.neusoft.si.action.EXIT");
                        sendBroadcast(intent);
                        finish();
                    }
                }

                @Override
                public void checkSingle(boolean result, String permission) {

                }
            });
        }
    }

    /**
     * 提示到设置中开权限
     */
    private void showWaringDialog() {
        // Opens this app's settings page with request code 2; onActivityResult uses that code to
        // run the permission step again.
        new AlertDialog.Builder(this)
                .setTitle("警告！")
                .setMessage("请前往设置->应用->酒泉智慧社保->权限中打开相关权限，否则功能无法正常运行！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 引导用户到设置中去进行设置
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent, 2);
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            // 从设置中返回后直接继续走启动流程
            handlePermission();
        }
    }

    @Override
    protected void onDestroy() {
        if (ppDialog != null) {
            ppDialog.dismiss();
        }
        super.onDestroy();
        // Runs after super.onDestroy, so the update check starts as this screen is torn down, for
        // example after turnToMain.
        checkUpdate();
    }

    private void checkUpdate() {
        UpdateUtil.getInstance().checkUpdate(InitActivity.this, false, "h5.update.example", new UpdateImpl(),
                new WakeUpInstall24Callback() {
                    @Override
                    public void onWakeUpInstall24(Context context, File file) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // FileProvider.getUriForFile needs a provider declared with the package
                        // name as its authority. The read grant lets the installer open the
                        // content URI.
                        Uri data = FileProvider.getUriForFile(InitActivity.this, getPackageName(), file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(data, "application/vnd.android.package-archive");
                        startActivity(intent);
                    }
                });
    }

    /**
     * 判断app是否是第一次安装
     */
    private boolean isFirstInstall() {
        return AppGlobalHelper.isFirstInstall(this);
    }

    //消息处理
    private static class MyHandler extends Handler {

        /**
         * Held weakly so that queued messages don't keep a finished activity alive; handleMessage
         * returns early once the activity has been collected.
         */
        private WeakReference<InitActivity> mOuter;

        MyHandler(InitActivity activity) {
            mOuter = new WeakReference<InitActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            InitActivity activity = mOuter.get();
            if (activity == null) { //被回收了
                return;
            }
            switch (msg.what) {
                case HANDLER_WELCOME_WHAT:
                    // With time starting at 3, the first tick makes it 2 and sends another tick at
                    // once. The second tick makes it 1, which is below 2, so the screen leaves
                    // after two ticks with no delay between them.
                    activity.time--;
                    if (activity.time < 2) {  //跳转
                        //首次安装且配置了启动页时进入欢迎页
                        if (activity.isFirstInstall() && null != activity.configDto
                                && null != activity.configDto.getSplash()
                                && activity.configDto.getSplash().size() > 0) {
                            activity.turnWelcome();
                        } else {
                            activity.turnToMain();
                        }
                    } else {
                        sendMessage(obtainMessage(HANDLER_WELCOME_WHAT));
                    }
            }
        }
    }

    /**
     * 跳转到欢迎（第一次安装）
     */
    private void turnWelcome() {
        // Removes pending ticks and drops the handler so that no later tick can trigger a second
        // navigation.
        if (handler != null) {
            handler.removeMessages(HANDLER_WELCOME_WHAT);
            handler = null;
        }
        Intent intent = new Intent(this, WelcomeActivity.class);
        // NEW_TASK with CLEAR_TOP is used only on the welcome route; the main route starts
        // MainActivity without extra flags.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("config", configDto);
        startActivity(intent);
        finish();
    }

    /**
     * 跳转到主页面
     */
    private void turnToMain() {
        if (handler != null) {
            handler.removeMessages(HANDLER_WELCOME_WHAT);
            handler = null;
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("config", configDto);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
