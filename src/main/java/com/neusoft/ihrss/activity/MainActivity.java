/*
 * Home screen that builds a banner, a certificate header and a stack of menu-grid sections from
 * the first tab of a ConfigMenuDto, and switches its header and message area by login state. The
 * config first comes from the launching intent; getAppConfig then fetches a new one, saves it and
 * calls initView again, so every init method clears what it fills before refilling. When a login
 * is present, a sticky QueryUserInfoEvent runs push registration, the user-type query (which
 * removes sections by filter through menuMap) and the user-info fetch. Menu taps go through
 * onMenuClick, which either launches at once or runs the login flow first. The message area is
 * filled by the chain getHomeMsg, getPushMsgList, redrawHomeMsgLayout, with read state kept as a
 * serialized list of message ids.
 */
package com.neusoft.ihrss.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.syrirex.jiuquan.external.AEyeExternal;
import com.neusoft.ihrss.R;
import com.neusoft.ihrss.activity.adapter.BaseRecyclerAdapter;
import com.neusoft.ihrss.bean.AreaListBean;
import com.neusoft.ihrss.bean.ConfigMenuDto;
import com.neusoft.ihrss.bean.MenuListBean;
import com.neusoft.ihrss.bean.NewsListBean;
import com.neusoft.ihrss.bean.NewsListParamBean;
import com.neusoft.ihrss.bean.TabBean;
import com.neusoft.ihrss.constants.Constants;
import com.neusoft.ihrss.info.QueryUserInfoEvent;
import com.neusoft.ihrss.net.news.NewsInf;
import com.neusoft.ihrss.push.NewMsgEvent;
import com.neusoft.ihrss.push.PushMesNetInf;
import com.neusoft.ihrss.push.PushRegNetInf;
import com.neusoft.ihrss.push.bean.HomeMsgBean;
import com.neusoft.ihrss.push.bean.RegisterRequestBean;
import com.neusoft.ihrss.push.bean.RegisterResponseBean;
import com.neusoft.ihrss.service.GlobalService;
import com.neusoft.ihrss.service.event.SendMsgEvent;
import com.neusoft.ihrss.type.UserTypeBean;
import com.neusoft.ihrss.type.UserTypeNetInf;
import com.neusoft.ihrss.util.DateUitl;
import com.neusoft.ihrss.util.GlideImageLoader;
import com.neusoft.ihrss.util.GlideUtils;
import com.neusoft.ihrss.util.HttpsUtil;
import com.neusoft.ihrss.util.SerializeUtil;
import com.neusoft.ihrss.widget.BaseRecyclerHolder;
import com.neusoft.si.base.core.utils.StrUtil;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.lib.lvrip.base.netCtrl.adapter.ISRestAdapter;
import com.neusoft.si.lib.lvrip.base.netCtrl.callback.ISCallback;
import com.neusoft.si.lib.lvrip.base.netCtrl.helper.AuthTokenHelper;
import com.neusoft.si.lib.lvrip.base.storage.IStorageFactory;
import com.neusoft.si.lib.lvrip.base.storage.StorageFactory;
import com.neusoft.si.lvlogin.agent.LoginAgent;
import com.neusoft.si.lvlogin.bean.UserInfoDTO;
import com.neusoft.si.lvlogin.config.LoginRunConfig;
import com.neusoft.si.lvlogin.manager.LoginManager;
import com.neusoft.si.lvlogin.singleton.LoginSingleton;
import com.neusoft.si.lvlogin.util.DialogUtil;
import com.neusoft.si.lvrip.lib.manager.CommRipManager;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quarotra.fun.uupushlib.init.UUPushManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 * */
public class MainActivity extends BaseActivity {

