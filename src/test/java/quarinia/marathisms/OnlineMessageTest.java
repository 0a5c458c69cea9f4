/*
 * Robolectric tests check the text lists of one category, shown by OnlineMessageActivity or by
 * OnlineFragment and filled through OnlineAdapter. The tests cover caching a reply in DBHandler so
 * it can be shown while offline, load-more paging, the unread bar, and form encoding of request
 * parameters. Each test starts the stub server first, and waits with TestServer.await on the
 * adapter's count or on fragment flags for replies. Helpers from TextListTest read ids and row
 * text and simulate going offline, pulling and tapping OK.
 */
package quarinia.marathisms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The cached category lists: OnlineMessageActivity and OnlineFragment with OnlineAdapter. */
@RunWith(RobolectricTestRunner.class)
public class OnlineMessageTest {

    /**
     * The application context, taken fresh in setUp and used to build intents and to open the
     * database.
     */
    private Context app;

    @Before
    public void setUp() {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the ids in adapter order, read from the adapter's messageList rather than from the
     * views on screen.
     */
    static List<String> ids(RecyclerView list) {
        return TextListTest.ids(((OnlineAdapter) list.getAdapter()).messageList);
    }

    static String firstRowText(RecyclerView list) {
        // Row 0 must already be laid out; otherwise no holder is found and the cast below gets
        // null.
        OnlineAdapter.MyViewHolder row = (OnlineAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(0);
        return row.msg.getText().toString();
    }

    // Job 16
    @Test
    public void categoryListIsKeptForAnOfflineStart() {
        // Category 21 is chosen through EXTRA_TYPE; the offline launch below reuses the same
        // intent.
        Intent intent = new Intent(app, OnlineMessageActivity.class).putExtra(OnlineMessageActivity.EXTRA_TYPE, 21);
        final OnlineMessageActivity online = Robolectric.buildActivity(OnlineMessageActivity.class, intent).setup().get();
        TestServer.await(() -> online.recyclerView.getAdapter().getItemCount() > 0);
        // These are the nine category 21 messages, highest id first, as the server reply orders
        // them.
        List<String> expected = Arrays.asList("100037", "100036", "100034", "100028", "100027", "100023",
                "100012", "100009", "100001");
        assertEquals(expected, ids(online.recyclerView));
        assertEquals("शायरी ", online.getSupportActionBar().getTitle().toString());
        // The reply is also written to the database for category 21, in the same order, so a later
        // start without a network can read it back.
        assertEquals(expected, TextListTest.ids(new DBHandler(app).getTxtMsg(21)));

        TextListTest.goOffline();
        OnlineMessageActivity offline = Robolectric.buildActivity(OnlineMessageActivity.class, intent).setup().get();
        // An offline start shows a toast beginning with the offline notice and fills the list from
        // the database instead.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(TextListTest.OFFLINE));
        assertEquals(expected, ids(offline.recyclerView));
        assertEquals(TextListTest.text("100037"), firstRowText(offline.recyclerView));
    }

    // Job 16: after a fetch brings a full page the last row offers more, also after scrolling back
    // up; a tap while the rows await layout after a data change does nothing.
    @Test
    public void categoryListOffersMoreAfterAFullPageAndIgnoresTapsBeforeRelayout() {
        // The added messages make category 21 longer than one page, so a second fetch has rows to
        // bring.
        List<StubServer.TextMsg> added = TextListTest.addMessages(16, 21, "Shayari");
        try {
            Intent intent = new Intent(app, OnlineMessageActivity.class).putExtra(OnlineMessageActivity.EXTRA_TYPE, 21);
            final OnlineMessageActivity online = Robolectric.buildActivity(OnlineMessageActivity.class, intent).setup().get();
            final RecyclerView list = online.recyclerView;
            // The first fetch brings a page of exactly 10 rows.
            TestServer.await(() -> list.getAdapter().getItemCount() == 10);
            // Bringing row 9 on screen binds the last row, which asks for the next page.
            list.scrollToPosition(9);
            TestServer.await(() -> list.getAdapter().getItemCount() > 10);
            list.scrollToPosition(0);
            // Scrolls back to the top and runs all posted work, so the second page is fully taken
            // in before the next step.
            shadowOf(Looper.getMainLooper()).idle();
            // Laid out here without idling, so the next page's reply is not yet taken in.
            int last = list.getAdapter().getItemCount() - 1;
            list.scrollToPosition(last);
            // Measuring and laying out by hand binds the new last row without idling the looper,
            // so the third page's reply stays unhandled.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            OnlineAdapter.MyViewHolder row = (OnlineAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(last);
            // A full page was just fetched, so the last row shows the load-more button.
            assertEquals(View.VISIBLE, row.loadMoreBtn.getVisibility());

            // After this change the bound rows are stale until the next layout; taps on them in
            // that gap must do nothing.
            list.getAdapter().notifyDataSetChanged();
            row.whtBtn.performClick();
            row.copyBtn.performClick();
            row.shareBtn.performClick();
            assertNull(shadowOf(online).getNextStartedActivity());
            // Copy must not write to the clipboard either, so the clipboard stays empty.
            assertNull(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip());
        } finally {
            // The added messages are removed from the shared server data even when an assertion
            // fails.
            TestServer.server.data.messages.removeAll(added);
        }
    }

    // Job 17
    @Test
    public void onlineFragmentShowsCategory22() {
        // A bare AppCompatActivity hosts the fragment, so only OnlineFragment's own behaviour is
        // tested.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final OnlineFragment fragment = new OnlineFragment();
        // commitNow attaches the fragment and creates its view at once, which starts its request
        // for category 22.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestServer.await(() -> fragment.isDataLoaded);
        // isDataLoaded can turn true before the list update posted to the main looper has run, so
        // the looper is idled before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("100039", "100026", "100014", "100010", "100006", "100005", "100003"),
                ids(fragment.recyclerView));
        assertEquals(TextListTest.text("100039"), firstRowText(fragment.recyclerView));
        TextView bar = TextListTest.findText(host.getWindow().getDecorView(), TextListTest.UNREAD);
        // The bar's count, 7, equals the number of rows, since every message is new on the first
        // load.
        assertEquals("7 " + TextListTest.UNREAD + " मेसेजेस..!", bar.getText().toString());
    }

    // Rule: getPostDataString's form encoding (the same method is in OnlineAdapter, OnlineFragment and
    // OnlineMessageActivity).
    @Test
    public void postDataIsFormEncodedInKeyOrder() throws Exception {
        // The adapter is built with an empty list only to reach getPostDataString.
        OnlineAdapter adapter = new OnlineAdapter(new ArrayList<Message1>(), 21);
        JSONObject params = new JSONObject().put("msg tag", "प्रेम & मैत्री").put("id", 7).put("q", "a=b");
        // Keys appear in insertion order. A space becomes '+', '&' becomes %26 and '=' becomes
        // %3D, and the Marathi value is sent as percent-encoded UTF-8 bytes.
        assertEquals("msg+tag=%E0%A4%AA%E0%A5%8D%E0%A4%B0%E0%A5%87%E0%A4%AE+%26+%E0%A4%AE%E0%A5%88%E0%A4%A4%E0%A5%8D%E0%A4%B0%E0%A5%80"
                + "&id=7&q=a%3Db", adapter.getPostDataString(params));
        // An empty object gives an empty string, with no stray '&'.
        assertEquals("", adapter.getPostDataString(new JSONObject()));
    }

    // Job 16: a pull after a reply with unread messages reports none again.
    @Test
    public void categoryListPullAfterUnreadReportsNoneAgain() throws Exception {
        Intent intent = new Intent(app, OnlineMessageActivity.class).putExtra(OnlineMessageActivity.EXTRA_TYPE, 21);
        final OnlineMessageActivity activity = Robolectric.buildActivity(OnlineMessageActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        // The first load of category 21 reports unread messages; the bar has to exist before it
        // can be dismissed.
        TestServer.await(() -> TextListTest.findText(root, TextListTest.UNREAD) != null);
        TextListTest.tapOk(root);
        TextListTest.pullAndWait(activity.mSwipeRefreshLayout);
        // The pull brings the same nine messages, so nothing is reported as unread and the bar
        // does not come back.
        assertNull(TextListTest.findText(root, TextListTest.UNREAD));
        assertEquals(9, activity.recyclerView.getAdapter().getItemCount());
    }

    // Job 17: the reply still lands in the cache when the fragment was removed before it came.
    @Test
    public void onlineFragmentRemovedBeforeReplyKeepsIt() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final OnlineFragment fragment = new OnlineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The fragment is removed at once, before its request can be answered.
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // The flag still turns true, so the reply is handled even though the fragment has no view
        // left.
        TestServer.await(() -> fragment.isDataLoaded);
        // The reply's seven category 22 messages reach the database anyway.
        assertEquals(7, new DBHandler(app).getTxtMsg(22).size());
    }
}
