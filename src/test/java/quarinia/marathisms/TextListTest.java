package quarinia.marathisms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import quarinia.marathishayari.R;
import stubserver.StubServer;

/** Text lists (NewOnlineAdapter in OnlineWishesActivity's Text page and DailyDtlsActivity), row actions, FullTxtActivity. */
@RunWith(RobolectricTestRunner.class)
public class TextListTest {

    static final String UNREAD = "नवीन न वाचलेले";
    static final String OFFLINE = "आपण ऑफलाईन मोड मध्ये आहात";
    static final String FAILED = "क्षमस्व!! काही तरी समस्या आहे..,पुन्हा प्रयत्न करा..!";

    private Context app;

    @Before
    public void setUp() {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    static TextView findText(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(String msgId) {
        for (StubServer.TextMsg m : TestServer.server.data.messages) {
            if (m.msgId.equals(msgId)) {
                return m.message;
            }
        }
        throw new AssertionError(msgId);
    }

    static List<String> ids(List<Message1> list) {
        List<String> ids = new ArrayList<>();
        for (Message1 m : list) {
            ids.add(m == null ? "ad" : m.getMsgId());
        }
        return ids;
    }

    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Opens OnlineWishesActivity as a Home category tap does, turns to its Text page and waits for the reply. */
    private OnlineWishTxtFragment openText(String msgTag) {
        Intent intent = new Intent(app, OnlineWishesActivity.class)
                .putExtra("title", msgTag).putExtra("msgTag", msgTag).putExtra("isTag", false);
        OnlineWishesActivity activity = Robolectric.buildActivity(OnlineWishesActivity.class, intent).setup().get();
        activity.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        OnlineWishTxtFragment page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OnlineWishTxtFragment) {
                page = (OnlineWishTxtFragment) f;
            }
        }
        final OnlineWishTxtFragment text = page;
        TestServer.await(() -> text.recyclerView.getAdapter().getItemCount() > 0
                || text.emptyTxt.getVisibility() == View.VISIBLE);
        return text;
    }

    /** Pulls the list down (the layout's refresh listener runs with its spinner on) and waits for the reply. */
    static void pullAndWait(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        TestServer.await(() -> !swipe.isRefreshing());
    }

    /** Taps OK on the unread-count snackbar and lets it go. */
    static void tapOk(View root) {
        findText(root, "ठीक आहे..!").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(findText(root, UNREAD));
    }

    private DailyDtlsActivity openDaily() {
        Intent intent = new Intent(app, DailyDtlsActivity.class)
                .putExtra(DailyDtlsActivity.EXTRA_TYPE, 25).putExtra("title", "दिनविशेष");
        return Robolectric.buildActivity(DailyDtlsActivity.class, intent).setup().get();
    }

    private static View snackbar(Fragment page) {
        return findText(page.getActivity().getWindow().getDecorView(), UNREAD);
    }

    // Job 6
    @Test
    public void textPageShowsNewestPageAndSendsStoredIdNextTime() {
        assertEquals("0", new DBHandler(app).getLastMsgDtls("Jokes", "mar", "txt"));
        OnlineWishTxtFragment page = openText("Jokes");
        NewOnlineAdapter adapter = (NewOnlineAdapter) page.recyclerView.getAdapter();
        assertEquals(Arrays.asList("100039", "100026", "100014", "100010", "100006", "ad", "100005", "100003"),
                ids(adapter.messageList));
        NewOnlineAdapter.MyViewHolder first = (NewOnlineAdapter.MyViewHolder)
                page.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals(text("100039"), first.msg.getText().toString());
        assertEquals("7 " + UNREAD + " मेसेजेस..!", ((TextView) snackbar(page)).getText().toString());
        assertEquals("100039", new DBHandler(app).getLastMsgDtls("Jokes", "mar", "txt"));

        OnlineWishTxtFragment again = openText("Jokes");
        assertEquals(8, again.recyclerView.getAdapter().getItemCount());
        assertNull(snackbar(again));

        OnlineWishTxtFragment empty = openText("NoSuchType");
        assertEquals(View.VISIBLE, empty.emptyTxt.getVisibility());
        assertEquals(0, empty.recyclerView.getAdapter().getItemCount());
    }