    /**
     * Made visible only when the config holds a non-empty banner list; auto-play is stopped in
     * onStop and restarted in onStart.
     */
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.cert_label_iv)
    ImageView certLabelIv;
    @BindView(R.id.certLabel)
    TextView certLabel;
    @BindView(R.id.img_cert)
    ImageView imgCert;
    @BindView(R.id.cert_layout)
    LinearLayout certLayout;
    @BindView(R.id.func_layout)
    LinearLayout funcLayout;
    @BindView(R.id.message_1_layout)
    LinearLayout message1Layout;
    @BindView(R.id.message_2_layout)
    LinearLayout message2Layout;
    @BindView(R.id.more)
    LinearLayout more;
    @BindView(R.id.home_message_layout)
    RelativeLayout homeMessageLayout;

    /**
     * Bound here, but the code toggles the same view through findViewById(R.id.nodata); shown when
     * logged out or when neither message slot has content.
     */
    @BindView(R.id.nodata)
    TextView nodata;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.welcome_tv)
    TextView welcomeTv;
    @BindView(R.id.message_title_1)
    TextView messageTitle1;
    @BindView(R.id.message_itme_1)
    TextView messageItme1;
    @BindView(R.id.message_title_2)
    TextView messageTitle2;
    @BindView(R.id.message_itme_2)
    TextView messageItme2;
    /**
     * Notice shown when the user-type result has multiple types or excludes all three filtered
     * sections; hidden on logout.
     */
    @BindView(R.id.no_si_info_tv)
    TextView noSiInfoTv;
    /**
     * Unread dot, made visible by redrawHomeMsgLayout when a shown message id is not in the stored
     * read list; only the "more" click hides it again.
     */
    @BindView(R.id.unread_img)
    ImageView unreadImg;

    /**
     * Menu configuration read by initBanner, initCert and initFunc, which only ever look at tab 0;
     * it starts as the intent extra "config" and is replaced by each successful getAppConfig.
     */
    private ConfigMenuDto configDto;
    private LoginRunConfig loginConfig;
    private LoginSingleton loginSingleton;
    /**
     * Index-aligned with bannerUrlList so that a banner click position picks the matching bean;
     * initBanner swaps this reference for the area's own list.
     */
    private List<MenuListBean> bannerBeanList = new ArrayList<>();
    private List<String> bannerUrlList = new ArrayList<>();
    /**
     * True for 2000 ms after a back press; a second press inside that window exits.
     */
    private boolean doubleBackToExitPressedOnce;
    /**
     * Set only when push registration answers "OK" and reset on logout, so each QueryUserInfoEvent
     * registers at most once per login.
     */
    private boolean hasRegPushService = false;
    /**
     * Set once a definite user-type answer arrives; it stays false while a type is unconfirmed, so
     * a later QueryUserInfoEvent asks again.
     */
    private boolean hasQueryUserType = false;
    /**
     * Maps an area's filter string to its inflated section view so the user-type logic can remove
     * the "chengxiang", "jiguan" and "zhigong" sections; when two areas share a filter, only the
     * later one stays reachable by key.
     */
    private HashMap<String,View> menuMap = new HashMap<>();
    /**
     * Last tapped menu item; the launch methods read it, and getUserInfo with jumpType 2
     * re-dispatches it, so it must be set before either runs.
     */
    private MenuListBean clickedMenuListBean;

    private ImageView logoutbtn;
    /**
     * Cached user info; null means the next getUserInfo call fetches it, which is why onLogout
     * clears it.
     */
    private UserInfoDTO mUserInfoDTO;
    /**
     * Last user-type answer; null disables all type-based section removal and filtering.
     */
    private UserTypeBean userTypeBean = null;

    /**
     * Id of the push message shown in slot 1; redrawHomeMsgLayout only overwrites it when a
     * message is shown, so an older id can remain.
     */
    private String msg_id_1 = "";
    private String msg_id_2 = "";
    /**
     * Grid column count, overwritten by every "menulist" area that has items; after initFunc it
     * holds the value of the last such area.
     */
    private int x = 1;

    @Override
    protected void onCreateViewImpl() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initParam() {
        super.initParam();
        // loginConfig must be set here before any StorageFactory lookup, since every login check
        // reads its storage name.
        loginConfig = GlobalService.getLoginBuild();
        // May be null when the intent has no "config" extra; the init methods then build nothing
        // until getAppConfig succeeds.
        configDto = (ConfigMenuDto) getIntent().getSerializableExtra("config");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login record is re-read on every resume because login and logout happen through
        // other flows while this screen is paused.
        loginSingleton = StorageFactory.getFactory(loginConfig.getStorageName()).getSingleton(this, LoginSingleton.class);
        if (loginSingleton != null && loginSingleton.isLogin()) {
            //登录了
            EventBus.getDefault().postSticky(new QueryUserInfoEvent());
            //获取消息展现
            getHomeMsg();
        } else {
            //未登录
            //登出
            StorageFactory.getFactory(GlobalService.getLoginBuild().getStorageName()).resetSingleton(this);
            //显示内容
            nameTv.setText(getString(R.string.please_login));
            welcomeTv.setText(getString(R.string.welcome_info_login));
            // logoutbtn is assigned in initView, so this branch depends on initView having already
            // run.
            logoutbtn.setVisibility(View.GONE);
            noSiInfoTv.setVisibility(View.GONE);
            //显示空布局
            findViewById(R.id.nodata).setVisibility(View.VISIBLE);
            //隐藏消息布局
            findViewById(R.id.message_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the title and all config-driven sections from configDto; getAppConfig calls it
     * again after each fetch.
     */
    @Override
    public void initView() {
        initTitle(getResources().getString(R.string.app_name));
        logoutbtn = getRightBtn();
        logoutbtn.setImageResource(R.drawable.icon_logout);
        initBanner();
        initCert();
        initFunc();
    }

    private void initBanner() {
        // Requires tab 0 with a non-empty area list; otherwise nothing changes and any earlier
        // banner stays as it was.
        if (configDto != null && configDto.getTab() != null && configDto.getTab().size() > 0
                && configDto.getTab().get(0).getArealist() != null && configDto.getTab().get(0).getArealist().size() > 0) {
            List<AreaListBean> areaListBeans = configDto.getTab().get(0).getArealist();
            bannerUrlList.clear();
            bannerBeanList.clear();
            // Only the first area of type "bannerlist" with a non-null list is used; the loop
            // breaks after it.
            boolean bannerExited = false;
            for (AreaListBean bean : areaListBeans) {
                if ("bannerlist".equals(bean.getType()) && bean.getBannerlist() != null ) {
                    bannerExited = true;
                    for (MenuListBean b: bean.getBannerlist()){
                        bannerUrlList.add(b.getImgUrl());
                    }
                    bannerBeanList = bean.getBannerlist();
                    break;
                }
            }
            // Example: a banner list of 3 items gives 3 URLs and a visible, started banner; an
            // empty list sets bannerExited but leaves size 0, so the banner is left untouched.
            if(bannerExited && bannerUrlList.size() > 0){
                banner.setVisibility(View.VISIBLE);
                banner.setBannerStyle(1);
                banner.setImageLoader(new GlideImageLoader(ImageView.ScaleType.FIT_XY));
                banner.setImages(bannerUrlList);
                banner.setBannerAnimation(Transformer.DepthPage);
                banner.isAutoPlay(true);
                // Slides advance every 2500 ms.
                banner.setDelayTime(2500);
                banner.setIndicatorGravity(6);
                banner.start();
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // An item whose action is "no" is shown but does nothing on click.
                        if (!"no".equals(bannerBeanList.get(position).getAction())) {
                            onMenuClick(bannerBeanList.get(position));
                        }
                    }
                });
            }
        }
    }

    /**
     * Only the first "menu" area fills the certificate header; the layout becomes visible even
     * when that area has no menu, in which case the image gets no click handler.
     */
    private void initCert() {
        if (configDto != null && configDto.getTab() != null && configDto.getTab().size() > 0
                && configDto.getTab().get(0).getArealist() != null && configDto.getTab().get(0).getArealist().size() > 0) {
            for (AreaListBean bean : configDto.getTab().get(0).getArealist()) {
                if ("menu".equals(bean.getType())) {
                    certLabel.setText(bean.getLabel());
                    GlideUtils.getInstance().load(this, bean.getImgUrl(), certLabelIv);
                    if (bean.getMenu() != null) {
                        GlideUtils.getInstance().load(this, bean.getMenu().getImgUrl(), imgCert);
                        imgCert.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The whole condition holds only when the action is "h5": a
                                // "native" action fails the second clause, so for example action
                                // "native" with any target is never dispatched from here.
                                if (!("native".equals(bean.getMenu().getAction()) && "gansu_jiuquan_yang_lao".equals(bean.getMenu().getTarget()))
                                        && "h5".equals(bean.getMenu().getAction())) {
                                    onMenuClick(bean.getMenu());
                                }
                            }
                        });
                    }
                    certLayout.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    /**
     * Each "menulist" area becomes its own inflated section in funcLayout, in config order.
     */
    private void initFunc() {
        if (configDto != null && configDto.getTab() != null && configDto.getTab().size() > 0
                && configDto.getTab().get(0).getArealist() != null && configDto.getTab().get(0).getArealist().size() > 0) {
            // Clearing first keeps a second initView call from stacking duplicate sections and
            // stale map entries.
            funcLayout.removeAllViews();
            menuMap.clear();
            for (AreaListBean bean : configDto.getTab().get(0).getArealist()) {
                if ("menulist".equals(bean.getType())) {
                    View mainFunc = LayoutInflater.from(this).inflate(R.layout.activity_main_func, null);
                    // Areas without a filter cannot be removed by the user-type logic.
                    if(bean.getFilter() != null){
                        menuMap.put(bean.getFilter(),mainFunc);
                    }
                    LinearLayout funcLabelLayout = mainFunc.findViewById(R.id.func_label_layout);
                    if (bean.isShowTitle()) {
                        //显示标题
                        ImageView func_label_iv = mainFunc.findViewById(R.id.func_label_iv);
                        GlideUtils.getInstance().load(this, bean.getImgUrl(), func_label_iv);
                        TextView func_label_tv = mainFunc.findViewById(R.id.func_label_tv);
                        func_label_tv.setText(bean.getLabel());
                        TextView more_tv = mainFunc.findViewById(R.id.more_tv);
                        // The "more" link carries the whole area bean so MoreMenuListActivity can
                        // list every item, not just the truncated grid.
                        if (bean.isMore()) {
                            more_tv.setVisibility(View.VISIBLE);
                            more_tv.setTag(bean);
                            more_tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AreaListBean mbean = (AreaListBean) v.getTag();
                                    Intent intent = new Intent(MainActivity.this, MoreMenuListActivity.class);
                                    intent.putExtra("data", mbean);
                                    intent.putExtra("title", mbean.getLabel());
                                    startActivity(intent);
                                }
                            });
                        } else {
                            more_tv.setVisibility(View.GONE);
                        }
                        funcLabelLayout.setVisibility(View.VISIBLE);
                    } else {
                        funcLabelLayout.setVisibility(View.GONE);
                    }
                    // An area with no menu items is never added to funcLayout, although its view
                    // may already sit in menuMap.
                    if (bean.getMenulist() != null && bean.getMenulist().size() > 0) {
                        //显示图标
                        List<MenuListBean> mList = bean.getMenulist();
                        List<MenuListBean> aList = new ArrayList<>();
                        x = bean.getX();
                        int y = bean.getY();
                        // When "more" is on and y is positive, the grid shows at most x*y items.
                        // Example: x=4, y=2 with 11 items shows the first 8; with 5 items all 5
                        // show. With y of 0 or less, or without "more", the full list shows.
                        if (bean.isMore() && y > 0){
                            int mcount = x * y > mList.size()?mList.size():x*y;
                            for(int i=0;i<mcount;i++){
                                aList.add(mList.get(i));
                            }
                            mList = aList;
                        }
                        RecyclerView funcRv = mainFunc.findViewById(R.id.func_rv);
                        // GridLayoutManager rejects a span count below 1, so each area's X must be
                        // at least 1.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, x);
                        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                        funcRv.setLayoutManager(gridLayoutManager);
                        BaseRecyclerAdapter<MenuListBean> mAdapter = new BaseRecyclerAdapter<MenuListBean>(this, mList, R.layout.activity_main_func_item) {
                            @Override
                            public void convert(BaseRecyclerHolder holder, MenuListBean item, int position, boolean isScrolling) {
                                holder.setText(R.id.func_tv, item.getLabel());
                                GlideUtils.getInstance().load(MainActivity.this, item.getImgUrl(), (ImageView) holder.getView(R.id.func_iv));
                            }
                        };
                        funcRv.setAdapter(mAdapter);
                        funcRv.setItemAnimator(new DefaultItemAnimator());
                        funcRv.setHasFixedSize(true);
                        // Nested scrolling is off so the grid scrolls with the outer page instead
                        // of on its own.
                        funcRv.setNestedScrollingEnabled(false);
                        funcRv.setFocusable(false);
                        mAdapter.setTag(bean.getFilter());
                        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(RecyclerView parent, View itemView, int position) {
                                // The bean comes from the adapter's own list, so the position
                                // indexes the possibly truncated list shown in this grid.
                                BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) parent.getAdapter();
                                MenuListBean mbean = (MenuListBean) adapter.getList().get(position);
                                onMenuClick(mbean);
                            }
                        });
                        funcLayout.addView(mainFunc);
                        funcLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            // A rebuild re-adds every section, so the last user-type answer is applied again to
            // remove the excluded ones.
            reInitFuncByUserType();
        }
    }

    /**
     * Builds the same label-and-icon adapter as initFunc, with the same click dispatch, but sets
     * no tag or layout options.
     */
    private BaseRecyclerAdapter initAdapter(List<MenuListBean> mList){
        BaseRecyclerAdapter mAdapter = new BaseRecyclerAdapter<MenuListBean>(this, mList, R.layout.activity_main_func_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, MenuListBean item, int position, boolean isScrolling) {
                holder.setText(R.id.func_tv, item.getLabel());
                GlideUtils.getInstance().load(MainActivity.this, item.getImgUrl(), (ImageView) holder.getView(R.id.func_iv));
            }
        };
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) parent.getAdapter();
                MenuListBean mbean = (MenuListBean) adapter.getList().get(position);
                onMenuClick(mbean);
            }
        });
        return mAdapter;
    }

    @Override
    public void initData() {
        reInitData();
        getAppConfig();
    }

    /**
     * 获取配置信息
     */
    private void getAppConfig() {
        // A success with data caches the config under "config_file_name" and rebuilds the views; a
        // success with null data is ignored, and a failure only shows the error text.
        HttpsUtil.getAppConfig(this, new HttpsUtil.CallBack() {
            @Override
            public void onSuccess(int code, Object data, int actionType) {
                if (data != null) {
                    configDto = (ConfigMenuDto) data;
                    SerializeUtil.serializable(MainActivity.this, "config_file_name", configDto);
                    initView();
                }
            }

            @Override
            public void onFailure(NetErrorKind kind, String detailMsg, int actionType) {
                Toast.makeText(MainActivity.this, detailMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same logged-out display as onResume; the logged-in path relies on getUserInfo, which returns
     * early when info is already cached.
     */
    private void reInitData(){
        loginSingleton = StorageFactory.getFactory(loginConfig.getStorageName()).getSingleton(this, LoginSingleton.class);
        if (loginSingleton == null || !loginSingleton.isLogin()) {
            //未登录
            StorageFactory.getFactory(loginConfig.getStorageName()).resetSingleton(this);
            nameTv.setText(getString(R.string.please_login));
            welcomeTv.setText(getString(R.string.welcome_info_login));
            logoutbtn.setVisibility(View.GONE);
            noSiInfoTv.setVisibility(View.GONE);
            findViewById(R.id.nodata).setVisibility(View.VISIBLE);
            findViewById(R.id.message_layout).setVisibility(View.GONE);
        } else {
            //已登录
            getUserInfo(-1);
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        logoutbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    /**
     * 登录
     */
    private void login() {
        // Does nothing when already logged in; otherwise, after login succeeds, it loads the user
        // info and triggers the push, type and info queries.
        loginSingleton = StorageFactory.getFactory(loginConfig.getStorageName()).getSingleton(this, LoginSingleton.class);
        if (loginSingleton != null && loginSingleton.isLogin()) {
            // 已经登录
            return;
        }
        LoginManager.run(this, new LoginAgent() {
            @Override
            public void onLoginSuccess(IStorageFactory f, boolean isAutoLogin) {
                //获取用户信息
                getUserInfo(-1);
                //查询未读消息数和合法类型
                EventBus.getDefault().postSticky(new QueryUserInfoEvent());
            }
        }, GlobalService.getLoginBuild());
    }

    /**
     * 监听登出
     *
     * @param sendMsgEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(SendMsgEvent sendMsgEvent) {
        // A message of 2 is what logout() posts; clearing the cached info lets the next login
        // fetch fresh data, and initData resets the header and reloads the config.
        if (sendMsgEvent.getMsg() == 2) {
            mUserInfoDTO = null;
            initData();
        }
    }

    /**
     * jumpType -1 only refreshes the header; 2 additionally re-dispatches clickedMenuListBean once
     * the info arrives. It does nothing when logged out or when info is already cached.
     */
    private void getUserInfo(int jumpType){
        loginSingleton = StorageFactory.getFactory(loginConfig.getStorageName()).getSingleton(this, LoginSingleton.class);
        if (loginSingleton != null && loginSingleton.isLogin() && mUserInfoDTO == null) {
            HttpsUtil.getUserInfo(this, loginSingleton.getToken().getToken(), jumpType, new HttpsUtil.CallBack() {
                @Override
                public void onSuccess(int code, Object data, int actionType) {
                    // Each successful info load also refetches the config, which rebuilds every
                    // config-driven section through initView.
                    getAppConfig();
                    mUserInfoDTO = (UserInfoDTO) data;
                    loginSingleton.setInfoDTO(mUserInfoDTO);
                    // An empty or missing name shows as blank text.
                    nameTv.setText(StrUtil.isNotEmpty(mUserInfoDTO.getName()) ? mUserInfoDTO.getName() : "");
                    welcomeTv.setText(getString(R.string.welcome_info));
                    logoutbtn.setVisibility(View.VISIBLE);
                    if(jumpType == 2){
                        onMenuClick(clickedMenuListBean);
                    }
                }

                @Override
                public void onFailure(NetErrorKind kind, String detailMsg, int actionType) {
                    nameTv.setText(getString(R.string.please_login));
                    welcomeTv.setText(getString(R.string.welcome_info_login));
                    logoutbtn.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 城乡认证
     */
    private void cxrz() {
        AEyeExternal.getInstance().init(getApplication()).aEyeStartRecognition();
    }

    /**
     * 菜单点击
     */
    private void onMenuClick(MenuListBean item){
        // lv 0 launches without login, a positive lv runs the login flow first, and a negative lv
        // does nothing. Example: lv 1 with no cached info calls getUserInfo(2), whose success
        // calls this method again; the info is then cached, so launchPageWithAuth runs.
        clickedMenuListBean = item;
        if(item.getLv() == 0){
            //无需登录
            launchPageWithOutAuth();
        }else if(item.getLv() > 0){
            //需登录
            LoginManager.run(this, new LoginAgent() {
                @Override
                public void onLoginSuccess(IStorageFactory f, boolean isAutoLogin) {
                    //查询未读消息数和合法类型
                    EventBus.getDefault().postSticky(new QueryUserInfoEvent());
                    if(mUserInfoDTO == null){
                        //获取用户信息
                        getUserInfo(2);
                    }else{
                        //已经有用户信息，直接启动
                        launchPageWithAuth();
                    }
                }
            }, GlobalService.getLoginBuild());
        }
    }

    /**
     * Same dispatch as onMenuClick(MenuListBean), but first drops the tap when the user type lacks
     * the section named by mfilter. Example: mfilter "jiguan" with hasJG() false returns at once;
     * a null userTypeBean skips the check.
     */
    private void onMenuClick(MenuListBean item, String mfilter){
        clickedMenuListBean = item;
        if(userTypeBean != null) {
            if(!userTypeBean.hasCX() && mfilter != null && mfilter.equalsIgnoreCase("chengxiang")){
                return;
            }else if(!userTypeBean.hasJG() && mfilter != null && mfilter.equalsIgnoreCase("jiguan")){
                return;
            }else if(!userTypeBean.hasZG() && mfilter != null && mfilter.equalsIgnoreCase("zhigong")){
                return;
            }
        }
        if(item.getLv() == 0){
            //无需登录
            launchPageWithOutAuth();
        }else if(item.getLv() > 0){
            //需登录
            LoginManager.run(this, new LoginAgent() {
                @Override
                public void onLoginSuccess(IStorageFactory f, boolean isAutoLogin) {
                    //查询未读消息数和合法类型
                    EventBus.getDefault().postSticky(new QueryUserInfoEvent());
                    if(mUserInfoDTO == null){
                        //获取用户信息
                        getUserInfo(2);
                    }else{
                        //已经有用户信息，直接启动
                        launchPageWithAuth();
                    }
                }
            }, GlobalService.getLoginBuild());
        }
    }

    /**
     * Dispatches on the action and then the target, passing the login token; an unknown action or
     * target does nothing. It needs clickedMenuListBean set and a token present.
     */
    private void launchPageWithAuth(){
        loginSingleton = StorageFactory.getFactory(loginConfig.getStorageName()).getSingleton(this, LoginSingleton.class);
        if("h5".equals(clickedMenuListBean.getAction())){
            //webview
            WebviewActivity.startActivityWithToken(MainActivity.this, clickedMenuListBean.getTarget(), clickedMenuListBean.getTitle(),
                    loginSingleton.getToken().getToken());
        }else if("native".equals(clickedMenuListBean.getAction())){
            if ("menulist".equals(clickedMenuListBean.getTarget())) {
                Intent intent = new Intent(MainActivity.this, SubMenuListActivity.class);
                intent.putExtra("title", clickedMenuListBean.getTitle());
                intent.putExtra("subid", clickedMenuListBean.getSubid());
                intent.putExtra("token", loginSingleton.getToken().getToken());
                startActivity(intent);
            } else if ("jiu_quan_cheng_xiang_ren_zheng".equals(clickedMenuListBean.getTarget())) {
                cxrz();
            } else if ("jiu_quan_zhi_gong_ren_zheng".equals(clickedMenuListBean.getTarget())) {
                ihrss(Constants.REGION_ZG, Constants.SCOPE_ZG);
            } else if ("jiu_quan_gong_shang_ren_zheng".equals(clickedMenuListBean.getTarget())) {
                ihrss(Constants.REGION_GS, Constants.SCOPE_GS);
            }else if ("jiu_quan_yi_shu_ren_zheng".equals(clickedMenuListBean.getTarget())) {
                ihrss(Constants.REGION_YS, Constants.SCOPE_YS);
            }else if ("jiu_quan_ji_guan_ren_zheng".equals(clickedMenuListBean.getTarget())) {
                ihrss(Constants.REGION_JG, Constants.SCOPE_JG);
            }
        }
    }

    /**
     * Same targets as launchPageWithAuth, but no token is passed to the web view or the sub-menu
     * screen.
     */
    private void launchPageWithOutAuth(){
        if ("h5".equals(clickedMenuListBean.getAction())) {
            WebviewActivity.startActivityWithoutToken(MainActivity.this, clickedMenuListBean.getTarget(),
                    clickedMenuListBean.getTitle());
        } else if ("native".equals(clickedMenuListBean.getAction())) {
            if ("menulist".equals(clickedMenuListBean.getTarget())) {
                Intent intent = new Intent(MainActivity.this, SubMenuListActivity.class);
                intent.putExtra("title", clickedMenuListBean.getTitle());
                intent.putExtra("subid", clickedMenuListBean.getSubid());
                startActivity(intent);
            } else if ("jiu_quan_cheng_xiang_ren_zheng".equals(clickedMenuListBean.getTarget())) {
                cxrz();
            } else if ("jiu_quan_zhi_gong_ren_zheng".equals(clickedMenuListBean.getTarget())) {
                ihrss(Constants.REGION_ZG, Constants.SCOPE_ZG);
            } else if ("jiu_quan_gong_shang_ren_zheng".equals(clickedMenuListBean.getTarget())) {
                ihrss(Constants.REGION_GS, Constants.SCOPE_GS);
            }else if ("jiu_quan_yi_shu_ren_zheng".equals(clickedMenuListBean.getTarget())) {
                ihrss(Constants.REGION_YS, Constants.SCOPE_YS);
            }else if ("jiu_quan_ji_guan_ren_zheng".equals(clickedMenuListBean.getTarget())) {
                ihrss(Constants.REGION_JG, Constants.SCOPE_JG);
            }
        }
    }

    /**
     * The first press shows the tip and arms the flag; a second press within 2000 ms sends the
     * exit broadcast and calls super. Each press posts its own reset 2000 ms later.
     */
    @Override
    public void onBackPressed() {

        if (doubleBackToExitPressedOnce) {
            Intent intent = new Intent();
            intent.setAction("com.neusoft.si.action.EXIT");
            sendBroadcast(intent);
            super.onBackPressed();
        }

        final Toast toast = Toast.makeText(this, getString(R.string.logout_tip), Toast.LENGTH_SHORT);
        // On the exiting press the flag is already true, so the tip is not shown again.
        if (!doubleBackToExitPressedOnce) {
            toast.show();
        }

        doubleBackToExitPressedOnce = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);

    }

    /**
     * Tapping the name or welcome text starts the login flow.
     */
    @OnClick({R.id.name_tv, R.id.welcome_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.name_tv:
            case R.id.welcome_tv:
                login();
                break;
        }
    }

    private void logout() {
        // Confirming clears the push and user-type state, wipes the stored login and posts
        // SendMsgEvent(2); cancelling only closes the dialog.
        DialogUtil.showDialog(MainActivity.this,
                getString(R.string.logout_dialog_title),
                getString(R.string.logout_dialog_content),
                R.string.app_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //logout
                        hasRegPushService = false;
                        hasQueryUserType = false;
                        noSiInfoTv.setVisibility(View.GONE);
                        userTypeBean = null;
                        dialog.dismiss();
                        // The stored login is reset before the event is posted, so onLogout's
                        // initData already sees the logged-out state.
                        StorageFactory.getFactory(loginConfig.getStorageName()).resetSingleton(MainActivity.this);
                        EventBus.getDefault().post(new SendMsgEvent(2));
                    }
                })
                .setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-play resumes only when a banner was actually built with images.
        if (banner != null && bannerUrlList != null && bannerUrlList.size() > 0) {
            banner.startAutoPlay();
        }
    }

    /**
     * 绑定推送系统
     */
    private void bindPushService(){
        // Runs once per login and needs a token; the token goes in an "access" cookie, and the
        // device's push registration id is sent under a fixed platform string.
        loginSingleton = StorageFactory.getFactory(loginConfig.getStorageName()).getSingleton(this, LoginSingleton.class);
        if(hasRegPushService){
            return;
        }
        if(loginSingleton == null || loginSingleton.getToken() == null || loginSingleton.getToken().getToken() == null){
            return;
        }
        PushRegNetInf netInf = new ISRestAdapter<>(this, "api.example:10443", PushRegNetInf.class)
                .setCookie(AuthTokenHelper.loadHttpCookie(
                        "access",
                        loginSingleton.getToken().getToken(),
                        "api.example:10443"))
                .create();
        if (netInf == null){
            return;
        }
        RegisterRequestBean reqBean = new RegisterRequestBean();
        reqBean.setPlatform("jpush");
        reqBean.setToken(UUPushManager.getRegistrationID(this));
        netInf.register(reqBean).enqueue(new ISCallback<RegisterResponseBean>(this, RegisterResponseBean.class) {
            @Override
            public void onSuccess(int code, RegisterResponseBean object) {
                // Only an "OK" answer marks the device registered; any other answer or a failure
                // leaves the flag false, so the next QueryUserInfoEvent tries again.
                if(object != null && object.getRet() != null && object.getRet().equals("OK")){
                    hasRegPushService = true;
                }
            }

            @Override
            public void onFailure(NetErrorKind kind, String info) {

            }
        });
    }

    /**
     * 获取推送消息位
     */
    private void getHomeMsg(){
        // Needs a token; the result, which may be null, goes to getPushMsgList, and a failure
        // leaves the message area as it was.
        loginSingleton = StorageFactory.getFactory(loginConfig.getStorageName()).getSingleton(this, LoginSingleton.class);
        if(loginSingleton == null || loginSingleton.getToken() == null || loginSingleton.getToken().getToken() == null){
            return;
        }
        PushMesNetInf netInf = new ISRestAdapter<>(this, "api.example:10443", PushMesNetInf.class)
                .setCookie(AuthTokenHelper.loadHttpCookie(
                        "access",
                        loginSingleton.getToken().getToken(),
                        "api.example:10443"))
                .create();
        if (netInf == null){
            return;
        }
        netInf.home(2).enqueue(new ISCallback<HomeMsgBean>(this, HomeMsgBean.class) {
            @Override
            public void onSuccess(int code, HomeMsgBean object) {
                //获取消息列表
                getPushMsgList(object);
            }

            @Override
            public void onFailure(NetErrorKind kind, String info) {

            }
        });
    }

    /**
     * 获取推送消息
     */
    private void getPushMsgList(HomeMsgBean homeMsgBean){
        // Uses the loginSingleton that getHomeMsg has just refreshed rather than reading storage
        // again.
        if(loginSingleton == null || loginSingleton.getToken() == null || loginSingleton.getToken().getToken() == null){
            return;
        }
        NewsInf netInf = new ISRestAdapter<>(this, "api.example:10443", NewsInf.class)
                .setCookie(AuthTokenHelper.loadHttpCookie(
                        "access",
                        loginSingleton.getToken().getToken(),
                        "api.example:10443"))
                .create();
        if (netInf == null){
            return;
        }
        NewsListParamBean bean = new NewsListParamBean();
        bean.setType("");
        bean.setKeyword("");
        bean.setCategory("");
        // Page 1 with page size 1 and empty filters fetches only the newest news item for slot 2.
        bean.setPageNo("1");
        bean.setPageSize("1");
        HttpsUtil.getNewsList(this,loginSingleton.getToken().getToken(), 0, bean, new HttpsUtil.CallBack() {
            @Override
            public void onSuccess(int code, Object data, int actionType) {
                NewsListBean list = (NewsListBean)data;
                redrawHomeMsgLayout(homeMsgBean, list);
            }

            @Override
            public void onFailure(NetErrorKind kind, String detailMsg, int actionType) {
                // A news failure still redraws with the push message alone, so slot 1 is not lost.
                redrawHomeMsgLayout(homeMsgBean, null);
            }
        });
    }

    /**
     * The read list is deserialized from "msg_file_name"; a missing file, an empty list or any
     * error counts as unread.
     */
    private boolean isRead(String msgid){
        try {
            List<String> mList = (List<String>) SerializeUtil.unSerializable(this, "msg_file_name");
            if(mList != null && !mList.isEmpty() && mList.contains(msgid)){
                return true;
            }else {
                return false;
            }
        }catch (Throwable throwable){

        }
        return false;
    }

    /**
     * Appends the two currently shown ids when non-empty and not already present, then writes the
     * list back; errors are swallowed, so the dot may come back later.
     */
    private boolean cachMsgId(){
        try {
            List<String> mList = (List<String>) SerializeUtil.unSerializable(this, "msg_file_name");
            if(mList == null){
                mList = new ArrayList<>();
            }
            if(!TextUtils.isEmpty(msg_id_1) && !mList.contains(msg_id_1)){
                mList.add(msg_id_1);
            }
            if(!TextUtils.isEmpty(msg_id_2) && !mList.contains(msg_id_2)){
                mList.add(msg_id_2);
            }
            SerializeUtil.serializable(this, "msg_file_name", mList);
        }catch (Throwable throwable){

        }
        return false;
    }

    /**
     * 获取用户类型
     */
    private void queryUserType(){
        // Skipped once a definite answer is in; otherwise it needs a token and sends it in an
        // "access" cookie.
        loginSingleton = StorageFactory.getFactory(loginConfig.getStorageName()).getSingleton(this, LoginSingleton.class);
        if(hasQueryUserType){
            return;
        }
        if(loginSingleton == null || loginSingleton.getToken() == null || loginSingleton.getToken().getToken() == null){
            return;
        }
        UserTypeNetInf netInf = new ISRestAdapter<>(this, "api.example:10443", UserTypeNetInf.class)
                .setCookie(AuthTokenHelper.loadHttpCookie(
                        "access",
                        loginSingleton.getToken().getToken(),
                        "api.example:10443"))
                .create();
        if (netInf == null){
            return;
        }
        netInf.queryType().enqueue(new ISCallback<UserTypeBean>(this, UserTypeBean.class) {
            @Override
            public void onSuccess(int code, UserTypeBean object) {
                if(object != null){
                    // With multiple types, all three filtered sections are removed and the
                    // server's tip text is shown.
                    if(object.hasMultiType()){
                        hasQueryUserType = true;
                        userTypeBean = object;
                        funcLayout.removeView(menuMap.get("chengxiang"));
                        funcLayout.removeView(menuMap.get("jiguan"));
                        funcLayout.removeView(menuMap.get("zhigong"));
                        noSiInfoTv.setText(object.getTipMessage());
                        noSiInfoTv.setVisibility(View.VISIBLE);
                    }else if(object.hasUnConfirmType()){
                        //存在未确认类型时，允许再次查询
                        userTypeBean = object;
                        reInitFuncByUserType();
                    }else{
                        hasQueryUserType = true;
                        userTypeBean = object;
                        reInitFuncByUserType();
                    }
                }
            }

            @Override
            public void onFailure(NetErrorKind kind, String info) {

            }
        });
    }

    private void reInitFuncByUserType(){
        if(userTypeBean != null && funcLayout != null && menuMap != null){
            // With multiple types all three sections stay removed and the tip stays shown, as
            // queryUserType first set them.
            boolean multiType = userTypeBean.hasMultiType();
            // Example without multiple types: hasCX true, hasJG false, hasZG false removes two
            // sections, giving count 2, so the notice is hidden.
            int count = 0;
            if(multiType || !userTypeBean.hasCX()){
                count++;
                funcLayout.removeView(menuMap.get("chengxiang"));
            }

            if(multiType || !userTypeBean.hasJG()){
                count++;
                funcLayout.removeView(menuMap.get("jiguan"));
            }
            if(multiType || !userTypeBean.hasZG()){
                count++;
                funcLayout.removeView(menuMap.get("zhigong"));
            }

            // Otherwise count reaches 3 only when the user has none of the three types. In that
            // case the no-info notice shows instead.
            if(multiType){
                noSiInfoTv.setText(userTypeBean.getTipMessage());
                noSiInfoTv.setVisibility(View.VISIBLE);
            }else if(count == 3){
                noSiInfoTv.setVisibility(View.VISIBLE);
            }else{
                noSiInfoTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Slot 1 shows the first push content and slot 2 the newest news item; this method only ever
     * turns the unread dot on, never off.
     */
    private void redrawHomeMsgLayout(HomeMsgBean msgBean, NewsListBean newsListBean){
        boolean hasMsg = false;
        if(msgBean != null && msgBean.getContent() != null && !msgBean.getContent().isEmpty()){
            hasMsg = true;
            message1Layout.setVisibility(View.VISIBLE);
            HomeMsgBean.ContentBean bean = msgBean.getContent().get(0);
            messageTitle1.setText(bean.getTitle());
            // Push times are parsed as "yyyy-MM-dd HH:mm:ss" and news times as "yyyy-MM-dd" before
            // formatting.
            messageItme1.setText(DateUitl.getFormatTime(DateUitl.toUnixTime(bean.getCreatedAt(), "yyyy-MM-dd HH:mm:ss")));
            this.msg_id_1 = bean.getMsg_id();
            if(!isRead(msg_id_1)){
                unreadImg.setVisibility(View.VISIBLE);
            }
        }else{
            message1Layout.setVisibility(View.GONE);
        }

        if(newsListBean != null && newsListBean.getList() != null && !newsListBean.getList().isEmpty()){
            hasMsg = true;
            message2Layout.setVisibility(View.VISIBLE);
            NewsListBean.ListBean bean = newsListBean.getList().get(0);
            messageTitle2.setText(bean.getTitle());
            messageItme2.setText(DateUitl.getFormatTime(DateUitl.toUnixTime(bean.getTime(), "yyyy-MM-dd")));
            this.msg_id_2 = bean.getId();
            if(!isRead(msg_id_2)){
                unreadImg.setVisibility(View.VISIBLE);
            }
        }else{
            message2Layout.setVisibility(View.GONE);
        }

        // When neither slot has content, the empty view replaces the whole message area.
        if(hasMsg){
            findViewById(R.id.nodata).setVisibility(View.GONE);
            findViewById(R.id.message_layout).setVisibility(View.VISIBLE);


        }else{
            findViewById(R.id.nodata).setVisibility(View.VISIBLE);
            findViewById(R.id.message_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Requires login; it then marks the shown ids read, hides the dot, opens the message list and
     * refreshes user info and the queries.
     */
    @OnClick(R.id.more)
    public void onClick() {
        LoginManager.run(this, new LoginAgent() {
            @Override
            public void onLoginSuccess(IStorageFactory f, boolean isAutoLogin) {
                // Ids are cached before the list opens, so a later redraw of the same messages
                // does not show the dot again.
                cachMsgId();
                unreadImg.setVisibility(View.GONE);
                Intent intent = new Intent(MainActivity.this, MessageListActivity.class);
                startActivity(intent);
                //获取用户信息
                getUserInfo(-1);
                //查询未读消息数和合法类型
                EventBus.getDefault().postSticky(new QueryUserInfoEvent());
            }
        }, GlobalService.getLoginBuild());
    }

    /**
     *
     * 身份认证
     * @param region 认证区域
     * @param scope 认证范围
     */
    private void ihrss(final String region, final String scope) {
        // Passes region and scope to the authentication call with the shown face-type constant and
        // a null final argument.
        CommRipManager.authenticate(MainActivity.this, region, scope, CommRipManager.FACE_TYPE_BAIDU, null);
    }

    /**
     * 新消息提醒
     * @param newMsgEvent
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onNewMsgEvent(NewMsgEvent newMsgEvent){
        //显示消息
        getHomeMsg();
    }

    /**
     * 查询用户信息
     * @param queryUserInfoEvent
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onQueryUserInfoEvent(QueryUserInfoEvent queryUserInfoEvent){
        //绑定推送系统
        bindPushService();
        //查询用户类型
        queryUserType();
        //用户信息
        if(mUserInfoDTO == null) {
            getUserInfo(-1);
        }
    }

    private void toCertActivity(){
    }
}
