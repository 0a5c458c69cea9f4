/*
 * Keeps the app's message texts, wish texts, image records, favorites, per-category "last message"
 * markers and an app-version warning flag in one local SQLite file, through SQLiteOpenHelper. Most
 * methods take the helper's writable connection, run one insert, update, delete or query, map
 * cursor columns by position into Message, Message1 or ImageMessage1 objects, and close the
 * connection before returning. Many of them first call onCreate, whose CREATE TABLE IF NOT EXISTS
 * statements add any missing table without touching existing rows. A constructor must run before
 * createdatabase or opendatabase, because it sets the static DB_PATH their file path is built
 * from.
 */
package quarinia.marathisms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.ArrayList;

public class DBHandler extends SQLiteOpenHelper {

    //The application's database folder, set from the context.
    private static String DB_PATH;

    /**
     * Passed to SQLiteOpenHelper and also joined to DB_PATH, so createdatabase and opendatabase
     * reach the same file the helper manages.
     */
    private static String DB_NAME = "MarathiSMS_db.sqlite";

    /**
     * Shared handle: createdatabase and opendatabase set it to their own connection, while
     * insertImg, addPhoto and getPhoto overwrite it with the helper's writable connection and
     * close it before returning; close() closes whatever it last held.
     */
    public SQLiteDatabase myDataBase;

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which drops
     * and recreates the six tables it names. Every cached row, favorite flag and version flag there
     * is lost, for example when going from 5 to 6.
     */
    private static final int DATABASE_VERSION = 6;
    /**
     * DB_PATH is static, so the most recently built helper sets the folder for every instance. For
     * example, a database path of "<dir>/MarathiSMS_db.sqlite" gives a parent of "<dir>", stored
     * as "<dir>/".
     */
    public DBHandler(Context context) {
        super(context, DB_NAME, null,DATABASE_VERSION );
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }
    /**
     * SQLiteOpenHelper calls this once when the file is first created. Because every statement
     * uses IF NOT EXISTS, the many methods that call it again before each access only add tables
     * that are missing and keep all existing rows.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // online_dtls and onlineWishes_dtls use (msgId, category) as their key. Inserting the same
        // pair a second time fails, and SQLiteDatabase.insert then returns -1 instead of throwing.
        String CREATE_ONLINE_TABLE= "CREATE TABLE IF NOT EXISTS online_dtls(msgId INTEGER, category INTEGER,message TEXT, is_fav INTEGER, msgTime TEXT, PRIMARY KEY (msgId,category))";

        // msgId is text here, which is why the reads sort with CAST. The three counters take 0
        // when an insert leaves those columns out.
        String CREATE_TXT_MSG_TABLE= "CREATE TABLE IF NOT EXISTS txtMsg_dtls(msgId VARCHAR(50), category INTEGER,message TEXT, is_fav INTEGER, msgTime TEXT, msgTag TEXT, msgType VARCHAR(10), likeCnt INTEGER DEFAULT 0, shareCnt INTEGER DEFAULT 0, commentsCnt INTEGER DEFAULT 0, PRIMARY KEY (msgId,category))";

        String CREATE_ONLINE_WISHES_TABLE= "CREATE TABLE IF NOT EXISTS onlineWishes_dtls(msgId INTEGER, category INTEGER,message TEXT, is_fav INTEGER, msgTime TEXT, PRIMARY KEY (msgId,category))";

        // Column order matters: getPhoto reads index 5 as imgNm, and getLastMsgImgFromLocal reads
        // index 4 as is_fav. Adding or reordering columns would shift those positional reads.
        String CREATE_IMAGE_TABLE= "CREATE TABLE IF NOT EXISTS image_dtls(msgId VARCHAR(30), category INTEGER,img_url VARCHAR(100),tmstmp VARCHAR(30),is_fav INTEGER DEFAULT 0, imgNm VARCHAR(200), PRIMARY KEY (msgId, category))";

        // This table has no key, so repeated inserts for the same category, lang and m_type add
        // extra rows. deleteLastMsg removes all of them at once.
        String CREATE_LAST_MSG_TABLE= "CREATE TABLE IF NOT EXISTS lastMsg_dtls(msgId VARCHAR(30), category VARCHAR(50),lang VARCHAR(50),m_type VARCHAR(30))";


        // vCode is the key, so inserting a version code that is already stored fails and the
        // stored isCancelled value stays as it was.
        String CREATE_APP_VERSION_TABLE= "CREATE TABLE IF NOT EXISTS appVersion_dtls(vCode INTEGER PRIMARY KEY, isCancelled INT)";

        String CREATE_MESSAGE_TABLE= "CREATE TABLE IF NOT EXISTS message_dtls(msgId INTEGER, category INTEGER,message TEXT, is_fav INTEGER)";

        // fav_id INTEGER PRIMARY KEY is the rowid alias, so SQLite assigns it when it is omitted.
        // getFavMessage sorts on it to list the newest favorites first.
        String CREATE_FAVORITE_TABLE= "CREATE TABLE IF NOT EXISTS favorite_dtls(fav_id INTEGER PRIMARY KEY, msgId INTEGER, category INTEGER,message TEXT)";



        db.execSQL(CREATE_ONLINE_TABLE);
        db.execSQL(CREATE_TXT_MSG_TABLE);
        db.execSQL(CREATE_ONLINE_WISHES_TABLE);
        db.execSQL(CREATE_IMAGE_TABLE);
        db.execSQL(CREATE_LAST_MSG_TABLE);
        db.execSQL(CREATE_APP_VERSION_TABLE);
        db.execSQL(CREATE_MESSAGE_TABLE);
        db.execSQL(CREATE_FAVORITE_TABLE);
    }
    /**
     * Only six tables are dropped before onCreate rebuilds them. message_dtls and favorite_dtls
     * keep their rows across an upgrade, and onCreate leaves them untouched because they still
     * exist.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS " + "online_dtls");
        db.execSQL("DROP TABLE IF EXISTS " + "onlineWishes_dtls");
        db.execSQL("DROP TABLE IF EXISTS " + "txtMsg_dtls");
        db.execSQL("DROP TABLE IF EXISTS " + "image_dtls");
        db.execSQL("DROP TABLE IF EXISTS " + "lastMsg_dtls");
        db.execSQL("DROP TABLE IF EXISTS " + "appVersion_dtls");

        onCreate(db);
    }

    /**
     * Opens or creates the database file at the fixed path, then reopens it read-write.
     * */
    public void createdatabase() throws IOException {

        // openOrCreateDatabase creates the file if it is absent. opendatabase then replaces this
        // handle in myDataBase with a new read-write one.
        myDataBase = SQLiteDatabase.openOrCreateDatabase(DB_PATH+DB_NAME, null);

        //Open the database
        opendatabase();
    }




