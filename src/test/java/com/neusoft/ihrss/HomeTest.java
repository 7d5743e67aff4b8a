/*
 * Robolectric tests of the home screen (MainActivity) and the menu screens it opens, run against
 * the test server and LOGIN storage that the base class provides. home() builds the activity and
 * waits until the function sections have loaded. section() finds a section by its title, and
 * clickItem() lays out a RecyclerView so that a row can be tapped. started() pops the next started
 * intent. A test that needs a logged-in header calls loginAs before home(), so the activity reads
 * the session when it starts. Some tests edit the server's person records first, so that the next
 * home() call loads different user types.
 */
package com.neusoft.ihrss;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.ihrss.activity.MainActivity;
import com.neusoft.ihrss.activity.MoreMenuListActivity;
import com.neusoft.ihrss.activity.SubMenuListActivity;
import com.neusoft.ihrss.activity.WebviewActivity;
import com.neusoft.ihrss.bean.AreaListBean;
import com.neusoft.si.facescan.view.activity.FSLoginActivity;
import com.neusoft.si.lib.lvrip.base.storage.StorageFactory;
import com.neusoft.si.lvlogin.manager.LoginManager;
import com.neusoft.si.lvlogin.singleton.LoginSingleton;
import com.neusoft.si.lvlogin.view.activity.LoginActivity;
import com.syrirex.jiuquan.ui.AEyeLoginActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home (but the message block), more menus, sub-menus. */
public class HomeTest extends ServerTestBase {

