/*
 * Shows one message's title, time and body, fetched from the server by the id that the opening
 * intent carries. initParam reads that id and the stored login state, and initEvent starts the
 * request. On success the request fills the three text views, and on failure it shows the error
 * text as a toast.
 */
package com.neusoft.ihrss.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.neusoft.ihrss.R;
import com.neusoft.ihrss.bean.NewsDetailBean;
import com.neusoft.ihrss.bean.NewsDetailParamBean;
import com.neusoft.ihrss.service.GlobalService;
import com.neusoft.ihrss.util.HttpsUtil;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.lib.lvrip.base.storage.StorageFactory;
import com.neusoft.si.lvlogin.config.LoginRunConfig;
import com.neusoft.si.lvlogin.singleton.LoginSingleton;

public class MessageDetailActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.content)
    TextView content;

    /**
     * Replaced in initParam by the "id" extra; getStringExtra gives null when the intent has no
     * such extra, so the empty default does not survive that case.
     */
    private String msgId = "";

    private LoginRunConfig loginConfig;
    private LoginSingleton loginSingleton;

    @Override
    protected void onCreateViewImpl() {
        setContentView(R.layout.activity_message_detail);
    }

    @Override
    public void initView() {
        initTitleAndBack("消息详细");
    }

    @Override
    protected void initParam() {
        super.initParam();
        msgId = getIntent().getStringExtra("id");
        loginConfig = GlobalService.getLoginBuild();
        // The singleton is read from the storage named by the login config, the same lookup
        // MessageListActivity makes.
        loginSingleton = StorageFactory.getFactory(loginConfig.getStorageName()).getSingleton(this,  LoginSingleton.class);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        getMsgDetail();
    }

    private void getMsgDetail() {
        // Without a token nothing is requested and no progress dialog is shown, so the labels keep
        // their layout text.
        if(loginSingleton == null || loginSingleton.getToken() == null || loginSingleton.getToken().getToken() == null) {
            return;
        }
        showPD();
        NewsDetailParamBean newsDetailParamBean = new NewsDetailParamBean();
        newsDetailParamBean.setId(msgId);
        HttpsUtil.getNewsDetail(this, loginSingleton.getToken().getToken(), 0, newsDetailParamBean,  new HttpsUtil.CallBack() {
            @Override
            public void onSuccess(int statusCode, Object obj, int id) {
                dismissPD();
                NewsDetailBean bean = (NewsDetailBean) obj;
                // Only the first list entry is shown; a null bean or an empty list leaves the
                // three views unchanged.
                if(bean != null && bean.getList() != null && !bean.getList().isEmpty()) {
                    title.setText(bean.getList().get(0).getTitle());
                    time.setText(bean.getList().get(0).getTime());
                    content.setText(bean.getList().get(0).getContent());
                }
            }

            @Override
            public void onFailure(NetErrorKind netErrorKind, String errorMsg, int id) {
                dismissPD();
                showToast(errorMsg);
            }
        });
    }
}