    /**
     * OPEN_READWRITE has no create flag, so this throws if the file does not exist yet. If no
     * constructor has run, DB_PATH is null and the path begins with the text "null".
     */
    public void opendatabase() throws SQLException {
        //Open the database
        String mypath = DB_PATH + DB_NAME;
        myDataBase = SQLiteDatabase.openDatabase(mypath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Adds one online_dtls row. The printed rowId is -1 when this msgId and category pair is
     * already stored.
     */
    public void addMessage(Integer msgId, int category, String message, Integer is_fav, String msgTime) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Makes sure online_dtls exists before the insert.
        onCreate(db);
        ContentValues values = new ContentValues();
        values.put("msgId", msgId);// id
        values.put("category", category); // category
        values.put("message", message); // message
        values.put("is_fav", is_fav);
        values.put("msgTime", msgTime);
        long rowId = db.insert("online_dtls", null, values);
        System.out.print(rowId);
        // Closes the helper's cached connection. The next getWritableDatabase call opens a fresh
        // one.
        db.close(); // Closing database connection
    }

    /**
     * category arrives as a String but goes into an INTEGER column, so numeric text such as "4" is
     * stored as 4. getOnlineWishes' bound "4" still matches it through the same column affinity.
     */
    public void addOnlineWishes(Integer msgId, String category, String message, Integer is_fav, String msgTime) {
        SQLiteDatabase db = this.getWritableDatabase();
        onCreate(db);
        ContentValues values = new ContentValues();
        values.put("msgId", msgId);// id
        values.put("category", category); // category
        values.put("message", message); // message
        values.put("is_fav", is_fav);
        values.put("msgTime", msgTime);
        long rowId = db.insert("onlineWishes_dtls", null, values);
        System.out.print(rowId);
        db.close(); // Closing database connection
    }

    /**
     * Returns every row of one category with the highest msgId first, or an empty list when there
     * are none. The quoted '3' in the WHERE still matches stored 3, because the INTEGER column
     * converts the text before comparing.
     */
    public ArrayList<Message> getOnlineMessage(int category) {
        ArrayList<Message> msgList = new ArrayList<Message>();
        String sql = "SELECT * FROM online_dtls WHERE category = '"+category+"' ORDER BY msgId DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        onCreate(db);
        Cursor cursor = db.rawQuery(sql, null);

        // The finally block closes the cursor and the connection even when a parseInt throws.
        // parseInt throws NumberFormatException if is_fav was stored as null.
        try {
            if (cursor.moveToFirst()) {
                do {
                    Message message = new Message();
                    message.setMsgId(Integer.parseInt(cursor.getString(0)));
                    message.setCategory(cursor.getString(1));
                    message.setMessage(cursor.getString(2));
                    message.setIsFav(Integer.parseInt(cursor.getString(3)));
                    message.setMsgTime(cursor.getString(4));
                    msgList.add(message);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            db.close();
        }
        return msgList;
    }

  /**
   * The category is bound as a parameter, and there is no ORDER BY, so rows come back in SQLite's
   * scan order. onCreate is not called here, so message_dtls must already exist.
   */
  public ArrayList<Message> getMessage(String categoryId) {
      ArrayList<Message> msgList = new ArrayList<Message>();
      String whereClause = "WHERE category = ?";
      String sql = "SELECT * FROM message_dtls " + whereClause;
      SQLiteDatabase db = this.getWritableDatabase();
      Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(categoryId)});

      try {
          if (cursor.moveToFirst()) {
              do {
                  Message message = new Message();
                  message.setMsgId(Integer.parseInt(cursor.getString(0)));
                  message.setCategory(cursor.getString(1));
                  message.setMessage(cursor.getString(2));
                  message.setIsFav(Integer.parseInt(cursor.getString(3)));
                  msgList.add(message);
              } while (cursor.moveToNext());
          }
      } finally {
          cursor.close();
          db.close();
      }
      return msgList;
  }

    /**
     * The loop reuses one Message, so if several rows match, the last one read decides its fields.
     * When nothing matches, the Message is returned with its default field values.
     */
    public Message getSingleMsg(String categoryId, int msgId) {
        Message mgs = new Message();
        String sql = "SELECT * FROM message_dtls WHERE category = ? AND msgId=" + msgId;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(categoryId)});

