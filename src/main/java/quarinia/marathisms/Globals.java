/*
 * Holds a set of per-category long counters, named as unread counts, on the Application object.
 * Each counter has a plain getter and setter with no checks and stays 0 until set. Nothing here
 * computes, resets or saves them, so the values live only in memory for the process. Accessor
 * names do not always match the fields: getUnreadTxtAll reads txtTotal, and getUnreadToday pairs
 * with setTodayCnt.
 */
package quarinia.marathisms;

import android.app.Application;
import android.content.Context;

public class Globals extends Application {
    /**
     * Group totals, separate from the per-category counts below; imgTotal and imgCnt are distinct
     * fields with distinct accessors.
     */
    public long txtTotal, imgTotal, wishTotal;
    public long statusCnt, jokesCnt, latestCnt, todayCnt;
    public long shayariCnt, dailyCnt, gmCnt, gnCnt;
    public long imgCnt, inspireCnt, festCnt, bdayCnt, newsCnt, lekhCnt;

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    public long getUnreadTxtAll() {
        return txtTotal;
    }

    public void setUnreadTxtAll(long unTxt) {
        this.txtTotal = unTxt;
    }

    public long getUnreadImgAll() {
        return imgTotal;
    }

    public void setUnreadImgAll(long unImg) {
        this.imgTotal = unImg;
    }

    public long getUnreadWishAll() {
        return wishTotal;
    }

    public void setUnreadWishAll(long unWish) {
        this.wishTotal = unWish;
    }

    public long getUnreadStatus() {
        return statusCnt;
    }

    public void setUnreadStatus(long status) {
        this.statusCnt = status;
    }

    public long getUnreadImg() {
        return imgCnt;
    }

    public void setUnreadImg(long img) {
        this.imgCnt = img;
    }

    public long getUnreadShayari() {
        return shayariCnt;
    }

    public void setUnreadShayari(long shayari) {
        this.shayariCnt = shayari;
    }

    public long getUnreadToday() {
        return todayCnt;
    }

    /**
     * Paired with getUnreadToday; both use todayCnt.
     */
    public void setTodayCnt(long today) {
        this.todayCnt = today;
    }

    public long getUnreadDaily() {
        return dailyCnt;
    }

    public void setUnreadDaily(long daily) {
        this.dailyCnt = daily;
    }

    public long getUnreadJokes() {
        return jokesCnt;
    }

    public void setUnreadJokes(long jokes) {
        this.jokesCnt = jokes;
    }

    public long getGnCnt() {
        return gnCnt;
    }

    public void setGnCnt(long gnCnt) {
        this.gnCnt = gnCnt;
    }

    public long getGmCnt() {
        return gmCnt;
    }

    public void setGmCnt(long gmCnt) {
        this.gmCnt = gmCnt;
    }

    public long getInspireCnt() {
        return inspireCnt;
    }

    public void setInspireCnt(long inspireCnt) {
        this.inspireCnt = inspireCnt;
    }

    public long getFestCnt() {
        return festCnt;
    }

    public void setFestCnt(long festCnt) {
        this.festCnt = festCnt;
    }

    public long getBdayCnt() {
        return bdayCnt;
    }

    public void setBdayCnt(long bdayCnt) {
        this.bdayCnt = bdayCnt;
    }

    public long getNewsCnt() {
        return newsCnt;
    }

    public void setNewsCnt(long newsCnt) {
        this.newsCnt = newsCnt;
    }

    public long getLekhCnt() {
        return lekhCnt;
    }

    public void setLekhCnt(long lekhCnt) {
        this.lekhCnt = lekhCnt;
    }

    public long getLatestCnt() {
        return latestCnt;
    }

    public void setLatestCnt(long latestCnt) {
        this.latestCnt = latestCnt;
    }
}
