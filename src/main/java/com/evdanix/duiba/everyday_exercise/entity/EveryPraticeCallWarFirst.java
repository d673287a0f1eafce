/*
 * Ranking-match record that xUtils stores in the EveryPraticeCallWarFirst2 table.
 * EveryPraticeCallWarFirstDao saves lists of these and reads them back by groupId, newest staTime
 * first. Each time is kept twice, as a raw long and as ready-made text, and nothing here keeps the
 * two in step. Text fields start as "" instead of null, and getDuName falls back to a name looked
 * up from duId when the stored name is empty.
 */
package com.evdanix.duiba.everyday_exercise.entity;

import android.text.TextUtils;

import com.evdanix.duiba.kjb_lib.util.ThemeUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 每日一练排位赛第一个界面数据封装
 */

@Table(name = "EveryPraticeCallWarFirst2")
public class EveryPraticeCallWarFirst implements Serializable {

    /**
     * The key comes from the data as given, not from xUtils, so saveOrUpdateAll replaces an
     * existing row with the same id; rows left at the default 0 would share one row.
     */
    @Column(column = "id")
    @NoAutoIncrement
    private int id;
    /**
     * Default "" means a record built with the no-argument constructor prints and returns empty
     * text rather than null for every text field.
     */
    @Column(column = "paperName")
    private String paperName = ""; //试卷名字
    @Column(column = "pic_url")
    private String pic_url = ""; //对手头像地址
    @Column(column = "ansTimeHM")
    private String ansTimeHM = ""; //应答时间
    @Column(column = "ansTimeYMDHM")
    private String ansTimeYMDHM = ""; //应答时间 年月日 时分
    @Column(column = "staTimeYMD")
    private String staTimeYMD = ""; //对战时间 年月日
    @Column(column = "staTimeYM")
    private String staTimeYM = ""; //对战时间 年月
    @Column(column = "staTimeD")
    private String staTimeD = ""; //对战时间 日
    /**
     * The staTime text fields are stored separately from staTime; the caller must fill them to
     * match, since no method here derives one from the other.
     */
    @Column(column = "staTimeYMDHM")
    private String staTimeYMDHM = ""; //对战时间 年月日 时分
    @Column(column = "duName")
    private String duName = ""; //对手姓名
    @Column(column = "userId")
    private int userId;
    @Column(column = "vip")
    private int vip;
    @Column(column = "doNum")
    private int doNum;
    /**
     * The DAO filters on this column, so a record with the wrong groupId never appears in that
     * group's list.
     */
    @Column(column = "groupId")
    private int groupId;
    @Column(column = "passed")
    private int passed;
    @Column(column = "waitNum")
    private int waitNum;
    @Column(column = "duId")
    private int duId; //对手id
    @Column(column = "duelId")
    private int duelId;
    @Column(column = "upId")
    private int upId;
    @Column(column = "userStatus")
    private int userStatus;
    @Column(column = "sortNum")
    private int sortNum;
    @Column(column = "win")
    private int win;
    @Column(column = "updId")
    private int updId;
    @Column(column = "upUseTime")
    private int upUseTime; //我答题时间
    @Column(column = "updUseTime")
    private int updUseTime; //对手答题时间
    @Column(column = "appStatus")
    private int appStatus; //返回状态
    @Column(column = "udId")
    private int udId;
    /**
     * upre is a float while dupre is an int; the all-fields constructor takes upre as an int, so a
     * fractional value can only come from setUpre.
     */
    @Column(column = "upre")
    private float upre; //我
    @Column(column = "dupre")
    private int dupre; //对手
    @Column(column = "ansTime")
    private long ansTime; //应答时间戳
    /**
     * The DAO sorts on this column, so its unit and scale must match across rows for the
     * newest-first order and the 30-row limit to hold.
     */
    @Column(column = "staTime")
    private long staTime; //对战时间戳

    /**
     * xUtils needs this no-argument constructor to build rows read back from the table.
     */
    public EveryPraticeCallWarFirst() {
    }