        try {
            if (cursor.moveToFirst()) {
                do {
                    mgs.setMsgId(Integer.parseInt(cursor.getString(0)));
                    mgs.setCategory(cursor.getString(1));
                    mgs.setMessage(cursor.getString(2));
                    mgs.setIsFav(Integer.parseInt(cursor.getString(3)));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            db.close();
        }
        return mgs;
    }

    /**
     * Lists the wishes of one category with the highest msgId first, and returns an empty list
     * when that category has none.
     */
    public ArrayList<Message> getOnlineWishes(String categoryId) {
        ArrayList<Message> msgList = new ArrayList<Message>();
        String whereClause = "WHERE category = ?";
        String sql = "SELECT * FROM onlineWishes_dtls "+ whereClause+" ORDER BY msgId DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        onCreate(db);
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(categoryId)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    Message message = new Message();
                    message.setMsgId(Integer.parseInt(cursor.getString(0)));
                    message.setCategory(cursor.getString(1));
                    message.setMessage(cursor.getString(2));
                    message.setIsFav(Integer.parseInt(cursor.getString(3)));
                    message.setMsgTime(cursor.getString(4));
                    msgList.add(message);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            db.close();
        }
        return msgList;
    }

    /**
     * Looks across every category for the row with the largest numeric msgId. parseInt needs that
     * id to be integer text such as "42", and an empty table returns a default Message.
     */
    public Message getLastMsgFromLocal() {
        Message mgs = new Message();
        // msgId is VARCHAR here, so it is cast to sort as a number: '10' ranks above '9'.
        String sql = "SELECT * FROM txtMsg_dtls ORDER BY CAST(msgId AS INTEGER) DESC LIMIT 1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        try {
            if (cursor.moveToFirst()) {
                do {

                    mgs.setMsgId(Integer.parseInt(cursor.getString(0)));
                    mgs.setCategory(cursor.getString(1));
                    mgs.setMessage(cursor.getString(2));
                    mgs.setIsFav(Integer.parseInt(cursor.getString(3)));

                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            db.close();
        }

        return mgs;
    }

    /**
     * msgId is an INTEGER column here, so the plain ORDER BY is already numeric. LIMIT 1 means the
     * loop body runs at most once.
     */
    public Message getLastWishMsgFromLocal() {
        Message mgs = new Message();
        String sql = "SELECT * FROM onlineWishes_dtls ORDER BY msgId DESC LIMIT 1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        try {
            if (cursor.moveToFirst()) {
                do {

                    mgs.setMsgId(Integer.parseInt(cursor.getString(0)));
                    mgs.setCategory(cursor.getString(1));
                    mgs.setMessage(cursor.getString(2));
                    mgs.setIsFav(Integer.parseInt(cursor.getString(3)));

                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            db.close();
        }

        return mgs;
    }

    /**
     * Indexes are shifted by one because column 0 is fav_id. The resulting Message objects never
     * have isFav set.
     */
    public ArrayList<Message> getFavMessage() {
        ArrayList<Message> msgList = new ArrayList<Message>();
        String sql = "SELECT * FROM favorite_dtls ORDER BY fav_id DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    Message message = new Message();
                    message.setMsgId(Integer.parseInt(cursor.getString(1)));
                    message.setCategory(cursor.getString(2));
                    message.setMessage(cursor.getString(3));
                    msgList.add(message);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            db.close();
        }
        return msgList;
    }
/**
 * is_fav and msgId are joined in as text, so msgId 7 and is_fav 1 give "SET is_fav=1 WHERE
 * category = ?  AND msgId=7". A null msgId becomes "msgId=null", which matches no row.
 */
public void updateMessage(Integer msgId, String categoryId, Integer is_fav) {
    SQLiteDatabase db = this.getWritableDatabase();
    db.execSQL("UPDATE message_dtls SET is_fav"+"="+is_fav+" WHERE "+
            "category = ? "+" AND msgId"+"="+msgId, new Object[]{String.valueOf(categoryId)});
    db.close();
}

    /**
     * Runs the same statement shape as updateMessage, but only changes online_dtls.
     */
    public void updateOnlineMessage(Integer msgId, String categoryId, Integer is_fav) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("UPDATE online_dtls SET is_fav"+"="+is_fav+" WHERE "+
                "category = ? "+" AND msgId"+"="+msgId, new Object[]{String.valueOf(categoryId)});
        db.close();
    }

