/*
 * Shows one level of sub-menu entries fetched from the server and routes taps the same way as the
 * grid screen. The title, the sub-menu id and an optional token come from the starting intent.
 * initData requests the list while a loading dialog is shown, and the response either fills a
 * vertical list or shows the no-data text. Tapping a "native" entry with target "menulist" starts
 * another instance of this screen for that entry's subid, so levels can nest to any depth. Entries
 * with a positive lv go through login first and pass the fresh token to the next screen.
 */
package com.neusoft.ihrss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.neusoft.ihrss.R;
import com.neusoft.ihrss.activity.adapter.BaseRecyclerAdapter;
import com.neusoft.ihrss.bean.SubMenuListInfo;
import com.neusoft.ihrss.bean.SubMenuListItemBean;
import com.neusoft.ihrss.service.GlobalService;
import com.neusoft.ihrss.util.GlideUtils;
import com.neusoft.ihrss.util.HttpsUtil;
import com.neusoft.ihrss.widget.BaseRecyclerHolder;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.lib.lvrip.base.storage.IStorageFactory;
import com.neusoft.si.lib.lvrip.base.storage.StorageFactory;
import com.neusoft.si.lib.lvrip.base.view.ui.dialog.CustomPD;
import com.neusoft.si.lvlogin.agent.LoginAgent;
import com.neusoft.si.lvlogin.manager.LoginManager;
import com.neusoft.si.lvlogin.singleton.LoginSingleton;

import java.util.List;

/**
 * 二级菜单界面
 */