    // Job 7
    @Test
    public void loadMoreAppendsNextPageWithAdRows() {
        OnlineWishTxtFragment page = openText("Shayari");
        final NewOnlineAdapter adapter = (NewOnlineAdapter) page.recyclerView.getAdapter();
        assertEquals(Arrays.asList("100037", "100036", "100034", "100028", "100027", "ad",
                "100025", "100023", "100015", "100012", "100011"), ids(adapter.messageList));
        page.recyclerView.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        NewOnlineAdapter.MyViewHolder last = (NewOnlineAdapter.MyViewHolder)
                page.recyclerView.findViewHolderForAdapterPosition(10);
        assertEquals(View.VISIBLE, last.loadMoreBtn.getVisibility());
        last.loadMoreBtn.performClick();
        TestServer.await(() -> adapter.getItemCount() > 11);
        assertEquals(Arrays.asList("ad", "100001"), ids(adapter.messageList.subList(11, adapter.getItemCount())));
    }

    // Job 7: a second tap while the page loads appends it once; a short or nine-message last page
    // ends in the "no more posts" label, also on rows made after it.
    @Test
    public void loadMoreAppendsEachPageOnceAndLabelsTheEnd() {
        OnlineWishTxtFragment page = openText("Shayari");
        final NewOnlineAdapter adapter = (NewOnlineAdapter) page.recyclerView.getAdapter();
        page.recyclerView.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        NewOnlineAdapter.MyViewHolder last = (NewOnlineAdapter.MyViewHolder)
                page.recyclerView.findViewHolderForAdapterPosition(10);
        last.loadMoreBtn.performClick();
        last.loadMoreBtn.performClick();
        TestServer.await(() -> adapter.getItemCount() > 11);
        TestServer.settle(300);
        assertEquals(Arrays.asList("ad", "100001"), ids(adapter.messageList.subList(11, adapter.getItemCount())));
        page.recyclerView.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        page.recyclerView.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idle();
        assertEndLabel(page.recyclerView, 12);

        List<StubServer.TextMsg> added = addMessages(3, 23, "Status");
        try {
            OnlineWishTxtFragment nine = openText("Status");
            assertEquals(10, nine.recyclerView.getAdapter().getItemCount());
            nine.recyclerView.scrollToPosition(9);
            shadowOf(Looper.getMainLooper()).idle();
            assertEndLabel(nine.recyclerView, 9);
        } finally {
            TestServer.server.data.messages.removeAll(added);
        }
    }

    private static void assertEndLabel(RecyclerView list, int position) {
        NewOnlineAdapter.MyViewHolder row = (NewOnlineAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(position);
        assertEquals(View.VISIBLE, row.loadMoreBtn.getVisibility());
        assertEquals("आणखी पोस्ट उपलब्ध नाहीत..!", row.loadMoreBtn.getText().toString());
    }

    /** Adds messages newer than the data file's (ids 100101 on) to the stub server; remove them after. */
    static List<StubServer.TextMsg> addMessages(int count, int category, String msgType) {
        List<StubServer.TextMsg> added = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            StubServer.TextMsg m = new StubServer.TextMsg();
            m.msgId = String.valueOf(100100 + i);
            m.category = category;
            m.msgType = msgType;
            m.lang = "mar";
            m.message = "संदेश " + i;
            added.add(m);
        }
        TestServer.server.data.messages.addAll(added);
        return added;
    }

    // Job 8
    @Test
    public void rowActions() {
        OnlineWishTxtFragment page = openText("Jokes");
        NewOnlineAdapter.MyViewHolder row = (NewOnlineAdapter.MyViewHolder)
                page.recyclerView.findViewHolderForAdapterPosition(0);
        String msg = text("100039");

        row.msg.performClick();
        Intent full = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(FullTxtActivity.class.getName(), full.getComponent().getClassName());
        FullTxtActivity shown = Robolectric.buildActivity(FullTxtActivity.class, full).setup().get();
        assertEquals(msg, ((TextView) shown.findViewById(R.id.olmsg)).getText().toString());

        row.copyBtn.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(msg, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row.shareBtn.performClick();
        Intent chooser = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(msg));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row.whtBtn.performClick();
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
    }

    // Job 8: a tap while the rows await layout after a data change does nothing.
    @Test
    public void rowTapBeforeRelayoutIsIgnored() {
        OnlineWishTxtFragment page = openText("Jokes");
        NewOnlineAdapter.MyViewHolder row = (NewOnlineAdapter.MyViewHolder)
                page.recyclerView.findViewHolderForAdapterPosition(0);
        page.recyclerView.getAdapter().notifyDataSetChanged();
        row.loadMore.performClick();
        row.whtBtn.performClick();
        row.copyBtn.performClick();
        row.shareBtn.performClick();
        assertNull(shadowOf(page.getActivity()).getNextStartedActivity());
        assertNull(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip());
    }

