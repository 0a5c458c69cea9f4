/*
 * Robolectric tests launch MainActivity against the stub server that setUp starts before each
 * test. They cover the tabs, the version check dialogs and the remembered refusal, the menu
 * actions, the store fallback, the cleanup on destroy, the exit dialog and notification taps.
 * Tests that change the shared server data save the old values and restore them in a finally
 * block, so later tests see the data unchanged. Replies to the activity's requests are only seen
 * after awaitReplies, which waits for the HTTP client to go idle and then runs whatever the
 * replies posted to the main looper.
 */
package quarinia.marathisms;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import quarinia.marathishayari.R;
import quarinia.marathisms.rest.ApiClient;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Launching MainActivity sends requests through ApiClient, so the stub server must be up
        // before any activity is built.
        TestServer.start();
    }

    private MainActivity launch() {
        // The launcher intent matches what the home screen sends, so the activity takes its normal
        // start path.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs the activity through create, start and resume, so its views and first
        // requests already exist when this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Waits until no server call is in flight, then runs the replies posted to the main looper. */
    private static void awaitReplies() {
        // The cast holds only while ApiClient's call factory is an OkHttpClient; its dispatcher is
        // the one place that counts calls still running.
        Dispatcher dispatcher = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        // Zero running calls means each reply has arrived and its callback has been handed to the
        // main looper, but has not run yet.
        TestServer.await(() -> dispatcher.runningCallsCount() == 0);
        // Robolectric's main looper does not run posted work on its own, so dialogs and list
        // updates from the replies appear only after this idle.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Searches depth first and returns true at the first TextView, buttons included, whose whole
     * text equals the given text; any other leaf view gives false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * AlertDialog hides a button that was given no text, so a null result means the dialog has no
     * such button at all.
     */
    private static String buttonText(AlertDialog dialog, int which) {
        View button = dialog.getButton(which);
        return button.getVisibility() == View.VISIBLE ? ((TextView) button).getText().toString() : null;
    }

    @Test
    public void startShowsSixTabsInOrder() {
        MainActivity activity = launch();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The first two titles come from string resources and the last four are literal text, in
        // the order the tab layout must show them.
        String[] expected = {activity.getString(R.string.title_home), activity.getString(R.string.title_latest),
                "खजाना", "शायरी", "जोक्स", "स्टेटस"};
        assertEquals(expected.length, tabs.getTabCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], tabs.getTabAt(i).getText().toString());
        }
    }

    @Test
    public void tabHostMarkedVisibleBeforeItsViewStillSetsUpItsPages() {
        MainActivity activity = launch();
        // Only tabs 1, 4 and 5 are checked, since each of them hosts its own inner pager of pages.
        for (int tab : new int[]{1, 4, 5}) {
            activity.viewPager.setCurrentItem(tab);
            // The pages are built anew, and the current one is marked visible before its view.
            activity.viewPager.getAdapter().notifyDataSetChanged();
            shadowOf(getMainLooper()).idle();
            // Looks up the host fragment the adapter keeps for this tab after the rebuild, to
            // reach its inner pager.
            Fragment host = (Fragment) activity.viewPager.getAdapter().instantiateItem(activity.viewPager, tab);
            ViewPager pages = host.getView().findViewById(R.id.viewpager);
            // Each host must still have built both of its inner pages, even when it was marked
            // visible before its view existed.
            assertEquals(2, pages.getAdapter().getCount());
        }
    }

    @Test
    public void versionCheckForcesBelowLowestAndRemembersARefusal() {
        StubServer.App app = TestServer.server.data.apps.get("ms");
        int latest = app.latestVersionCode;
        int lowest = app.lowestVersionCode;
        // The installed version is read from a string resource and parsed, so the server values
        // below can be set relative to it.
        int mine = Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.version_code));
        try {
            // With latest and lowest both one above mine, for example 6 and 6 against 5, the app
            // is below the lowest and the update is forced.
            app.latestVersionCode = mine + 1;
            app.lowestVersionCode = mine + 1;
            MainActivity activity = launch();
            awaitReplies();
            AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("ऍप अपडेट मिळवा!", buttonText(forced, AlertDialog.BUTTON_POSITIVE));
            // A forced dialog offers no way to refuse, so it has no negative button.
            assertNull(buttonText(forced, AlertDialog.BUTTON_NEGATIVE));
            forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(Uri.parse(activity.getString(R.string.app_url)),
                    shadowOf(activity).getNextStartedActivity().getData());
            // The update button opens the store link but leaves the forced dialog on screen.
            assertTrue(forced.isShowing());
            forced.onBackPressed();
            // Back does not close a forced dialog either.
            assertTrue(forced.isShowing());

            // Lowest goes back to its saved value while latest stays above mine, so this launch
            // gets the dialog that can be refused.
            app.lowestVersionCode = lowest;
            launch();
            awaitReplies();
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(offer != forced && offer.isShowing());
            assertEquals("ऍप अपडेट मिळवा!", buttonText(offer, AlertDialog.BUTTON_POSITIVE));
            assertEquals("आत्ता नको.", buttonText(offer, AlertDialog.BUTTON_NEGATIVE));
            offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(getMainLooper()).idle();
            assertFalse(offer.isShowing());

            launch();
            awaitReplies();
            // The third launch opens no new dialog, so the latest dialog is still the refused
            // offer; the refusal is remembered across launches.
            assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            // The stub server's data is shared by every test, so the changed version codes are put
            // back even when an assertion fails.
            app.latestVersionCode = latest;
            app.lowestVersionCode = lowest;
        }
    }

    @Test
    public void refusalHoldsOnlyForTheVersionRefused() {
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
        // The update between the two inserts marks version 10; after version 11 is inserted, the
        // check must report false again.
        db.insertVersionTable(10);
        db.updateVersionTable();
        db.insertVersionTable(11);
        assertFalse(db.isCancelledWarningOfAppVersion());
    }

    @Test
    public void menuSharesRatesShowsAboutAndSkipsFeedbackWithoutMailApp() {
        MainActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        String url = activity.getString(R.string.app_url);

        // Share wraps an ACTION_SEND intent in a chooser, and its text must carry the app link.
        shadow.clickMenuItem(R.id.action_share);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(url));

        shadow.clickMenuItem(R.id.action_rate);
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(url), rate.getData());

        shadow.clickMenuItem(R.id.action_about);
        Intent about = shadow.getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The About screen is built from the intent the menu started, and its whole view tree is
        // searched for the version name.
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertTrue(shows(aboutActivity.getWindow().getDecorView(), activity.getString(R.string.version_name)));

        shadow.clickMenuItem(R.id.action_feedback);
        // Robolectric registers no app for the mail intent, so feedback starts nothing at all.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void rateAndUpdateOpenTheStoreAppWhenNoAppOpensTheWebLink() {
        MainActivity activity = launch();
        Uri store = Uri.parse("market://details?id=" + activity.getPackageName());
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "store.app";
        storeApp.activityInfo.name = "store.app.Details";
        // Only the market URI is given a handler; the https app link has none.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, store), storeApp);
        // With this check on, starting an intent that no activity resolves throws. The web link
        // for rate and update therefore fails, and the code must fall back to the market URI.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals(store, shadowOf(activity).getNextStartedActivity().getData());

        // showAlertDialog(2) builds a dialog whose positive button must take the same store
        // fallback as the rate menu item.
        activity.showAlertDialog(2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(store, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void leavingStopsTheAdTimerAndTheUpdatePrompt() {
        StubServer.App app = TestServer.server.data.apps.get("ms");
        int latest = app.latestVersionCode;
        try {
            // A version one above mine makes the server reply offer an update, so a dialog would
            // appear if the reply were still handled.
            app.latestVersionCode = Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.version_code)) + 1;
            // The user leaves before the version reply arrives.
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).create();
            // Only create() runs, so the activity is destroyed before any reply comes back.
            MainActivity activity = controller.get();
            // Creating the activity already posts updateTimerThread on customHandler.
            assertTrue(activity.customHandler.hasCallbacks(activity.updateTimerThread));
            controller.destroy();
            // Destroying the activity must remove the posted runnable from the handler.
            assertFalse(activity.customHandler.hasCallbacks(activity.updateTimerThread));
            awaitReplies();
            // Once the late reply is processed, no dialog may appear for the activity that is
            // gone.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            app.latestVersionCode = latest;
        }
    }

    @Test
    public void backAsksAndYesFinishes() {
        MainActivity activity = launch();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("काय आपण ऍप मधून बाहेर जाऊ इच्छिता ?", shadowOf(dialog).getMessage().toString());
        // Back only asks; the activity keeps running until the user answers.
        assertFalse(activity.isFinishing());
        assertEquals("होय!", buttonText(dialog, AlertDialog.BUTTON_POSITIVE));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds the result a tapped notification passes to the handler, with msgId 7, a title and the
     * given type in its extra data.
     */
    private static OSNotificationOpenResult tap(String type) throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = new JSONObject()
                .put("msgId", "7").put("title", "सुविचार").put("type", type);
        return result;
    }

    @Test
    public void notificationTapOpensTextOrPicture() throws Exception {
        MainActivity activity = launch();
        // The handler is read from OneSignal's init builder, where launching MainActivity
        // registered it.
        OneSignal.NotificationOpenedHandler handler = OneSignal.mInitBuilder.mNotificationOpenedHandler;

        handler.notificationOpened(tap("txt"));
        // A txt tap opens FullTxtActivity with the msgId and title copied from the extra data.
        Intent text = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullTxtActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("7", text.getStringExtra("msgId"));
        assertEquals("सुविचार", text.getStringExtra("title"));

        handler.notificationOpened(tap("img"));
        // An img tap opens FullImgActivityForNoti with the same msgId.
        Intent picture = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullImgActivityForNoti.class.getName(), picture.getComponent().getClassName());
        assertEquals("7", picture.getStringExtra("msgId"));

        OSNotificationOpenResult plain = tap("txt");
        // A notification with no extra data must start nothing.
        plain.notification.payload.additionalData = null;
        handler.notificationOpened(plain);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
