/*
 * Robolectric tests drive the message features against the test server from ServerTestBase. They
 * cover the home page's message block and unread marker, DateUitl's relative time across a year
 * boundary, paging in both message-centre tabs, the detail screen for known and unknown news ids,
 * push registration at login, and the push receiver's reaction to three intent actions. Most tests
 * call loginAs, build an activity and then use waitFor to poll until asynchronous server replies
 * reach the views.
 */
package com.neusoft.ihrss;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.ihrss.activity.MainActivity;
import com.neusoft.ihrss.activity.MessageDetailActivity;
import com.neusoft.ihrss.activity.MessageListActivity;
import com.neusoft.ihrss.push.JiuQuanReceiver;
import com.neusoft.ihrss.util.DateUitl;
import com.neusoft.si.base.ui.view.pull2fresh.PullToRefreshBase;
import com.neusoft.si.base.ui.view.pull2fresh.PullToRefreshListView;

import net.quarotra.fun.uupushlib.init.UUPushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home messages, message centre, message detail, push. */
public class MessagesTest extends ServerTestBase {

    /**
     * ID number used for every login here; it is also the key for the server's stored push
     * registration.
     */
    private static final String ZHANG = "620902195501011234";

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not in the activity's layout.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays the list out on a 480x800 screen and drags a finger from fromY to toY. */
    private static void drag(PullToRefreshListView view, float fromY, float toY) {
        // Runs pending main-looper work, such as adapter updates, before layout so the list has
        // its current rows when it is touched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The inner ListView is given an explicit 700 px height, and the outer view is then
        // measured and laid out at 480x800, so the touch coordinates fall inside the list.
        view.getRefreshableView().layout(0, 0, 480, 700);
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        // All four events share down time t, so they form one gesture. Event times step by 50 ms,
        // and the middle MOVE gives the pull handler a point between start and end.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void homeBlockShowsLatestMessageAndNewsAndClearsUnreadOnOpen() throws Exception {
        loginAs(ZHANG);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The second row becomes visible only after the news reply arrives, so waiting on it
        // covers both the message and news loads.
        waitFor(() -> main.findViewById(R.id.message_2_layout).getVisibility() == View.VISIBLE);
        assertEquals("社保业务办理提醒（12）", text(main, R.id.message_title_1));
        // The expected value is built through the same DateUitl calls because getFormatTime's text
        // depends on the current time, so a fixed string would go stale.
        assertEquals(DateUitl.getFormatTime(DateUitl.toUnixTime("2026-01-13 09:12:00", "yyyy-MM-dd hh:mm:ss")),
                text(main, R.id.message_itme_1));
        assertEquals("酒泉市社保政策解读第12期", text(main, R.id.message_title_2));
        assertEquals(View.VISIBLE, main.findViewById(R.id.unread_img).getVisibility());

        View more = main.findViewById(R.id.more);
        View header = (View) more.getParent();
        // Converts the centre of "more" into the block's coordinates by adding the header's offset
        // in the block to more's offset in the header. This holds only while the header is a
        // direct child of the block. Example: header left 0, more left 400, width 80 gives x =
        // 440.
        float x = header.getLeft() + more.getLeft() + more.getWidth() / 2f;
        float y = header.getTop() + more.getTop() + more.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View block = main.findViewById(R.id.home_message_layout);
        // The gesture goes to the block rather than calling performClick, so normal hit testing
        // must route it to the view at that point.
        block.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        block.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the click's posted work run before the unread marker and the started activity are
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.unread_img).getVisibility());
        assertEquals(MessageListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A fresh MainActivity shows that clearing the unread marker persists beyond the first
        // instance.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> again.findViewById(R.id.message_2_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.unread_img).getVisibility());
    }

    @Test
    public void monthsAreCountedAcrossTheYearBoundary() {
        // Picks a "then" in the previous year. In January it is November 15, otherwise December
        // 31, so the month gap is always at least two. clear() zeroes minutes, seconds and
        // milliseconds so the timestamp is exact.
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.clear();
        if (now.get(Calendar.MONTH) == Calendar.JANUARY) {
            then.set(now.get(Calendar.YEAR) - 1, Calendar.NOVEMBER, 15, 12, 0, 0);
        } else {
            then.set(now.get(Calendar.YEAR) - 1, Calendar.DECEMBER, 31, 12, 0, 0);
        }
        // Month gap across the year boundary. Example: now March (2), then December (11): 2 + 12 -
        // 11 = 3. In January: 0 + 12 - 10 = 2.
        int months = now.get(Calendar.MONTH) + 12 - then.get(Calendar.MONTH);
        // getFormatTime takes Unix seconds as a string, hence the division by 1000.
        String shown = DateUitl.getFormatTime(String.valueOf(then.getTimeInMillis() / 1000));
        Calendar yearLater = (Calendar) then.clone();
        yearLater.add(Calendar.YEAR, 1);
        // One year after "then", moved to midnight of that day. While now is not after it the
        // relative "N months ago" form is expected; after it, the full year-month-day date is
        // expected.
        yearLater.set(Calendar.HOUR_OF_DAY, 0);
        if (!now.after(yearLater)) {
            assertEquals(months + "个月前", shown);
        } else {
            assertEquals(new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(then.getTime()), shown);
        }
    }

    @Test
    public void messageCentrePagesBothTabsAndOpensNews() throws Exception {
        loginAs(ZHANG);
        MessageListActivity centre = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        PullToRefreshListView list = centre.findViewById(R.id.listView);
        ListView rows = list.getRefreshableView();
        // The first page holds 10 rows, and BOTH mode allows a pull at either end.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 10);
        assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());

        // Selecting the last row puts the list at its end, so the upward drag is a pull from the
        // end that loads the next page. Reaching 12 rows and switching to PULL_FROM_START shows
        // the second page held 2 rows and ended paging.
        rows.setSelection(9);
        drag(list, 700, 100);
        waitFor(() -> rows.getAdapter().getCount() == 12);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());

        // Pulling down from the top reloads the list back to the single first page of 10.
        rows.setSelection(0);
        drag(list, 100, 700);
        waitFor(() -> rows.getAdapter().getCount() == 10);

        // Switches to the news tab, whose list also starts at 10 items. Item 0 is issue 12, and
        // the click on position 3 must pass id "n09".
        centre.findViewById(R.id.rb2).performClick();
        assertEquals(View.VISIBLE, centre.findViewById(R.id.divider2).getVisibility());
        waitFor(() -> rows.getAdapter().getCount() == 10 && ((com.neusoft.ihrss.bean.NewsListBean.ListBean)
                rows.getAdapter().getItem(0)).getTitle().equals("酒泉市社保政策解读第12期"));
        rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, rows.getAdapter().getItemId(3));
        Intent detail = shadowOf(centre).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n09", detail.getStringExtra("id"));
    }

    @Test
    public void messageDetailShowsTheNewsOrTheServerMessage() throws Exception {
        loginAs(ZHANG);
        // Known id "n05" fills title, date and content. Unknown "n99" only raises the "news does
        // not exist" toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class).putExtra("id", "n05");
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        waitFor(() -> text(detail, R.id.title).length() > 0);
        assertEquals("酒泉市社保政策解读第5期", text(detail, R.id.title));
        assertEquals("2026-06-06", text(detail, R.id.time));
        assertEquals("第5期：养老保险待遇资格认证办理须知。", text(detail, R.id.content));

        // new Intent(intent) copies the first intent, and putExtra replaces its id with one the
        // server does not know.
        Robolectric.buildActivity(MessageDetailActivity.class, new Intent(intent).putExtra("id", "n99")).setup();
        waitFor(() -> "该新闻不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pushRegistrationIsSentOnLogin() throws Exception {
        loginAs(ZHANG);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registration is sent asynchronously after login. The stored value is the push
        // registration id with a "jpush:" prefix.
        waitFor(() -> server.messages().registration(ZHANG) != null);
        assertEquals("jpush:" + UUPushManager.getRegistrationID(main), server.messages().registration(ZHANG));
    }

    @Test
    public void receiverRefreshesHomeOnNotificationAndOpensCentreWhenOpened() throws Exception {
        loginAs(ZHANG);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.message_1_layout).getVisibility() == View.VISIBLE);
        ((TextView) main.findViewById(R.id.message_title_1)).setText("");
        JiuQuanReceiver receiver = new JiuQuanReceiver();
        receiver.onReceive(main, new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        waitFor(() -> text(main, R.id.message_title_1).length() > 0);

        // The intent is started from the application context rather than an activity, so it must
        // carry FLAG_ACTIVITY_NEW_TASK.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{}"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A connection-change broadcast starts nothing. This null check relies on the earlier
        // getNextStartedActivity having already consumed the opened intent.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("cn.jpush.android.intent.CONNECTION")
                .putExtra("cn.jpush.android.CONNECTION_CHANGE", true));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