public class SubMenuListActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.no_data_tv)
    TextView noDataTv;
    /**
     * The loading dialog is created in initView and shown by getSubMenuList, so initView must run
     * before initData.
     */
    private CustomPD customProgress;

    private String title;
    /**
     * Stays null when the screen was started without a "token" extra, and is passed as it is to
     * the list request.
     */
    private String token;
    private String subid;
    private SubMenuListInfo listInfo;
    private List<SubMenuListItemBean> dataList;
    private SubMenuListItemBean clickedMenuListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so title, subid and token are already set
        // when initView and initData use them.
        title = getIntent().getStringExtra("title");
        subid = getIntent().getStringExtra("subid");
        if (getIntent().hasExtra("token")) {
            token = getIntent().getStringExtra("token");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreateViewImpl() {
        setContentView(R.layout.activity_submenulist);
    }

    @Override
    public void initView() {
        super.initView();
        initTitleAndBack(title);
        customProgress = new CustomPD(this, R.style.CustomLoadingTheme);
    }

    @Override
    public void initData() {
        super.initData();
        getSubMenuList();
    }

    private void getSubMenuList() {
        //显示等待框
        customProgress.show();
        // Requests the entries for subid with the token and -1 as the page argument; the page
        // value returned in the callbacks is not used.
        HttpsUtil.getSubMenuList(SubMenuListActivity.this, token, subid, -1, new HttpsUtil.CallBack() {
            @Override
            public void onSuccess(int code, Object data, int page) {
                // The dialog is dismissed on both outcomes before anything else runs.
                customProgress.dismiss();
                listInfo = (SubMenuListInfo) data;
                // The payload is cast to SubMenuListInfo. A null payload hides the list and shows
                // the no-data text, the same result initList gives for an empty list.
                if (listInfo == null) {
                    noDataTv.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                } else {
                    initList();
                }
            }

            @Override
            public void onFailure(NetErrorKind kind, String msg, int page) {
                customProgress.dismiss();
                // On failure the message is shown as a long toast. No adapter is set and the
                // no-data text is not switched on.
                Toast.makeText(SubMenuListActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void initList() {
        // A null entry list and an empty one both take the else branch, so the adapter is built
        // only when there is at least one entry.
        if (listInfo.getList() != null && listInfo.getList().size() > 0) {
            dataList = listInfo.getList();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                    this);
            linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            rv.setLayoutManager(linearLayoutManager);
            BaseRecyclerAdapter<SubMenuListItemBean> adapter = new BaseRecyclerAdapter<SubMenuListItemBean>(
                    this, dataList, R.layout.sub_menulist_item) {
                @Override
                public void convert(BaseRecyclerHolder holder, SubMenuListItemBean item,
                                    int position, boolean isScrolling) {
                    holder.setText(R.id.sub_menu_tv, item.getLabel());
                    GlideUtils.getInstance().load(SubMenuListActivity.this, item.getImgUrl(), (ImageView) holder.getView(R.id.sub_menu_iv));
                }
            };
            rv.setAdapter(adapter);
            rv.setItemAnimator(new DefaultItemAnimator());
            //为设置recyclerview的宽和高是固定的
            rv.setHasFixedSize(true);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view,
                                        int position) {
                    // Indexes dataList directly; this is the same list given to the adapter, so
                    // positions match the rows.
                    onMenuClick(dataList.get(position));
                }
            });
        } else {
            noDataTv.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
        }
    }

    private void onMenuClick(SubMenuListItemBean menuBean) {
        clickedMenuListBean = menuBean;
        // lv 0 opens without login, a positive lv logs in first, and a negative lv does nothing.
        if (menuBean.getLv() == 0) {// 不需要验证
            launchPageWithOutAuth();
        } else if (menuBean.getLv() > 0) {//需要验证
            LoginManager.run(SubMenuListActivity.this, new LoginAgent() {
                @Override
                public void onLoginSuccess(IStorageFactory storageFactory, boolean isFirstUse) {
                    // On login success the page opens straight away; this screen posts no EventBus
                    // event before launching.
                    launchPageWithAuth();
                }
            }, GlobalService.getLoginBuild());
        }
    }

    /**
     * 打开新页面 并给上token
     */
    private void launchPageWithAuth() {
        // The token is read from the login storage at launch time, after login has succeeded.
        LoginSingleton loginSingleton = StorageFactory.getFactory(GlobalService.getLoginBuild().getStorageName()).getSingleton(this, LoginSingleton.class);
        if ("h5".equals(clickedMenuListBean.getAction())) {//打开h5页面
            WebviewActivity.startActivityWithToken(SubMenuListActivity.this, clickedMenuListBean.getTarget(), clickedMenuListBean.getTitle(), loginSingleton.getToken().getToken());
        } else if ("native".equals(clickedMenuListBean.getAction())) {
            // A native "menulist" entry opens a new SubMenuListActivity one level down, on top of
            // this one. Other targets and actions do nothing.
            if ("menulist".equals(clickedMenuListBean.getTarget())) {// 打开二级菜单
                Intent intent = new Intent(this, SubMenuListActivity.class);
                intent.putExtra("title", clickedMenuListBean.getTitle());
                intent.putExtra("subid", clickedMenuListBean.getSubid());
                // Passing the token means the child screen makes its list request with it.
                intent.putExtra("token", loginSingleton.getToken().getToken());
                startActivity(intent);
            }
        }
    }

    /**
     * 打开新页面
     */
    private void launchPageWithOutAuth() {
        // Without login, web pages open without INTENT_PARAM_TOKEN. The child screen gets no
        // "token" extra, so its request is sent with a null token.
        if ("h5".equals(clickedMenuListBean.getAction())) {//打开h5页面
            WebviewActivity.startActivityWithoutToken(SubMenuListActivity.this, clickedMenuListBean.getTarget(), clickedMenuListBean.getTitle());
        } else if ("native".equals(clickedMenuListBean.getAction())) {
            if ("menulist".equals(clickedMenuListBean.getTarget())) {// 打开二级菜单
                Intent intent = new Intent(this, SubMenuListActivity.class);
                intent.putExtra("title", clickedMenuListBean.getTitle());
                intent.putExtra("subid", clickedMenuListBean.getSubid());
                startActivity(intent);
            }
        }
    }
}
