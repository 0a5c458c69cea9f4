/*
 * A Retrofit interface for the server's GET endpoints. The Retrofit instance from ApiClient
 * creates an implementation whose methods return Call objects, which callers enqueue. Each
 * parameter is sent as a query parameter with the name in its annotation, and Gson parses each
 * reply into the model named as the return type. Text lists come back as MsgListModule and picture
 * lists as ImageList.
 */
package quarinia.marathisms.rest;

import quarinia.marathisms.AppVersion;
import quarinia.marathisms.ImageList;
import quarinia.marathisms.MsgListModule;
import quarinia.marathisms.TagListModule;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The server calls the app makes. Lists come newest first, ten items after fromMsgId ("0" for the
 * newest); unreadCnt counts the matching items newer than lastMsgId.
 */
public interface ApiInterface {

    /**
     * Sends the app key and its version code. The reply is parsed into AppVersion's error and
     * status fields.
     */
    @GET("appVersion")
    Call<AppVersion> getAppVersion(@Query("app") String app, @Query("versionCode") int versionCode);

    /**
     * The tag and category variants take the same four strings and differ only in their paths.
     * Here lastMsgId comes before fromMsgId.
     */
    @GET("tagTxtMsg")
    Call<MsgListModule> getTagTxtMsg(@Query("msgTag") String msgTag, @Query("lang") String lang,
                                     @Query("lastMsgId") String lastMsgId, @Query("fromMsgId") String fromMsgId);

    @GET("catTxtMsg")
    Call<MsgListModule> getCatTxtMsg(@Query("msgTag") String msgTag, @Query("lang") String lang,
                                     @Query("lastMsgId") String lastMsgId, @Query("fromMsgId") String fromMsgId);

    @GET("tagImgMsg")
    Call<ImageList> getTagImgMsg(@Query("msgTag") String msgTag, @Query("lang") String lang,
                                 @Query("lastMsgId") String lastMsgId, @Query("fromMsgId") String fromMsgId);

    @GET("catImgMsg")
    Call<ImageList> getCatImgMsg(@Query("msgTag") String msgTag, @Query("lang") String lang,
                                 @Query("lastMsgId") String lastMsgId, @Query("fromMsgId") String fromMsgId);

    /**
     * These five category calls take an int category code and put fromMsgId before lastMsgId. That
     * is the reverse of the msgTag calls above. Both values are strings, so swapping them still
     * compiles and only changes which query gets which value.
     */
    @GET("msgs")
    Call<MsgListModule> getMsgs(@Query("category") int category, @Query("fromMsgId") String fromMsgId,
                                @Query("lastMsgId") String lastMsgId);

    @GET("allMsgs")
    Call<MsgListModule> getAllMsgs(@Query("category") int category, @Query("fromMsgId") String fromMsgId,
                                   @Query("lastMsgId") String lastMsgId);

    @GET("hindiMarathiMsgs")
    Call<MsgListModule> getHindiMarathiMsgs(@Query("category") int category, @Query("fromMsgId") String fromMsgId,
                                            @Query("lastMsgId") String lastMsgId);

    @GET("wishesTxt")
    Call<MsgListModule> getWishesTxt(@Query("category") int category, @Query("fromMsgId") String fromMsgId,
                                     @Query("lastMsgId") String lastMsgId);

    @GET("dailyDtls")
    Call<MsgListModule> getDailyDtls(@Query("category") int category, @Query("fromMsgId") String fromMsgId,
                                     @Query("lastMsgId") String lastMsgId);

    /**
     * A single message comes back in the same list wrapper as the paged calls, so callers read it
     * out of the list.
     */
    @GET("singleTxtMsg")
    Call<MsgListModule> getSingleTxtMsg(@Query("msgId") String msgId);

    @GET("singleImgMsg")
    Call<ImageList> getSingleImgMsg(@Query("msgId") String msgId);

    /**
     * Takes no parameters. HomeFragment's getTags uses this call to fill its tag row.
     */
    @GET("tagList")
    Call<TagListModule> getTagList();
}
