/*
 * Robolectric tests check the picture lists: the latest-pictures page inside MainActivity,
 * category lists in OnlineImgActivity, tag and wish lists in OnlineWishesActivity, and the picture
 * opened from a notification. The tests reach fragments by polling fragment managers and wait for
 * rows or drawables with TestServer.await. Then they tap share, WhatsApp and save and check the
 * intents, cached files, permission requests and toasts that result. Failures are forced by
 * putting a plain file where a folder must be created. Tests that change the stub server's picture
 * list restore it in a finally block, because that data is shared by all tests.
 */
package quarinia.marathisms;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import quarinia.marathishayari.R;
import stubserver.StubServer;

/** Jobs 9, 10, 12 and 15 of the test list: the picture lists, their actions and full views. */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * Polls until the manager holds a fragment of the given type whose view exists; the check
     * stops at the first match, so the list holds exactly one fragment once the wait succeeds.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        final ArrayList<T> found = new ArrayList<>();
        TestServer.await(() -> {
            for (Fragment f : fm.getFragments()) {
                // A fragment without a view cannot have its list read yet, so it is skipped until
                // its view is created.
                if (type.isInstance(f) && f.getView() != null) {
                    found.add(type.cast(f));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    /** Waits until the list's adapter holds the server's reply, then brings row i on screen. */
    private static View row(RecyclerView list, int i) {
        TestServer.await(() -> list.getAdapter().getItemCount() > i);
        // Scrolling only asks for a layout pass, so the holder may still be missing right after
        // this call.
        list.scrollToPosition(i);
        // Waits until the row has a holder bound at that position.
        TestServer.await(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.oltitle)).getText().toString();
    }

    private static ImageView loadedThumbnail(View row) {
        // Loading is asynchronous, so the thumbnail has no drawable until the picture arrives.
        ImageView thumb = row.findViewById(R.id.thumbnail);
        TestServer.await(() -> thumb.getDrawable() != null);
        // A hidden retry button shows the load did not end in the error state.
        assertEquals(View.GONE, row.findViewById(R.id.retryBtn).getVisibility());
        return thumb;
    }

    private static OnlineImgActivity startCategory(int imgType) {
        // The category number and the title both travel in the intent; the title is what rows show
        // when a picture has no name.
        Intent intent = new Intent().putExtra(OnlineImgActivity.EXTRA_TYPE, imgType)
                .putExtra(OnlineImgActivity.EXTRA_CATEGORY_TITLE, "शायरी");
        return Robolectric.buildActivity(OnlineImgActivity.class, intent).setup().get();
    }

    @Test
    public void latestImagePageListsPicturesAndThumbnailOpensFullView() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Tab 1 hosts LiveFragment, whose child fragment manager holds the SwipeImgFragment list.
        main.viewPager.setCurrentItem(1);
        LiveFragment live = find(main.getSupportFragmentManager(), LiveFragment.class);
        SwipeImgFragment page = find(live.getChildFragmentManager(), SwipeImgFragment.class);
        RecyclerView list = page.recyclerView;
        // Newest first: 500020 has a name, 500017 none, so its type gives the title.
        assertEquals("शुभ रात्री", title(row(list, 0)));
        // Row 3 is checked for a name that contains emoji, which are surrogate pairs in Java.
        assertEquals("\uD83C\uDF05शुभ सकाळ\uD83C\uDF05", title(row(list, 3)));

        View first = row(list, 0);
        loadedThumbnail(first).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(FullImageViewActivity.class.getName(), started.getComponent().getClassName());
        // The full view is given the server's base URL joined with the picture's relative path.
        assertEquals(TestServer.server.baseUrl() + "img/purple.png", started.getStringExtra("imgUrl"));

        FullImageViewActivity full = Robolectric.buildActivity(FullImageViewActivity.class, started).setup().get();
        // A hidden progress bar marks the end of the load; the drawable check below tells success
        // from failure.
        TestServer.await(() -> full.progressBar.getVisibility() == View.GONE);
        assertNotNull(full.fullImage.getDrawable());
        // The 8-pixel picture is fitted to the view's width; the error drawable would not be.
        assertEquals(full.fullImage.getWidth(), full.fullImage.getDrawable().getIntrinsicWidth());
    }

    private static SwipeImgFragment openLatestImages(MainActivity main) {
        main.viewPager.setCurrentItem(1);
        LiveFragment live = find(main.getSupportFragmentManager(), LiveFragment.class);
        return find(live.getChildFragmentManager(), SwipeImgFragment.class);
    }

    /** The online branch of the pull-down listener; waits for the reply's new adapter. */
    private static void pullDown(SwipeImgFragment page) {
        RecyclerView.Adapter<?> shown = page.recyclerView.getAdapter();
        // Passing true calls the same fetch that the pull listener starts when online.
        page.getMsgs(true);
        // Each reply installs a new adapter, so a change of adapter object signals that the reply
        // has been handled.
        TestServer.await(() -> page.recyclerView.getAdapter() != shown);
    }

    @Test
    public void latestImagePageLoadsWhenSwipedBackToAfterComingOnline() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(manager);
        // Saves the current network so it can be restored after the page has opened with no
        // network.
        NetworkInfo online = manager.getActiveNetworkInfo();
        // A null active network makes the app see itself as offline while the page first opens.
        network.setActiveNetworkInfo(null);
        SwipeImgFragment page = openLatestImages(main);
        network.setActiveNetworkInfo(online);
        ((LiveFragment) page.getParentFragment()).viewPager.setCurrentItem(1, false);
        ((LiveFragment) page.getParentFragment()).viewPager.setCurrentItem(0, false);
        assertEquals("शुभ रात्री", title(row(page.recyclerView, 0)));
    }

    @Test
    public void latestImageRefreshesHideTheEmptyNoticeAndAnnounceANewPictureOnce() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        SwipeImgFragment page = openLatestImages(main);
        row(page.recyclerView, 0);
        List<StubServer.Picture> pictures = TestServer.server.data.pictures;
        List<StubServer.Picture> all = new ArrayList<>(pictures);
        try {
            // An empty server list gives an empty reply, which shows the empty notice.
            pictures.clear();
            pullDown(page);
            assertEquals(View.VISIBLE, page.emptyTxt.getVisibility());
            pictures.addAll(all);
            pullDown(page);
            // A reply with pictures again hides the notice.
            assertEquals(View.GONE, page.emptyTxt.getVisibility());

            StubServer.Picture added = new StubServer.Picture();
            added.img_id = "500021";
            added.img_type = "mgn";
            added.img_url = "img/purple.png";
            pictures.add(added);
            // The "new unread" snackbar sits in the content view until its time is up.
            ViewGroup content = main.findViewById(android.R.id.content);
            // Ten seconds of idle time lets any earlier snackbar time out, so the content view
            // holds only its own child.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
            pullDown(page);
            // The new picture 500021 adds one snackbar to the content view, which makes two
            // children.
            assertEquals(2, content.getChildCount());
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
            pullDown(page);
            // After the snackbar times out, a pull that brings nothing new adds none, so the new
            // picture is announced only once.
            assertEquals(1, content.getChildCount());
        } finally {
            // Restores the shared picture list to its saved contents in any case.
            pictures.clear();
            pictures.addAll(all);
        }
    }

    @Test
    public void tagImagePageTitlesEachPictureWithTheTag() {
        // isTag true makes the title extra the label of every row, whatever each picture is named.
        Intent intent = new Intent().putExtra("msgTag", "prem").putExtra("title", "प्रेम")
                .putExtra("isTag", true);
        OnlineWishesActivity activity = Robolectric.buildActivity(OnlineWishesActivity.class, intent).setup().get();
        OnlineWishImgFragment page = find(activity.getSupportFragmentManager(), OnlineWishImgFragment.class);
        RecyclerView list = page.recyclerView;
        View last = row(list, 2);
        assertEquals(3, list.getAdapter().getItemCount());
        // 500010 has its own name, yet a tag list shows the tag's title on every row.
        assertEquals("प्रेम", title(row(list, 0)));
        assertEquals("प्रेम", title(last));
        loadedThumbnail(last);
    }

    @Test
    public void shareSendsCachedImageAndSaveAsksForStorage() {
        // Category 33 holds three pictures; row 0 is used once its thumbnail has loaded.
        OnlineImgActivity activity = startCategory(33);
        View row = row(activity.recyclerView, 0);
        loadedThumbnail(row);
        // The shared file must not exist yet, so the check after sharing proves that share wrote
        // it.
        assertFalse(new File(activity.getCacheDir(), "images/image.jpg").exists());

        row.findViewById(R.id.olshare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is sent through the app's FileProvider authority as a content URI, not as a
        // file path.
        assertEquals("content://quarinia.marathisms.fileprovider/images/image.jpg", stream.toString());
        // Share writes the thumbnail into images/image.jpg in the cache before it starts the
        // chooser.
        assertTrue(new File(activity.getCacheDir(), "images/image.jpg").length() > 0);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.app_url)));

        row.findViewById(R.id.olcopy).performClick();
        // Robolectric grants no permissions by default, so saving first asks for storage access
        // instead of writing.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void notificationPictureFetchesAndShowsItsTitle() {
        Intent intent = new Intent().putExtra("msgId", "500019").putExtra("title", "आज");
        FullImgActivityForNoti activity = Robolectric.buildActivity(FullImgActivityForNoti.class, intent).setup().get();
        // The share button becomes visible only once the picture's details have arrived.
        TestServer.await(() -> activity.shareBtn.getVisibility() == View.VISIBLE);
        // The title view shows the picture's name from the server, while the action bar keeps the
        // title from the intent.
        assertEquals("आजचा दिवस", activity.title.getText().toString());
        assertEquals("आज", activity.getSupportActionBar().getTitle().toString());
        TestServer.await(() -> activity.thumbnail.getDrawable() != null);
    }

    @Test
    public void notificationPictureButtonsWaitForThePicture() {
        Intent intent = new Intent().putExtra("msgId", "500011").putExtra("title", "आज");
        // Only create() runs, which is enough for the fetch and for the buttons to appear.
        FullImgActivityForNoti activity = Robolectric.buildActivity(FullImgActivityForNoti.class, intent).create().get();
        TestServer.await(() -> activity.shareBtn.getVisibility() == View.VISIBLE);
        // Permission is granted so that save is held back only by the missing picture.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As while the picture is still loading.
        activity.thumbnail.setImageDrawable(null);
        activity.shareBtn.performClick();
        activity.whtBtn.performClick();
        activity.copyBtn.performClick();
        // With no drawable, share, WhatsApp and save all start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void notificationPictureFailedWritesNeitherShareNorReportSaved() throws Exception {
        Intent intent = new Intent().putExtra("msgId", "500019").putExtra("title", "आज");
        FullImgActivityForNoti activity = Robolectric.buildActivity(FullImgActivityForNoti.class, intent).setup().get();
        TestServer.await(() -> activity.thumbnail.getDrawable() != null);
        // A plain file where a folder should be makes each write fail.
        assertTrue(new File(activity.getCacheDir(), "images").createNewFile());
        activity.shareBtn.performClick();
        // The failed cache write stops share before any chooser starts.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The same trick blocks the app's folder on external storage, so the save has nowhere to
        // write.
        assertTrue(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)).createNewFile());
        // downloadImage returns false, and no success toast is shown.
        assertFalse(activity.downloadImage(((BitmapDrawable) activity.thumbnail.getDrawable()).getBitmap()));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void treasureCategoryTapOpensItsPictures() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Tab 2 hosts NewImgFragment with its grid of picture categories.
        main.viewPager.setCurrentItem(2);
        NewImgFragment treasure = find(main.getSupportFragmentManager(), NewImgFragment.class);
        GridView grid = treasure.getView().findViewById(R.id.category_grid);
        // Waits until at least three category cells exist, so cell 2 can be tapped.
        TestServer.await(() -> grid.getChildCount() > 2);
        // The third category opens OnlineImgActivity with its own type and title in the intent.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(OnlineImgActivity.class.getName(), started.getComponent().getClassName());

        OnlineImgActivity activity = Robolectric.buildActivity(OnlineImgActivity.class, started).setup().get();
        // The category's title, with its emoji, becomes the action bar title.
        assertEquals("\uD83D\uDC96शायरी/चारोळी\uD83D\uDC96", activity.getSupportActionBar().getTitle().toString());
        RecyclerView list = activity.recyclerView;
        View last = row(list, 2);
        assertEquals(3, list.getAdapter().getItemCount());
        // Category 33 holds 500016 (no name: the category's title), 500010 and 500007.
        assertEquals("\uD83D\uDC96शायरी/चारोळी\uD83D\uDC96", title(row(list, 0)));
        assertEquals("प्रेमाची शायरी", title(row(list, 1)));
    }

    @Test
    public void loadDataPutsAnAdRowBeforeEveryFifthPicture() {
        ArrayList<ImageMessage1> pictures = new ArrayList<>();
        // Twelve empty pictures are enough to check where the ad rows go.
        for (int i = 0; i < 12; i++) {
            pictures.add(new ImageMessage1());
        }
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        LatestOnlineImgAdapter adapter = new LatestOnlineImgAdapter(pictures, "Mix", "mar", "", 0,
                activity, activity, false);
        // 12 pictures give 14 rows: pictures at 0 to 4, a null at 5, pictures at 6 to 10, a null
        // at 11, and pictures at 12 and 13.
        assertEquals(14, adapter.getItemCount());
        for (int i = 0; i < 14; i++) {
            // The two ad rows are null entries in messageList, and no other entry is null.
            assertEquals(i == 5 || i == 11, adapter.messageList.get(i) == null);
        }
        // An empty input gives an empty list, with no ad rows added.
        assertEquals(0, adapter.loadData(new ArrayList<ImageMessage1>()).size());
    }

    @Test
    public void loadMoreFetchesEachPageOnceClosesItsDialogAndStopsAtTheEnd() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        main.viewPager.setCurrentItem(1);
        LiveFragment live = find(main.getSupportFragmentManager(), LiveFragment.class);
        RecyclerView list = find(live.getChildFragmentManager(), SwipeImgFragment.class).recyclerView;
        // 20 pictures: a first page of 10 (11 rows); binding the last row fetches the next page.
        TestServer.await(() -> list.getAdapter().getItemCount() == 11);
        LatestOnlineImgAdapter adapter = (LatestOnlineImgAdapter) list.getAdapter();
        // Bound twice, as scrolling to it and back does, and tapped, all before the page is back.
        RecyclerView.ViewHolder last = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(last, 10);
        adapter.bindViewHolder(last, 10);
        // Two binds and a tap all come before the page's reply, and together they must start only
        // one fetch.
        last.itemView.findViewById(R.id.loadMoreBtn).performClick();
        // The fetch shows the adapter's loading dialog until the reply is handled.
        assertTrue(adapter.loading.isShowing());
        // Gives the reply time to arrive and its callbacks time to run.
        TestServer.settle(2000);
        assertFalse(adapter.loading.isShowing());
        // 23 rows means the second page was added exactly once.
        assertEquals(23, adapter.getItemCount());

        // Binding the new last row brings an empty page: the end.
        Button more = row(list, 22).findViewById(R.id.loadMoreBtn);
        TestServer.settle(2000);
        // After the empty page, the button's text says that no more posts are available.
        assertEquals("आणखी पोस्ट उपलब्ध नाहीत..!", more.getText().toString());
        adapter.createViewHolder(list, 0);
        more.performClick();
        // Tapping after the end shows no loading dialog, and the row count stays at 23.
        assertFalse(adapter.loading.isShowing());
        assertEquals(23, adapter.getItemCount());
    }

    @Test
    public void lastRowOfANinePicturePageSaysNoMorePosts() {
        ArrayList<ImageMessage1> pictures = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            pictures.add(new ImageMessage1());
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Nine pictures give ten rows, with a null at 5, so position 9 is the last picture.
        LatestOnlineImgAdapter adapter = new LatestOnlineImgAdapter(pictures, "", "mar", "", 0,
                activity, activity, false);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        // A page shorter than ten pictures is the last page.
        adapter.bindViewHolder(holder, 9);
        Button more = holder.itemView.findViewById(R.id.loadMoreBtn);
        assertEquals(View.VISIBLE, more.getVisibility());
        // The last row shows the button right away, already saying that no more posts are
        // available.
        assertEquals("आणखी पोस्ट उपलब्ध नाहीत..!", more.getText().toString());
    }

    @Test
    public void shareStopsWithoutALoadedPictureOrWhenTheCacheCannotBeWritten() throws Exception {
        OnlineImgActivity activity = startCategory(33);
        View row = row(activity.recyclerView, 0);
        // As before its picture has loaded.
        ((ImageView) row.findViewById(R.id.thumbnail)).setImageDrawable(null);
        row.findViewById(R.id.olshare).performClick();
        // Share starts nothing without a drawable.
        assertNull(shadowOf(activity).getNextStartedActivity());

        View loaded = row(activity.recyclerView, 1);
        loadedThumbnail(loaded);
        // Row 1 has loaded its picture, but a file named images blocks the cache folder, so
        // WhatsApp sharing stops before starting anything.
        assertTrue(new File(activity.getCacheDir(), "images").createNewFile());
        loaded.findViewById(R.id.olwht).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void saveWritesAJpegAndTellsSuccessOnlyWhenWritten() throws Exception {
        OnlineImgActivity activity = startCategory(33);
        // With permission granted, saving writes straight away instead of asking.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View row = row(activity.recyclerView, 0);
        loadedThumbnail(row);
        File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        // The parent folder is created first, so that createNewFile can make the blocking file.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        row.findViewById(R.id.olcopy).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        // A failed save shows no toast and sends no path to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());

        // Deleting the file lets the save create the folder and write the picture.
        assertTrue(folder.delete());
        row.findViewById(R.id.olcopy).performClick();
        assertEquals("Image Saved Successfully..!", ShadowToast.getTextOfLatestToast());
        try (FileInputStream in = new FileInputStream(folder.listFiles()[0])) {
            // 0xFF 0xD8 is the JPEG start-of-image marker, so the saved file is a JPEG.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    /**
     * After an empty first reply a picture is added to type 99 and the list pulled: it shows once
     * with the empty text gone; after OK on its unread snackbar, a second pull adds no copy and
     * reports nothing unread.
     */
    private static void refreshAfterEmptyReply(View root, SwipeRefreshLayout swipe, RecyclerView list,
                                               TextView emptyTxt) throws Exception {
        // Type 99 has no pictures on the server, so the first reply is empty and shows the empty
        // text.
        TestServer.await(() -> emptyTxt.getVisibility() == View.VISIBLE);
        StubServer.Picture added = new StubServer.Picture();
        added.img_id = "500099";
        added.img_type = "99";
        added.imgNm = "नवे चित्र";
        added.img_url = "img/purple.png";
        // The picture is added to the shared server list and removed again in finally, whatever
        // the outcome.
        TestServer.server.data.pictures.add(added);
        try {
            TextListTest.pullAndWait(swipe);
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(View.GONE, emptyTxt.getVisibility());
            // OK dismisses the unread snackbar before the second pull.
            TextListTest.tapOk(root);
            TextListTest.pullAndWait(swipe);
            // The second pull replaces the rows rather than appending them, so the count stays at
            // one.
            assertEquals(1, list.getAdapter().getItemCount());
            assertNull(TextListTest.findText(root, TextListTest.UNREAD));
        } finally {
            TestServer.server.data.pictures.remove(added);
        }
    }

    @Test
    public void categoryRefreshAfterEmptyReply() throws Exception {
        // Category 99 is opened through the same intent extras as any other category.
        OnlineImgActivity activity = startCategory(99);
        refreshAfterEmptyReply(activity.getWindow().getDecorView(), activity.mSwipeRefreshLayout,
                activity.recyclerView, activity.emptyTxt);
    }

    @Test
    public void wishImagePageRefreshAfterEmptyReply() throws Exception {
        // With isTag false, the wish page looks up msgTag 99 as a type, which has no pictures at
        // first.
        Intent intent = new Intent().putExtra("msgTag", "99").putExtra("title", "नवे").putExtra("isTag", false);
        OnlineWishesActivity activity = Robolectric.buildActivity(OnlineWishesActivity.class, intent).setup().get();
        OnlineWishImgFragment page = find(activity.getSupportFragmentManager(), OnlineWishImgFragment.class);
        refreshAfterEmptyReply(activity.getWindow().getDecorView(), page.mSwipeRefreshLayout,
                page.recyclerView, page.emptyTxt);
    }
}
