/*
 * Shows a paged message center with two tabs that share one pull-to-refresh list. The rb1 tab
 * loads home messages through a REST interface into list, and the rb2 tab loads news items through
 * HttpsUtil into listPush. Switching tabs swaps the list's adapter, resets both page counters and
 * reloads the chosen tab from its first page. Pull-down reloads page 1 of the checked tab, pull-up
 * requests the next page, and each response decides whether pull-up stays enabled. Only rb2 rows
 * open MessageDetailActivity, passing the tapped item's id.
 */
package com.neusoft.ihrss.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.neusoft.ihrss.R;
import com.neusoft.ihrss.bean.NewsListBean;
import com.neusoft.ihrss.bean.NewsListParamBean;
import com.neusoft.ihrss.push.PushMesNetInf;
import com.neusoft.ihrss.push.bean.HomeMsgBean;
import com.neusoft.ihrss.service.GlobalService;
import com.neusoft.ihrss.util.HttpsUtil;
import com.neusoft.ihrss.widget.MessageAdapter;
import com.neusoft.ihrss.widget.MessagePushAdapter;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.base.ui.view.pull2fresh.PullToRefreshBase;
import com.neusoft.si.base.ui.view.pull2fresh.PullToRefreshListView;
import com.neusoft.si.lib.lvrip.base.netCtrl.adapter.ISRestAdapter;
import com.neusoft.si.lib.lvrip.base.netCtrl.callback.ISCallback;
import com.neusoft.si.lib.lvrip.base.netCtrl.helper.AuthTokenHelper;
import com.neusoft.si.lib.lvrip.base.storage.IStorageFactory;
import com.neusoft.si.lib.lvrip.base.storage.StorageFactory;
import com.neusoft.si.lvlogin.agent.LoginAgent;
import com.neusoft.si.lvlogin.config.LoginRunConfig;
import com.neusoft.si.lvlogin.manager.LoginManager;
import com.neusoft.si.lvlogin.singleton.LoginSingleton;

import java.util.ArrayList;

public class MessageListActivity extends BaseActivity {
    PullToRefreshListView listView;
    MessageAdapter messageAdapter;
    MessagePushAdapter messagePushAdapter;
    private TextView noDataTv;
    RadioGroup radioGroup;
    private View divider1;
    private View divider2;
    /**
     * Page size sent with both requests; a full page of 10 does not by itself enable pull-up,
     * which follows the last-page flag in the response.
     */
    public static final int CONSTANTS_SIZE = 10;
    /**
     * Separate 1-based page counters for the two tabs; each is reset to 1 on a tab switch or
     * pull-down and incremented on pull-up before the request is sent.
     */
    int page = 1;
    int pagePush = 1;
    /**
     * Backing lists handed to the adapters; they accumulate pages, and the response handlers clear
     * them only when a page-1 result with items arrives.
     */
    ArrayList<HomeMsgBean.ContentBean> list = new ArrayList<>();
    ArrayList<NewsListBean.ListBean> listPush = new ArrayList<>();
    private LoginRunConfig loginConfig;
    private LoginSingleton loginSingleton;

    @Override
    protected void onCreateViewImpl() {
        setContentView(R.layout.activity_message_list);
    }

    @Override
    protected void initParam() {
        super.initParam();
        loginConfig = GlobalService.getLoginBuild();
        loginSingleton = StorageFactory.getFactory(loginConfig.getStorageName()).getSingleton(this, LoginSingleton.class);
    }

    @Override
    public void initView() {
        initTitleAndBack("消息中心");
        noDataTv = (TextView) findViewById(R.id.noDataTv);
        divider1 = findViewById(R.id.divider1);
        divider2 = findViewById(R.id.divider2);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.getRefreshableView().setVerticalScrollBarEnabled(false);
        // Start with pull-down only; pull-up is enabled once a response reports that more pages
        // exist.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        messageAdapter = new MessageAdapter(this, list);
        messagePushAdapter = new MessagePushAdapter(this, listPush);
        // The home message adapter is shown first, matching the initial rb1 load in initEvent.
        listView.setAdapter(messageAdapter);

        radioGroup = (RadioGroup) findViewById(R.id.rg);
    }