    /**
     * Assigns the parameters in order; a null string passed here overrides the "" default and
     * stays null.
     */
    public EveryPraticeCallWarFirst(int id, String paperName, String pic_url, String ansTimeHM, String ansTimeYMDHM, String staTimeYMD, String staTimeYM, String staTimeD,
                                    String staTimeYMDHM, String duName, int userId, int vip, int doNum, int groupId, int passed, int waitNum, int duId, int duelId,
                                    int upId, int userStatus, int sortNum, int win, int updId, int upUseTime, int updUseTime, int appStatus,
                                    int udId, int upre, int dupre, long ansTime, long staTime) {
        this.id = id;
        this.paperName = paperName;
        this.pic_url = pic_url;
        this.ansTimeHM = ansTimeHM;
        this.ansTimeYMDHM = ansTimeYMDHM;
        this.staTimeYMD = staTimeYMD;
        this.staTimeYM = staTimeYM;
        this.staTimeD = staTimeD;
        this.staTimeYMDHM = staTimeYMDHM;
        this.duName = duName;
        this.userId = userId;
        this.vip = vip;
        this.doNum = doNum;
        this.groupId = groupId;
        this.passed = passed;
        this.waitNum = waitNum;
        this.duId = duId;
        this.duelId = duelId;
        this.upId = upId;
        this.userStatus = userStatus;
        this.sortNum = sortNum;
        this.win = win;
        this.updId = updId;
        this.upUseTime = upUseTime;
        this.updUseTime = updUseTime;
        this.appStatus = appStatus;
        this.udId = udId;
        // The int parameter widens to float, for example 85 becomes 85.0.
        this.upre = upre;
        this.dupre = dupre;
        this.ansTime = ansTime;
        this.staTime = staTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getAnsTimeHM() {
        return ansTimeHM;
    }

    public void setAnsTimeHM(String ansTimeHM) {
        this.ansTimeHM = ansTimeHM;
    }

    public String getAnsTimeYMDHM() {
        return ansTimeYMDHM;
    }

    public void setAnsTimeYMDHM(String ansTimeYMDHM) {
        this.ansTimeYMDHM = ansTimeYMDHM;
    }

    public String getStaTimeYMD() {
        return staTimeYMD;
    }

    public void setStaTimeYMD(String staTimeYMD) {
        this.staTimeYMD = staTimeYMD;
    }

    public String getStaTimeYM() {
        return staTimeYM;
    }

    public void setStaTimeYM(String staTimeYM) {
        this.staTimeYM = staTimeYM;
    }

    public String getStaTimeD() {
        return staTimeD;
    }

    public void setStaTimeD(String staTimeD) {
        this.staTimeD = staTimeD;
    }

    public String getStaTimeYMDHM() {
        return staTimeYMDHM;
    }

    public void setStaTimeYMDHM(String staTimeYMDHM) {
        this.staTimeYMDHM = staTimeYMDHM;
    }

    /**
     * A stored name that is null or "" is replaced: with a non-zero duId it returns
     * ThemeUtils.getNameById(duId), and with duId 0 it returns the fixed text "103723". For
     * example, duName "" with duId 42 gives the ThemeUtils name for 42, while a non-empty duName
     * is returned as stored.
     */
    public String getDuName() {
        if(TextUtils.isEmpty(duName)){
            if(getDuId()!=0){
                return ThemeUtils.getNameById(getDuId());
            }
            // Concatenating with "" turns the int constant into its decimal text.
            return ""+103723;
        }else {
            return duName;
        }
    }

    public void setDuName(String duName) {
        this.duName = duName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getDoNum() {
        return doNum;
    }

    public void setDoNum(int doNum) {
        this.doNum = doNum;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getPassed() {
        return passed;
    }

    public void setPassed(int passed) {
        this.passed = passed;
    }

    public int getWaitNum() {
        return waitNum;
    }

    public void setWaitNum(int waitNum) {
        this.waitNum = waitNum;
    }

    public int getDuId() {
        return duId;
    }

    public void setDuId(int duId) {
        this.duId = duId;
    }

    public int getDuelId() {
        return duelId;
    }

    public void setDuelId(int duelId) {
        this.duelId = duelId;
    }

    public int getUpId() {
        return upId;
    }

    public void setUpId(int upId) {
        this.upId = upId;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public int getWin() {
        return win;
    }

    public void setWin(int win) {
        this.win = win;
    }

    public int getUpdId() {
        return updId;
    }

    public void setUpdId(int updId) {
        this.updId = updId;
    }

    public int getUpUseTime() {
        return upUseTime;
    }

    public void setUpUseTime(int upUseTime) {
        this.upUseTime = upUseTime;
    }

    public int getUpdUseTime() {
        return updUseTime;
    }

    public void setUpdUseTime(int updUseTime) {
        this.updUseTime = updUseTime;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public int getUdId() {
        return udId;
    }

    public void setUdId(int udId) {
        this.udId = udId;
    }

    public float getUpre() {
        return upre;
    }

    /**
     * The only way to store a fractional upre, since the all-fields constructor takes an int.
     */
    public void setUpre(float upre) {
        this.upre = upre;
    }

    public int getDupre() {
        return dupre;
    }

    public void setDupre(int dupre) {
        this.dupre = dupre;
    }

    public long getAnsTime() {
        return ansTime;
    }

    public void setAnsTime(long ansTime) {
        this.ansTime = ansTime;
    }

    public long getStaTime() {
        return staTime;
    }

    public void setStaTime(long staTime) {
        this.staTime = staTime;
    }

    /**
     * Prints the raw duName field, so an empty name shows as empty here even though getDuName
     * would return a fallback.
     */
    @Override
    public String toString() {
        return "EveryPraticeCallWarFirst{" +
                "id=" + id +
                ", paperName='" + paperName + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", ansTimeHM='" + ansTimeHM + '\'' +
                ", ansTimeYMDHM='" + ansTimeYMDHM + '\'' +
                ", staTimeYMD='" + staTimeYMD + '\'' +
                ", staTimeYM='" + staTimeYM + '\'' +
                ", staTimeD='" + staTimeD + '\'' +
                ", staTimeYMDHM='" + staTimeYMDHM + '\'' +
                ", duName='" + duName + '\'' +
                ", userId=" + userId +
                ", vip=" + vip +
                ", doNum=" + doNum +
                ", groupId=" + groupId +
                ", passed=" + passed +
                ", waitNum=" + waitNum +
                ", duId=" + duId +
                ", duelId=" + duelId +
                ", upId=" + upId +
                ", userStatus=" + userStatus +
                ", sortNum=" + sortNum +
                ", win=" + win +
                ", updId=" + updId +
                ", upUseTime=" + upUseTime +
                ", updUseTime=" + updUseTime +
                ", appStatus=" + appStatus +
                ", udId=" + udId +
                ", upre=" + upre +
                ", dupre=" + dupre +
                ", ansTime=" + ansTime +
                ", staTime=" + staTime +
                '}';
    }
}