    /**
     * Removes every favorite_dtls row whose msgId equals the argument, whatever its category.
     */
    public void deleteFavMessage(Integer msgId, String categoryId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("favorite_dtls","msgId"+"="+msgId,null);
        db.close();
    }

    /**
     * fav_id is left out so SQLite assigns the next one. Nothing is unique besides that key, so
     * adding the same message twice gives two favorite rows.
     */
    public void addFavMessage(Integer msgId, String categoryId, String message) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("msgId", msgId);// id
        values.put("category", categoryId); // category
        values.put("message", message); // message
        db.insert("favorite_dtls", null, values);
        db.close(); // Closing database connection
    }

    /**
     * The category column takes getSubId, and msgType is always "t", which getTxtMsg reads back at
     * index 6. A duplicate msgId and subId pair makes insert return -1, which is then printed.
     */
    public void insertTxtMsgDtls(Message1 msgDtls) {
        SQLiteDatabase db = this.getWritableDatabase();
        onCreate(db);
        ContentValues values = new ContentValues();
        values.put("msgId", msgDtls.getMsgId());
        values.put("category", msgDtls.getSubId());
        values.put("message", msgDtls.getMessage());
        values.put("is_fav", msgDtls.getIsFav());
        values.put("msgTime", msgDtls.getMsgTime());
        values.put("msgTag", msgDtls.getMsgTag());
        values.put("msgType", "t");
        values.put("likeCnt", msgDtls.getLikeCnt());
        values.put("shareCnt", msgDtls.getShareCnt());
        values.put("commentsCnt", msgDtls.getCommentsCnt());

        long rowId = db.insert("txtMsg_dtls", null, values);
        System.out.print(rowId);
        db.close();
    }

    /**
     * The category column comes from getImgType. myDataBase is left pointing at a closed
     * connection when this returns.
     */
    public void insertImg(ImageMessage1 imgMsg) {
        myDataBase = this.getWritableDatabase();
        onCreate(myDataBase);
        ContentValues values = new ContentValues();
        values.put("msgId", imgMsg.getImgId());
        values.put("imgNm", imgMsg.getImgNm());
        values.put("category", (imgMsg.getImgType()));
        values.put("img_url", imgMsg.getImgUrl());
        values.put("tmstmp", imgMsg.getMsgTime());
        values.put("is_fav", imgMsg.getIsFav());

        myDataBase.insert("image_dtls", null, values);
        String sql = "SELECT * FROM sqlite_master WHERE type='table'";
        myDataBase.compileStatement(sql).simpleQueryForLong();
        myDataBase.close();
    }

    /**
     * Returns the msgId of the image with the largest numeric id in the category, so ids "9" and
     * "10" yield "10". If there is no row, or the id is null, it returns "".
     */
    public String getLastImgId(int category) {
        String imgId = "";
        String query;
            query = "SELECT * FROM image_dtls where category = '" + category + "'  ORDER BY CAST(msgId AS INTEGER) DESC LIMIT 1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    String fId = cursor.getString(0);
                    if (!(fId == null))
                        imgId = fId;
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            db.close();
        }
        return imgId;
    }

    /**
     * Maps all ten txtMsg_dtls columns by position. The three counters are parsed with parseInt,
     * so each must hold integer text.
     */
    public ArrayList<Message1> getTxtMsg(int catId) {
        ArrayList<Message1> msgList = new ArrayList<Message1>();
        String sql;
        sql = "SELECT * FROM txtMsg_dtls WHERE category = '" + catId + "' ORDER BY CAST(msgId AS INTEGER) DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        onCreate(db);
        Cursor cursor = db.rawQuery(sql, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    Message1 message = new Message1();
                    message.setMsgId(cursor.getString(0));
                    message.setSubId(cursor.getString(1));
                    message.setMessage(cursor.getString(2));
                    message.setIsFav(Integer.parseInt(cursor.getString(3)));
                    message.setMsgTime(cursor.getString(4));
                    message.setMsgTag(cursor.getString(5));
                    message.setMsgType(cursor.getString(6));
                    message.setLikeCnt(Integer.parseInt(cursor.getString(7)));
                    message.setShareCnt(Integer.parseInt(cursor.getString(8)));
                    message.setCommentsCnt(Integer.parseInt(cursor.getString(9)));
                    msgList.add(message);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            db.close();
        }
        return msgList;
    }

    /**
     * New versions start with isCancelled 0. If vCode is already stored, the insert fails and the
     * earlier flag is kept.
     */
    public void insertVersionTable(int vCode) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("vCode", vCode);
        values.put("isCancelled", 0);
        db.insert("appVersion_dtls", null, values);
        db.close();
    }

    /**
     * There is no WHERE clause, so every stored version row gets isCancelled = 1.
     */
    public void updateVersionTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("UPDATE appVersion_dtls SET isCancelled" + "=1");
        db.close();
    }

    // Reflects the isCancelled flag of the last row read.
    public boolean isCancelledWarningOfAppVersion() {
        // After updateVersionTable this returns true whenever the table has any row. An empty
        // table returns false.
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "SELECT * FROM appVersion_dtls";
        Cursor cursor = db.rawQuery(sql, null);
        boolean cancelled = false;
        try {
            if (cursor.moveToFirst()) {
                do {
                    cancelled = cursor.getInt(1) == 1;
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            db.close();
        }
        return cancelled;
    }

    /**
     * Works like insertImg but takes raw values and leaves imgNm null. The long id goes into a
     * VARCHAR column, so 15 is stored as the text "15".
     */
    public void addPhoto(long id, int category, String img_url, String tmstmp, Integer is_fav) {
        myDataBase = this.getWritableDatabase();
        onCreate(myDataBase);

        ContentValues values = new ContentValues();
        values.put("msgId", id);// id
        values.put("category", category); // category
        values.put("img_url", img_url);
        values.put("tmstmp", tmstmp);
        values.put("is_fav", is_fav);

        myDataBase.insert("image_dtls", null, values);
        String sql = "SELECT * FROM sqlite_master WHERE type='table'";
        myDataBase.compileStatement(sql).simpleQueryForLong();
        myDataBase.close(); // Closing database connection
    }

    /**
     * A catid of 0 selects every category; any other value filters to that one. Rows are ordered
     * by numeric msgId, highest first.
     */
    public ArrayList<ImageMessage1> getPhoto(int catid) {
        ArrayList<ImageMessage1> photoList = new ArrayList<ImageMessage1>();
        String sql = "";
        if (catid == 0) {
            sql = "SELECT * FROM image_dtls  ORDER BY CAST(msgId AS INTEGER) DESC";
        } else {
            sql = "SELECT * FROM image_dtls where category = '" + catid + "' ORDER BY CAST(msgId AS INTEGER) DESC";
        }

        myDataBase = this.getWritableDatabase();
        onCreate(myDataBase);
        Cursor cursor = myDataBase.rawQuery(sql, null);


        try {
            if (cursor.moveToFirst()) {
                do {
                    ImageMessage1 mts = new ImageMessage1();

                    String id = cursor.getString(0);
                    System.out.print(id);
                    mts.setImgId(cursor.getString(0));
                    mts.setImgType(cursor.getString(1));
                    mts.setImgUrl(cursor.getString(2));
                    mts.setMsgTime(cursor.getString(3));
                    // Index 4, is_fav, is skipped, so the returned objects have no favorite flag
                    // set.
                    mts.setImgNm(cursor.getString(5));

                    photoList.add(mts);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            myDataBase.close();
        }

        return photoList;
    }

    /**
     * Uses the same convention as getPhoto: 0 clears every image row. The connection is left open
     * here.
     */
    public void deletePhoto(int catg) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (catg == 0)
            db.execSQL("delete from image_dtls");
        else {
            db.execSQL("delete from image_dtls where category = " + catg);
        }

    }

    /**
     * The int is joined in directly, so category 3 runs "delete from txtMsg_dtls WHERE category =
     * 3".
     */
    public void deleteTxtMsg(int category) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from txtMsg_dtls WHERE category = " + category);
    }

    /**
     * The category is bound as text, and the INTEGER column still matches numeric strings.
     */
    public void deleteOnlineWishes(String category) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from onlineWishes_dtls WHERE category = ?", new Object[]{String.valueOf(category)});
    }

    public void deleteOnlineMessage(int category) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from online_dtls WHERE category = " + category);
    }

    /**
     * Returns "0" when the category has no rows. parseInt on the id runs before msgId is assigned,
     * so a non-numeric id throws before any value is kept.
     */
    public String getLastMsgIdFrmLocal(int catg) {
        Message msg = new Message();
        String sql = "SELECT * FROM txtMsg_dtls where category = '" + catg + "' ORDER BY CAST(msgId AS INTEGER) DESC LIMIT 1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        String msgId = "0";
        try {
            if (cursor.moveToFirst()) {
                do {
                    msg.setMsgId(Integer.parseInt(cursor.getString(0)));
                    msgId = cursor.getString(0);
                    msg.setCategory(cursor.getString(1));
                    msg.setMessage(cursor.getString(2));
                    msg.setIsFav(Integer.parseInt(cursor.getString(3)));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            db.close();
        }
        return msgId;
    }

    /**
     * Looks across all categories for the image with the largest numeric msgId. is_fav is handed
     * over as a string.
     */
    public ImageMessage1 getLastMsgImgFromLocal() {
        ImageMessage1 msg = new ImageMessage1();
        String sql = "SELECT * FROM image_dtls  ORDER BY CAST(msgId AS INTEGER) DESC LIMIT 1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    msg.setImgId(cursor.getString(0));
                    msg.setImgType(cursor.getString(1));
                    msg.setImgUrl(cursor.getString(2));
                    msg.setMsgTime(cursor.getString(3));
                    msg.setIsFav(cursor.getString(4));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            db.close();
        }
        return msg;
    }

    /**
     * msgId is text here, so DESC sorts it as text, and the loop keeps the last row read. Rows "9"
     * and "10" come back as "9" then "10", so "10" is returned; with no match it returns "0".
     */
    public String getLastMsgDtls(String catId, String lang, String msgType) {
        String sql = "SELECT msgId FROM lastMsg_dtls WHERE " + "category" +
                " = ? and " + "lang" + " = ? and " +
                "m_type" + " = ? ORDER BY msgId DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        onCreate(db);
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(catId), String.valueOf(lang), String.valueOf(msgType)});
        String lastMsgId = "0";
        try {
            if (cursor.moveToFirst()) {
                do {
                    lastMsgId = cursor.getString(0);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            db.close();
        }
        return lastMsgId;
    }


    /**
     * Each call adds a row without removing older ones. deleteLastMsg is what clears earlier rows
     * for the same category, lang and type.
     */
    public void insertLastMsgDtls(String id, String catId, String lang, String msgType) {
        SQLiteDatabase db = this.getWritableDatabase();
        onCreate(db);
        ContentValues values = new ContentValues();
        values.put("msgId", id);// id
        values.put("category", catId); // category
        values.put("lang", lang); // lang
        values.put("m_type", msgType);

        db.insert("lastMsg_dtls", null, values);
        db.close();
    }

    /**
     * Removes every row matching all three values. The connection stays open.
     */
    public void deleteLastMsg(String catId, String lang, String msgType) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from lastMsg_dtls WHERE " + "category" +
                " = ? and " + "lang" + " = ? and " +
                "m_type" + " = ?", new Object[]{String.valueOf(catId), String.valueOf(lang), String.valueOf(msgType)});
    }

    /**
     * Closes myDataBase first, which may be the separate handle opened by createdatabase or
     * opendatabase, and then lets SQLiteOpenHelper close its own connection.
     */
    @Override
    public synchronized void close() {
        if (myDataBase != null)
            myDataBase.close();
        super.close();

    }

}
