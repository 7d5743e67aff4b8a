/*
 * Shows the menu entries of one area as a grid and opens the page each entry points to. The area
 * arrives as the serializable "data" extra; initParam takes its menu list, and initView sizes the
 * grid by the area's column count and binds a label and an image to each cell. A tap stores the
 * entry in clickedMenuListBean, and onMenuClick then launches at once or first runs the login flow
 * and launches on success. Both launchers read that stored entry, so it must be set before they
 * run. Entries with action "h5" open a web page; "native" entries with target "menulist" open
 * SubMenuListActivity.
 */
package com.neusoft.ihrss.activity;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.neusoft.ihrss.R;
import com.neusoft.ihrss.activity.adapter.BaseRecyclerAdapter;
import com.neusoft.ihrss.bean.AreaListBean;
import com.neusoft.ihrss.bean.MenuListBean;
import com.neusoft.ihrss.service.GlobalService;
import com.neusoft.ihrss.service.event.SendMsgEvent;
import com.neusoft.ihrss.util.GlideUtils;
import com.neusoft.ihrss.widget.BaseRecyclerHolder;
import com.neusoft.si.lib.lvrip.base.storage.IStorageFactory;
import com.neusoft.si.lib.lvrip.base.storage.StorageFactory;
import com.neusoft.si.lvlogin.agent.LoginAgent;
import com.neusoft.si.lvlogin.manager.LoginManager;
import com.neusoft.si.lvlogin.singleton.LoginSingleton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 显示更多菜单
 */
public class MoreMenuListActivity extends BaseActivity {

    @BindView(R.id.func_rv)
    RecyclerView recyclerView;

    private AreaListBean areaListBean = null;
    private List<MenuListBean> dataList = null;
    /**
     * Holds the entry from the latest tap. Both launch methods read it, including later from the
     * login success callback, so a second tap before login finishes replaces the entry that will
     * open.
     */
    private MenuListBean clickedMenuListBean = null;

    @Override
    protected void onCreateViewImpl() {
        setContentView(R.layout.activity_more_menulist);
    }

    @Override
    protected void initParam() {
        super.initParam();
        // initView reads areaListBean and dataList, so this extra must already be set when
        // initView runs.
        areaListBean = (AreaListBean) getIntent().getSerializableExtra("data");
        dataList = areaListBean.getMenulist();
    }

    @Override
    public void initView() {
        super.initView();
        initTitleAndBack(getIntent().getStringExtra("title"));
        // The span count is the area's X value: with X = 4, entries 0 to 3 fill the first row and
        // entry 4 starts the second. GridLayoutManager rejects a span count below 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,
                areaListBean.getX());
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        BaseRecyclerAdapter<MenuListBean> adapter = new BaseRecyclerAdapter<MenuListBean>(
                this, dataList, R.layout.activity_main_func_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, MenuListBean item,
                                int position, boolean isScrolling) {
                holder.setText(R.id.func_tv, item.getLabel());
                GlideUtils.getInstance().load(MoreMenuListActivity.this, item.getImgUrl(), (ImageView) holder.getView(R.id.func_iv));
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //为设置recyclerview的宽和高是固定的
        recyclerView.setHasFixedSize(true);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view,
                                    int position) {
                // Takes the entry from the list held by the clicked RecyclerView's adapter, so
                // position indexes the same list that was rendered.
                onMenuClick(((MenuListBean) ((BaseRecyclerAdapter) parent.getAdapter()).getList().get(position)));
            }
        });
    }

    private void onMenuClick(MenuListBean menuBean) {
        clickedMenuListBean = menuBean;
        // lv 0 launches directly and any positive lv goes through login first. A negative lv
        // matches neither branch, so the tap does nothing.
        if (menuBean.getLv() == 0) {// 不需要验证
            launchPageWithOutAuth();
        } else if (menuBean.getLv() > 0) {//需要验证
            LoginManager.run(MoreMenuListActivity.this, new LoginAgent() {
                @Override
                public void onLoginSuccess(IStorageFactory storageFactory, boolean isFirstUse) {
                    // The event is posted before launchPageWithAuth. It therefore goes out on
                    // every successful login from this screen, even when the entry's action
                    // matches no launch branch.
                    EventBus.getDefault().post(new SendMsgEvent(3));
                    launchPageWithAuth();
                }
            }, GlobalService.getLoginBuild());
        }
    }

    /**
     * 打开新页面并给上token
     */
    private void launchPageWithAuth() {
        // The token comes from the LoginSingleton in the storage named by the login build. This
        // method is called only from the login success callback, so the token is read after login
        // has succeeded.
        LoginSingleton loginSingleton = StorageFactory.getFactory(GlobalService.getLoginBuild().getStorageName()).getSingleton(this, LoginSingleton.class);
        if ("h5".equals(clickedMenuListBean.getAction())) {//打开h5页面
            // For h5 entries, target is used as the URL, and the token string is passed so
            // WebviewActivity can give it to the page.
            WebviewActivity.startActivityWithToken(MoreMenuListActivity.this, clickedMenuListBean.getTarget(), clickedMenuListBean.getTitle(), loginSingleton.getToken().getToken());
        } else if ("native".equals(clickedMenuListBean.getAction())) {
            // Only native entries whose target is "menulist" open anything; other native targets
            // and any other action are ignored.
            if ("menulist".equals(clickedMenuListBean.getTarget())) {// 打开二级菜单
                Intent intent = new Intent(this, SubMenuListActivity.class);
                intent.putExtra("title", clickedMenuListBean.getTitle());
                intent.putExtra("subid", clickedMenuListBean.getSubid());
                // The token extra lets the sub-list screen send the token with its request for
                // menu items.
                intent.putExtra("token", loginSingleton.getToken().getToken());
                startActivity(intent);
            }
        }
    }


    /**
     * 打开新页面
     */
    private void launchPageWithOutAuth() {
        // Routing is the same as in launchPageWithAuth but carries no token. The web page starts
        // with no INTENT_PARAM_TOKEN extra, and the sub-list screen gets no "token" extra, so its
        // token stays null.
        if ("h5".equals(clickedMenuListBean.getAction())) {//打开h5页面
            WebviewActivity.startActivityWithoutToken(MoreMenuListActivity.this, clickedMenuListBean.getTarget(), clickedMenuListBean.getTitle());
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