    /**
     * setup() takes the activity through create, start and resume. Sections arrive later from a
     * config load, so this returns only once func_layout has at least one child. Tests that call
     * section() straight away depend on that wait.
     */
    private MainActivity home() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.func_layout)).getChildCount() > 0);
        return main;
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView, and
     * NullPointerException if the id is absent from the layout.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each call removes one intent from the shadow's queue, so two calls in a row return different
     * starts. It returns null when nothing was started, which tests use to assert that a tap
     * opened nothing.
     */
    private static String started(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The section whose title is label. */
    private static View section(MainActivity main, String label) {
        // Checks the direct children of func_layout in order against the text of each child's
        // func_label_tv. The first match is returned, and null means no section has that title,
        // which is how the tests assert that a section is hidden.
        ViewGroup sections = main.findViewById(R.id.func_layout);
        for (int i = 0; i < sections.getChildCount(); i++) {
            View section = sections.getChildAt(i);
            if (label.equals(((TextView) section.findViewById(R.id.func_label_tv)).getText().toString())) {
                return section;
            }
        }
        return null;
    }

    /**
     * A RecyclerView binds no view holders until it has been measured and laid out. The 1000x2000
     * layout gives it room for the rows. A position outside the laid-out area has no holder, and
     * performClick would then fail with a NullPointerException.
     */
    private static void clickItem(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * With no session, the header asks the user to log in, and the right (logout) button is gone.
     */
    @Test
    public void headerShowsLoginPromptsWhenLoggedOut() throws Exception {
        MainActivity main = home();
        assertEquals(main.getString(R.string.please_login), text(main, R.id.name_tv));
        assertEquals(main.getString(R.string.welcome_info_login), text(main, R.id.welcome_tv));
        assertEquals(View.GONE, main.getRightBtn().getVisibility());
    }

    @Test
    public void headerShowsNameWhenLoggedIn() throws Exception {
        loginAs("620902195501011234");
        MainActivity main = home();
        // The name is filled from a user-info request after startup rather than in setup, so the
        // test waits for it instead of asserting at once.
        waitFor(() -> "张建国".equals(text(main, R.id.name_tv)));
        assertEquals(main.getString(R.string.welcome_info), text(main, R.id.welcome_tv));
        assertEquals(View.VISIBLE, main.getRightBtn().getVisibility());
    }

    @Test
    public void tappingNameLogsInAndShowsTheUser() throws Exception {
        MainActivity main = home();
        // While logged out, the name acts as a login link and starts LoginActivity.
        main.findViewById(R.id.name_tv).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));
        // The test stands in for the login screen: it stores a session, then reports success to
        // the current login agent, so that the same MainActivity updates its header.
        loginAs("620902195501011234");
        LoginManager.getAgent().onLoginSuccess(StorageFactory.getFactory("LOGIN"), true);
        waitFor(() -> "张建国".equals(text(main, R.id.name_tv)));
    }

    @Test
    public void logoutAsksFirstThenResetsTheSession() throws Exception {
        loginAs("620902195501011234");
        MainActivity main = home();
        // The button becomes visible only after the session is read, so the test waits before
        // clicking it.
        waitFor(() -> main.getRightBtn().getVisibility() == View.VISIBLE);
        main.getRightBtn().performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling the confirmation dialog must leave the session in place. The second click
        // opens a new dialog, which getLatestAlertDialog then returns.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(StorageFactory.getFactory("LOGIN").getSingleton(main, LoginSingleton.class).isLogin());
        main.getRightBtn().performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The logout finishes in work posted to the main looper, so the looper is drained before
        // the session and the header are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(StorageFactory.getFactory("LOGIN").getSingleton(main, LoginSingleton.class).isLogin());
        assertEquals(main.getString(R.string.please_login), text(main, R.id.name_tv));
    }

    /**
     * The banner has three pages. Page 0 opens the news H5 page, page 1 opens nothing, and page 2
     * opens a sub-menu list.
     */
    @Test
    public void bannerShowsImagesAndRoutesClicksButNo() throws Exception {
        MainActivity main = home();
        Banner banner = main.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The first child of the Banner is taken to be its ViewPager, and the page views are that
        // pager's children.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(android.widget.ImageView.ScaleType.FIT_XY, ((android.widget.ImageView) pager.getChildAt(0)).getScaleType());
        pager.getChildAt(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("INTENT_PARAM_URL").endsWith("/h5/news.html"));
        pager.getChildAt(1).performClick();
        assertNull(started(main));
        // By default a ViewPager keeps only the current page and its neighbours attached. Moving
        // to page 2 and draining the looper lets a third page view exist before it is clicked.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        pager.getChildAt(2).performClick();
        assertEquals(SubMenuListActivity.class.getName(), started(main));
    }

    @Test
    public void bannerPlaysWhileTheScreenShows() throws Exception {
        // Builds the activity directly instead of through home(), so the test keeps the controller
        // it needs for pause, stop and start.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = (ViewPager) ((Banner) controller.get().findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> pager.getAdapter() != null);
        // 2600 ms of looper time moves the autoplay exactly one page, from 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2600));
        assertEquals(1, pager.getCurrentItem());
        // After pause and stop, twice that time (5200 ms) must leave the pager on page 1. After
        // start, a further 2600 ms moves it on to page 2.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5200));
        assertEquals(1, pager.getCurrentItem());
        controller.start();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2600));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void certBlockOpensItsH5Page() throws Exception {
        MainActivity main = home();
        // The certification block is shown whether or not anyone is logged in, and its image opens
        // the certification guide page.
        assertEquals(View.VISIBLE, main.findViewById(R.id.cert_layout).getVisibility());
        assertEquals("养老待遇资格认证", text(main, R.id.certLabel));
        main.findViewById(R.id.img_cert).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertTrue(web.getStringExtra("INTENT_PARAM_URL").endsWith("/h5/cert-guide.html"));
    }

    @Test
    public void sectionsShowTheirGridAndMoreOpensTheWholeArea() throws Exception {
        MainActivity main = home();
        // The server config gives four sections. The service section's grid shows 4 entries, while
        // "more" passes the whole area with 5 menus, so the grid holds only part of the area.
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.func_layout)).getChildCount());
        View service = section(main, "社保服务");
        RecyclerView grid = service.findViewById(R.id.func_rv);
        assertEquals(4, grid.getAdapter().getItemCount());
        service.findViewById(R.id.more_tv).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreMenuListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("社保服务", more.getStringExtra("title"));
        assertEquals(5, ((AreaListBean) more.getSerializableExtra("data")).getMenulist().size());
        // A section whose menus all fit in the grid hides its "more" link.
        assertEquals(View.GONE, section(main, "企业职工认证").findViewById(R.id.more_tv).getVisibility());
    }

    @Test
    public void menuRoutingOpensPagesAndCertificationTargets() throws Exception {
        MainActivity main = home();
        RecyclerView service = section(main, "社保服务").findViewById(R.id.func_rv);
        clickItem(service, 0);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // A public menu opened while logged out carries no token extra.
        assertNull(web.getStringExtra("INTENT_PARAM_TOKEN"));
        clickItem(service, 1);
        // A menu that holds sub-menus opens a sub-menu list, passing its id as "subid".
        assertEquals("query", shadowOf(main).getNextStartedActivity().getStringExtra("subid"));

        clickItem((RecyclerView) section(main, "城乡居民认证").findViewById(R.id.func_rv), 0);
        // This target is started from the application context, not from the activity, so its
        // intent is read from the application's shadow.
        assertEquals(AEyeLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        clickItem((RecyclerView) section(main, "企业职工认证").findViewById(R.id.func_rv), 1);
        assertEquals(FSLoginActivity.class.getName(), started(main));

        // Item 2 needs a login. The tap first opens LoginActivity, and once success is reported
        // the pending page opens, carrying the new session's token.
        clickItem(service, 2);
        assertEquals(LoginActivity.class.getName(), started(main));
        LoginSingleton login = loginAs("620902195501011234");
        LoginManager.getAgent().onLoginSuccess(StorageFactory.getFactory("LOGIN"), true);
        // peekNextStartedActivity leaves the intent in the queue, so the next line can still take
        // it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        web = shadowOf(main).getNextStartedActivity();
        assertTrue(web.getStringExtra("INTENT_PARAM_URL").endsWith("/h5/personal.html"));
        assertEquals(login.getToken().getToken(), web.getStringExtra("INTENT_PARAM_TOKEN"));

    }

    @Test
    public void userTypeHidesTheSectionsTheUserHasNot() throws Exception {
        // This user's types on the server cover only the worker certification, so the resident and
        // civil-service sections drop out after the types load.
        loginAs("620902195501011234");
        MainActivity main = home();
        waitFor(() -> section(main, "机关事业认证") == null);
        assertNull(section(main, "城乡居民认证"));
        assertTrue(section(main, "企业职工认证") != null);
        assertEquals(View.GONE, main.findViewById(R.id.no_si_info_tv).getVisibility());

        ((com.fasterxml.jackson.databind.node.ObjectNode) server.people().find("620902195501011234").path("types")).put("zhigong", "1");
        // A new MainActivity is built because the first one has already applied the old types.
        // Once the record's worker type is changed to "1" (set on the unnumbered line above), no
        // section applies, and the no-SI tip shows instead.
        MainActivity none = home();
        waitFor(() -> none.findViewById(R.id.no_si_info_tv).getVisibility() == View.VISIBLE);
        assertEquals(none.getString(R.string.no_si_info), text(none, R.id.no_si_info_tv));
    }

    @Test
    public void severalRecordsHideAllThreeAndShowTheTip() throws Exception {
        ((com.fasterxml.jackson.databind.node.ObjectNode) server.people().find("620902196802025678").path("types")).put("jiguan", "0");
        // Before logging in, the second fixture person's civil-service type is set to "0". That
        // person then yields the several-records tip, and the two certification sections are
        // hidden.
        loginAs("620902196802025678");
        MainActivity main = home();
        waitFor(() -> main.findViewById(R.id.no_si_info_tv).getVisibility() == View.VISIBLE);
        assertEquals("对不起，您在城乡,职工系统中存在多条参保记录，请到经办机构处理后再试哦", text(main, R.id.no_si_info_tv));
        assertNull(section(main, "企业职工认证"));
        assertNull(section(main, "机关事业认证"));
        // A later config load rebuilds the sections; the three stay hidden and the tip shown.
        ViewGroup sections = main.findViewById(R.id.func_layout);
        // initData rebuilds the sections, so a different first child shows that the reload has
        // finished. The test then checks that the reload keeps the hiding and the tip.
        View before = sections.getChildAt(0);
        main.initData();
        waitFor(() -> sections.getChildAt(0) != before);
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_si_info_tv).getVisibility());
        assertNull(section(main, "机关事业认证"));
    }

    @Test
    public void backTwiceExits() throws Exception {
        // CertActivity is built first so that it is alive to receive the exit broadcast sent when
        // the home screen closes.
        android.app.Activity cert = Robolectric.buildActivity(com.neusoft.ihrss.activity.CertActivity.class).setup().get();
        MainActivity main = home();
        // The first back press only shows the logout tip. The second finishes MainActivity and
        // broadcasts the EXIT action.
        main.onBackPressed();
        assertEquals(main.getString(R.string.logout_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.neusoft.si.action.EXIT", broadcasts.get(broadcasts.size() - 1).getAction());
        // Draining the looper delivers the broadcast to receivers such as CertActivity's, which
        // then finish.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(cert.isFinishing());
    }

    @Test
    public void certScreenShowsItsThreeChoices() {
        // CertActivity stands alone here, with one button for each of the three certification
        // types.
        com.neusoft.ihrss.activity.CertActivity cert = Robolectric.buildActivity(com.neusoft.ihrss.activity.CertActivity.class).setup().get();
        assertEquals("企业职工", text(cert, R.id.employee_btn));
        assertEquals("城乡居民", text(cert, R.id.inhabitant_btn));
        assertEquals("机关事业", text(cert, R.id.organs_btn));
    }

    @Test
    public void moreMenusListTheAreaAndRoute() throws Exception {
        MainActivity main = home();
        section(main, "社保服务").findViewById(R.id.more_tv).performClick();
        // The intent that "more" started is reused, so its title and area extras reach
        // MoreMenuListActivity. Item 4 of the 5 opens the outlets H5 page.
        MoreMenuListActivity more = Robolectric.buildActivity(MoreMenuListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView grid = more.findViewById(R.id.func_rv);
        assertEquals(5, grid.getAdapter().getItemCount());
        clickItem(grid, 4);
        assertTrue(shadowOf(more).getNextStartedActivity().getStringExtra("INTENT_PARAM_URL").endsWith("/h5/outlets.html"));
    }

    @Test
    public void subMenusLoadFromServerAndNest() throws Exception {
        // The sub-menu list reads its title and "subid" extras. For "query" the server returns
        // three entries, and entry 2 nests a further list with "query_more".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubMenuListActivity.class)
                .putExtra("title", "社保查询").putExtra("subid", "query");
        SubMenuListActivity sub = Robolectric.buildActivity(SubMenuListActivity.class, intent).setup().get();
        RecyclerView list = sub.findViewById(R.id.rv);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        clickItem(list, 2);
        Intent nested = shadowOf(sub).getNextStartedActivity();
        assertEquals(SubMenuListActivity.class.getName(), nested.getComponent().getClassName());
        assertEquals("query_more", nested.getStringExtra("subid"));

        SubMenuListActivity missing = Robolectric.buildActivity(SubMenuListActivity.class,
                new Intent(intent).putExtra("subid", "none")).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有该菜单：none", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, missing.findViewById(R.id.no_data_tv).getVisibility());
    }
}
