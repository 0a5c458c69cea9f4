/*
 * Robolectric tests that run DBHandler against the application context. They check the database
 * file's path, round trips through the favourites and wishes tables, and numeric ordering of
 * string ids in both the text and the picture tables. setUp builds a new DBHandler before each
 * test.
 */
package quarinia.marathisms;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** DBHandler, the app's SQLite cache, on its own. */
@RunWith(RobolectricTestRunner.class)
public class DBHandlerTest {

    private Context app;
    private DBHandler db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = new DBHandler(app);
    }

    /**
     * Sets only the id, subId and text. Every other field keeps its default.
     */
    private static Message1 text(String msgId, String subId) {
        Message1 m = new Message1();
        m.setMsgId(msgId);
        m.setSubId(subId);
        m.setMessage("संदेश " + msgId);
        return m;
    }

    @Test
    public void createdatabaseOpensTheAppsOwnFile() throws Exception {
        db.createdatabase();
        assertEquals(app.getDatabasePath("MarathiSMS_db.sqlite").getPath(), db.myDataBase.getPath());
    }

    @Test
    public void messageAndFavoriteListsLoad() {
        // The test relies on category "3" being empty before anything is added.
        assertEquals(0, db.getMessage("3").size());
        db.addFavMessage(7, "3", "आवडता संदेश");
        assertEquals("आवडता संदेश", db.getFavMessage().get(0).getMessage());
    }

    @Test
    public void lastWishComesFromTheWishesTable() {
        // The text row is added after the wish. The assertion still expects the wish, which shows
        // the lookup reads only the wishes table.
        db.addOnlineWishes(5, "3", "शुभेच्छा", 0, "");
        db.insertTxtMsgDtls(text("9", "22"));
        assertEquals("शुभेच्छा", db.getLastWishMsgFromLocal().getMessage());
    }

    @Test
    public void idsOfDifferentLengthsOrderAsNumbers() {
        // Compared as text, "9" is greater than "10". These ids therefore prove the latest-id
        // lookups and the newest-first list use numeric order.
        db.insertTxtMsgDtls(text("9", "22"));
        db.insertTxtMsgDtls(text("10", "22"));
        assertEquals("10", db.getLastMsgIdFrmLocal(22));
        assertEquals(Integer.valueOf(10), db.getLastMsgFromLocal().getMsgId());
        assertEquals(Arrays.asList("10", "9"), TextListTest.ids(db.getTxtMsg(22)));
        // The same two-digit check is repeated for pictures of type 3.
        db.addPhoto(9, 3, "a.jpg", "", 0);
        db.addPhoto(10, 3, "b.jpg", "", 0);
        assertEquals("10", db.getLastImgId(3));
        assertEquals("10", db.getLastMsgImgFromLocal().getImgId());
        assertEquals("10", db.getPhoto(3).get(0).getImgId());
    }
}