    @Override
    public void initEvent() {
        // When not logged in, the login flow runs first and the first page loads from its success
        // callback.
        if(loginSingleton.isLogin()) {
            getMsgList(true);
        } else {
            LoginManager.run(this, new LoginAgent() {
                @Override
                public void onLoginSuccess(IStorageFactory storageFactory, boolean isSuccess) {
                    getMsgList(true);
                }
            }, GlobalService.getLoginBuild());
        }
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Any checked id other than rb1 is treated as the rb2 tab here.
                if(radioGroup.getCheckedRadioButtonId() == R.id.rb1) {
                    page = 1;
                    getMsgList(false);
                } else {
                    pagePush = 1;
                    getPushMsgList(false);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if(radioGroup.getCheckedRadioButtonId() == R.id.rb1) {
                    // Example: after page 1 of the rb1 tab came back as a non-last page, the mode
                    // is BOTH; pulling up sets page to 2 and that result is appended to list.
                    page++;
                    getMsgList(false);
                } else {
                    pagePush++;
                    getPushMsgList(false);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (radioGroup.getCheckedRadioButtonId() == R.id.rb2) {
                    // Negative ids are skipped; a non-negative id is used directly as the index
                    // into listPush, so this relies on the push adapter's item ids matching
                    // positions in that list.
                    if (id > -1) {
                        Intent intent = new Intent(MessageListActivity.this, MessageDetailActivity.class);
                        intent.putExtra("id", listPush.get((int) id).getId());
                        startActivity(intent);
                    }
                }
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.rb1) {
                    divider1.setVisibility(View.VISIBLE);
                    divider2.setVisibility(View.INVISIBLE);
                    page = 1;
                    pagePush = 1;
                    list.clear();
                    // The adapter is set before updateDataSet so the emptied list is what the view
                    // shows while the first page loads.
                    listView.setAdapter(messageAdapter);
                    messageAdapter.updateDataSet(list);
                    getMsgList(true);
                } else if(checkedId == R.id.rb2) {
                    divider1.setVisibility(View.INVISIBLE);
                    divider2.setVisibility(View.VISIBLE);
                    page = 1;
                    pagePush = 1;
                    listPush.clear();
                    listView.setAdapter(messagePushAdapter);
                    messagePushAdapter.updateDataSet(listPush);
                    getPushMsgList(true);
                }
            }
        });
    }

    private void getMsgList(boolean showLoading) {
        // With no token the pull indicator is still completed, otherwise the list would stay in
        // its refreshing state.
        if(loginSingleton == null || loginSingleton.getToken() == null || loginSingleton.getToken().getToken() == null) {
            listView.onRefreshComplete();
            return;
        }
        // The token is sent as an "access" cookie for the same host the adapter targets.
        PushMesNetInf netInf = new ISRestAdapter<>(this, "api.example:10443", PushMesNetInf.class).setCookie(AuthTokenHelper.loadHttpCookie("access", loginSingleton.getToken().getToken(), "api.example:10443")).create();
        if(netInf == null) {
            listView.onRefreshComplete();
            return;
        }
        // Tab switches and the first load pass true; pull gestures pass false because the pull
        // header already shows progress.
        if(showLoading) {
            showPD();
        }
        netInf.home(CONSTANTS_SIZE, page).enqueue(new ISCallback<HomeMsgBean>(this, HomeMsgBean.class) {
            @Override
            public void onSuccess(int httpStatusCode, HomeMsgBean homeMsgBean) {
                dismissPD();
                listView.onRefreshComplete();
                if(homeMsgBean != null && homeMsgBean.getContent() != null && !homeMsgBean.getContent().isEmpty()) {
                    // Page 1 replaces the content and later pages append, so a pull-down refresh
                    // does not duplicate items loaded before.
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(homeMsgBean.getContent());
                    messageAdapter.updateDataSet(list);
                    // A last page leaves only pull-down; otherwise BOTH lets the user pull up for
                    // page + 1.
                    if(homeMsgBean.isLast()) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    if(list.isEmpty()) {
                        noDataTv.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        noDataTv.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty or null response keeps the items already loaded; the no-data text
                    // appears only when nothing has been loaded at all, and pull-up is turned off.
                    if (list == null || list.isEmpty()) {
                        noDataTv.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        noDataTv.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onFailure(NetErrorKind netErrorKind, String message) {
                // On failure pull-up is disabled and the list keeps whatever it already shows.
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                listView.onRefreshComplete();
                dismissPD();
            }
        });
    }

    private void getPushMsgList(boolean showLoading) {
        if(loginSingleton == null || loginSingleton.getToken() == null || loginSingleton.getToken().getToken() == null) {
            listView.onRefreshComplete();
            return;
        }
        if(showLoading) {
            showPD();
        }
        NewsListParamBean newsListParamBean = new NewsListParamBean();
        // Type, keyword and category are sent empty, while page number and size go as strings.
        newsListParamBean.setType("");
        newsListParamBean.setKeyword("");
        newsListParamBean.setCategory("");
        newsListParamBean.setPageNo(pagePush + "");
        newsListParamBean.setPageSize(CONSTANTS_SIZE + "");
        HttpsUtil.getNewsList(this, loginSingleton.getToken().getToken(), 0, newsListParamBean,  new HttpsUtil.CallBack() {
            @Override
            public void onSuccess(int statusCode, Object obj, int id) {
                dismissPD();
                listView.onRefreshComplete();
                NewsListBean bean = (NewsListBean) obj;
                if(bean != null && bean.getList() != null && !bean.getList().isEmpty()) {
                    // Same page rule as the rb1 tab: pagePush 1 replaces listPush and later pages
                    // append to it.
                    if (pagePush == 1) {
                        listPush.clear();
                    }
                    listPush.addAll(bean.getList());
                    messagePushAdapter.updateDataSet(listPush);
                    if(bean.isLastPage()) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    if(listPush.isEmpty()) {
                        noDataTv.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        noDataTv.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (listPush == null || listPush.isEmpty()) {
                        noDataTv.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        noDataTv.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onFailure(NetErrorKind netErrorKind, String errorMsg, int id) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                listView.onRefreshComplete();
                dismissPD();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog that a still-running request may have left open when the
        // activity is destroyed.
        dismissPD();
    }
}