    // Job 11
    @Test
    public void fullTextWithOnlyMsgIdFetchesTheMessage() {
        Intent intent = new Intent(app, FullTxtActivity.class).putExtra("msgId", "100003").putExtra("title", "जोक्स");
        final FullTxtActivity activity = Robolectric.buildActivity(FullTxtActivity.class, intent).setup().get();
        TestServer.await(() -> activity.msgTxt.getText().length() > 0);
        assertEquals(text("100003"), activity.msgTxt.getText().toString());
        assertEquals("\uD83D\uDE05फनी जोक्स\uD83D\uDE02", activity.titleTv.getText().toString());
        assertEquals(View.VISIBLE, activity.shareLayout.getVisibility());
    }

    // A type "25" (daily) message opens with no share bar, whether its text is passed in or fetched.
    @Test
    public void dailyFullTextHasNoShareBar() {
        Intent passed = new Intent(app, FullTxtActivity.class).putExtra("msg", text("100035")).putExtra("msgType", "25");
        FullTxtActivity shown = Robolectric.buildActivity(FullTxtActivity.class, passed).setup().get();
        assertEquals(View.INVISIBLE, shown.shareLayout.getVisibility());
        Intent byId = new Intent(app, FullTxtActivity.class).putExtra("msgId", "100035").putExtra("msgType", "25");
        final FullTxtActivity fetched = Robolectric.buildActivity(FullTxtActivity.class, byId).setup().get();
        TestServer.await(() -> fetched.msgTxt.getText().length() > 0);
        assertEquals(View.INVISIBLE, fetched.shareLayout.getVisibility());
    }

    // Job 14
    @Test
    public void dailyListsMessagesWithoutShareButtons() {
        final DailyDtlsActivity activity = openDaily();
        TestServer.await(() -> activity.recyclerView.getAdapter().getItemCount() > 0);
        NewOnlineAdapter adapter = (NewOnlineAdapter) activity.recyclerView.getAdapter();
        assertEquals(Arrays.asList("100035", "100032", "100029", "100002"), ids(adapter.messageList));
        RecyclerView rv = activity.recyclerView;
        assertTrue(rv.getChildCount() > 0);
        for (int i = 0; i < rv.getChildCount(); i++) {
            NewOnlineAdapter.MyViewHolder row = (NewOnlineAdapter.MyViewHolder) rv.getChildViewHolder(rv.getChildAt(i));
            assertEquals(View.INVISIBLE, row.whtBtn.getVisibility());
            assertEquals(View.INVISIBLE, row.shareBtn.getVisibility());
            assertEquals(View.INVISIBLE, row.copyBtn.getVisibility());
        }
    }

    // Job 19
    @Test
    public void offlineStartToastsAndPullShowsDialog() throws Exception {
        goOffline();
        DailyDtlsActivity activity = openDaily();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(OFFLINE));
        SwipeRefreshLayout swipe = activity.mSwipeRefreshLayout;
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("कृपया इंटरनेट कनेक्शन चालू करा !! ", shadowOf(dialog).getMessage().toString());
        assertFalse(swipe.isRefreshing());
    }

    // Rule: getMsgTime's labels (seconds, minutes, hours, date).
    @Test
    public void elapsedTimeLabels() {
        NewOnlineAdapter adapter = new NewOnlineAdapter(new ArrayList<Message1>(), "Jokes", "mar", "", 0, app, false);
        long now = System.currentTimeMillis() / 1000;
        assertEquals("आत्ताच", adapter.getMsgTime("" + (now - 58)));
        assertEquals("1 मिनिटांपूर्वी ", adapter.getMsgTime("" + (now - 60)));
        assertEquals("59 मिनिटांपूर्वी ", adapter.getMsgTime("" + (now - 3598)));
        assertEquals("1 तासांपूर्वी ", adapter.getMsgTime("" + (now - 3600)));
        assertEquals("23 तासांपूर्वी ", adapter.getMsgTime("" + (now - 86398)));
        long old = now - 86400;
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date(old * 1000)),
                adapter.getMsgTime("" + old));
    }

    // Rule: an empty unread count is read as 0 (no snackbar), and the list still shows.
    @Test
    public void emptyUnreadCountReadsAsZero() throws Exception {
        HttpServer fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fake.createContext("/dailyDtls", exchange -> {
            byte[] body = ("{\"msgList\":[{\"msgId\":\"7\",\"subId\":\"25\",\"message\":\"पंचांग\",\"msgTime\":\"\"}],"
                    + "\"unreadCnt\":\"\",\"error\":0}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        fake.start();
        String url = System.getProperty("quarinia.api.url");
        System.setProperty("quarinia.api.url", "http://127.0.0.1:" + fake.getAddress().getPort() + "/");
        try {
            final DailyDtlsActivity activity = openDaily();
            TestServer.await(() -> activity.recyclerView.getAdapter().getItemCount() > 0);
            assertEquals(Arrays.asList("7"), ids(((NewOnlineAdapter) activity.recyclerView.getAdapter()).messageList));
            assertNull(findText(activity.getWindow().getDecorView(), UNREAD));
        } finally {
            System.setProperty("quarinia.api.url", url);
            fake.stop(0);
        }
    }

    // Rule: DBHandler's last-id marker is replaced on each save, so only newer messages count as unread.
    @Test
    public void lastIdMarkerIsReplacedOnEachSave() {
        openText("Jokes");
        StubServer.TextMsg newer = new StubServer.TextMsg();
        newer.msgId = "100041";
        newer.category = 22;
        newer.msgType = "Jokes";
        newer.lang = "mar";
        newer.message = "नवा जोक";
        TestServer.server.data.messages.add(newer);
        try {
            OnlineWishTxtFragment page = openText("Jokes");
            assertEquals("1 " + UNREAD + " मेसेजेस..!", ((TextView) snackbar(page)).getText().toString());
            assertEquals("100041", new DBHandler(app).getLastMsgDtls("Jokes", "mar", "txt"));
        } finally {
            TestServer.server.data.messages.remove(newer);
        }
    }

    // Job 6: a refresh after an empty reply shows the list; one after unread messages reports none again.
    @Test
    public void textPageRefreshHidesEmptyTextAndSendsNewestId() throws Exception {
        OnlineWishTxtFragment page = openText("Kavita");
        assertEquals(View.VISIBLE, page.emptyTxt.getVisibility());
        StubServer.TextMsg added = new StubServer.TextMsg();
        added.msgId = "100042";
        added.msgType = "Kavita";
        added.lang = "mar";
        added.message = "नवी कविता";
        TestServer.server.data.messages.add(added);
        try {
            pullAndWait(page.mSwipeRefreshLayout);
            assertEquals(Arrays.asList("100042"), ids(((NewOnlineAdapter) page.recyclerView.getAdapter()).messageList));
            assertEquals(View.GONE, page.emptyTxt.getVisibility());
            tapOk(page.getActivity().getWindow().getDecorView());
            pullAndWait(page.mSwipeRefreshLayout);
            assertNull(snackbar(page));
        } finally {
            TestServer.server.data.messages.remove(added);
        }
    }

    // Job 6: a Text page given the visible hint before its view exists, as a pager does for its first page.
    @Test
    public void textPageVisibleBeforeItsViewLoadsOnceTheViewExists() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final OnlineWishTxtFragment page = new OnlineWishTxtFragment();
        Bundle args = new Bundle();
        args.putString("msgTag", "Jokes");
        page.setArguments(args);
        page.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TestServer.await(() -> page.recyclerView.getAdapter().getItemCount() > 0);
        assertTrue(page.isDataLoaded);
    }

    // Job 6: both pages of a tag say so when the server can't be reached.
    @Test
    public void tagPagesToastWhenTheServerCannotBeReached() throws Exception {
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = socket.getLocalPort();
        socket.close();
        String url = System.getProperty("quarinia.api.url");
        System.setProperty("quarinia.api.url", "http://127.0.0.1:" + port + "/");
        try {
            Intent intent = new Intent(app, OnlineWishesActivity.class)
                    .putExtra("title", "प्रेम").putExtra("msgTag", "prem").putExtra("isTag", true);
            OnlineWishesActivity activity = Robolectric.buildActivity(OnlineWishesActivity.class, intent).setup().get();
            TestServer.await(() -> ShadowToast.shownToastCount() == 1);
            assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
            activity.viewPager.setCurrentItem(1);
            TestServer.await(() -> ShadowToast.shownToastCount() == 2);
            assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("quarinia.api.url", url);
        }
    }

    // Job 14: a refresh after an empty reply shows the list; one after unread messages reports none again.
    @Test
    public void dailyRefreshHidesEmptyTextAndSendsNewestId() throws Exception {
        List<StubServer.TextMsg> daily = new ArrayList<>();
        for (StubServer.TextMsg m : TestServer.server.data.messages) {
            if (m.category == 25) {
                daily.add(m);
            }
        }
        TestServer.server.data.messages.removeAll(daily);
        final DailyDtlsActivity activity;
        try {
            activity = openDaily();
            TestServer.await(() -> activity.emptyTxt.getVisibility() == View.VISIBLE);
        } finally {
            TestServer.server.data.messages.addAll(daily);
        }
        pullAndWait(activity.mSwipeRefreshLayout);
        assertEquals(4, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.emptyTxt.getVisibility());
        tapOk(activity.getWindow().getDecorView());
        pullAndWait(activity.mSwipeRefreshLayout);
        assertNull(findText(activity.getWindow().getDecorView(), UNREAD));
    }
}
