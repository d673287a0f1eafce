/*
 * Serializable xUtils row entity for table "UserResult2", holding one user's ranking record: paper
 * and time strings, the user's and a second party's scores and times, and status counters. Plain
 * get/set pairs give access to the fields. getDuName is the one getter with logic: when the stored
 * name is empty it derives a display name through ThemeUtils. userKv carries the answer-card list.
 * Unlike every other field it has no @Column annotation, and no constructor sets it.
 */
package com.evdanix.duiba.everyday_exercise.entity;

import android.text.TextUtils;

import com.evdanix.duiba.kjb_lib.util.ThemeUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * description : 用户排名
 */
@Table(name = "UserResult2")
public class UserResult implements Serializable {
    @Column(column = "id")
    @NoAutoIncrement
    private int id;
    @Column(column = "staTimeYM")
    private String staTimeYM;
    @Column(column = "paperName")
    private String paperName;
    @Column(column = "userId")
    private int userId;
    /**
     * Stored as a double, while the similar dupre field is an int.
     */
    @Column(column = "upre")
    private double upre;
    @Column(column = "upUseTime")
    private int upUseTime;
    @Column(column = "duStatus")
    private int duStatus;
    @Column(column = "duId")
    private int duId;
    @Column(column = "duName")
    private String duName;
    @Column(column = "pic_url")
    private String pic_url;
    @Column(column = "dupre")
    private int dupre;
    @Column(column = "updUseTime")
    private int updUseTime;
    @Column(column = "win")
    private int win;
    @Column(column = "appStatus")
    private int appStatus;
    @Column(column = "doNum")
    private int doNum;
    @Column(column = "sortNum")
    private int sortNum;
    @Column(column = "ansTimeHM")
    private String ansTimeHM;
    @Column(column = "groupId")
    private String groupId;
    @Column(column = "staTimeYMD")
    private String staTimeYMD;
    @Column(column = "duelId")
    private int duelId;
    @Column(column = "passed")
    private int passed;
    /**
     * Stays null until setUserKv is called; neither constructor fills it.
     */
    private List<AnswerCard>  userKv;

    public List<AnswerCard> getUserKv() {
        return userKv;
    }

    public void setUserKv(List<AnswerCard> userKv) {
        this.userKv = userKv;
    }

    public int getPassed() {
        return passed;
    }

    public void setPassed(int passed) {
        this.passed = passed;
    }

    public int getDuelId() {
        return duelId;
    }

    public void setDuelId(int duelId) {
        this.duelId = duelId;
    }

    public String getStaTimeYMD() {
        return staTimeYMD;
    }

    public void setStaTimeYMD(String staTimeYMD) {
        this.staTimeYMD = staTimeYMD;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getAnsTimeHM() {
        return ansTimeHM;
    }

    public void setAnsTimeHM(String ansTimeHM) {
        this.ansTimeHM = ansTimeHM;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStaTimeYM() {
        return staTimeYM;
    }

    public void setStaTimeYM(String staTimeYM) {
        this.staTimeYM = staTimeYM;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public double getUpre() {
        return upre;
    }

    public void setUpre(double upre) {
        this.upre = upre;
    }

    public int getUpUseTime() {
        return upUseTime;
    }

    public void setUpUseTime(int upUseTime) {
        this.upUseTime = upUseTime;
    }

    public int getDuStatus() {
        return duStatus;
    }

    public void setDuStatus(int duStatus) {
        this.duStatus = duStatus;
    }

    public int getDuId() {
        return duId;
    }

    public void setDuId(int duId) {
        this.duId = duId;
    }

    public String getDuName() {
        // A null or empty duName is replaced on read. With a non-zero duId the name comes from
        // ThemeUtils.getNameById(duId); with duId 0 it is the fixed string literal. The stored
        // field is never changed, so setDuName(null) followed by getDuName() still returns a
        // value.
        return TextUtils.isEmpty(duName) ? (getDuId() != 0 ? ThemeUtils.getNameById(getDuId()) : "129300") : duName;
    }

    /**
     * Storing null or "" here leaves the fallback in getDuName active.
     */
    public void setDuName(String duName) {
        this.duName = duName;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public int getDupre() {
        return dupre;
    }

    public void setDupre(int dupre) {
        this.dupre = dupre;
    }

    public int getUpdUseTime() {
        return updUseTime;
    }

    public void setUpdUseTime(int updUseTime) {
        this.updUseTime = updUseTime;
    }

    public int getWin() {
        return win;
    }

    public void setWin(int win) {
        this.win = win;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public int getDoNum() {
        return doNum;
    }

    public void setDoNum(int doNum) {
        this.doNum = doNum;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    /**
     * Leaves every int at 0 and every String and userKv at null. With duId 0, getDuName then
     * returns the fixed literal.
     */
    public UserResult() {
    }

    /**
     * upre is taken as an int here although the field is a double, so a fractional score can only
     * be set later through setUpre.
     */
    public UserResult(int id,
        String staTimeYM,
        String paperName,
        int userId,
        int upre,
        int upUseTime,
        int duStatus,
        int duId,
        String duName,
        String pic_url,
        int dupre,
        int updUseTime,
        int win,
        int appStatus,
        int doNum,
        int sortNum,
        String ansTimeHM,
        String groupId,
        String staTimeYMD,
        int duelId,
        int passed) {
        this.id = id;
        this.staTimeYM = staTimeYM;
        this.paperName = paperName;
        this.userId = userId;
        // Widening assignment: an int argument of 85 is stored as 85.0.
        this.upre = upre;
        this.upUseTime = upUseTime;
        this.duStatus = duStatus;
        this.duId = duId;
        this.duName = duName;
        this.pic_url = pic_url;
        this.dupre = dupre;
        this.updUseTime = updUseTime;
        this.win = win;
        this.appStatus = appStatus;
        this.doNum = doNum;
        this.sortNum = sortNum;
        this.ansTimeHM = ansTimeHM;
        this.groupId = groupId;
        this.staTimeYMD = staTimeYMD;
        this.duelId = duelId;
        this.passed = passed;
    }

    /**
     * Prints the raw duName field, not getDuName, so an empty name shows as null or blank even
     * when getDuName would return a derived name.
     */
    @Override
    public String toString() {
        return "UserResult{" +
            "id=" + id +
            ", staTimeYM='" + staTimeYM + '\'' +
            ", paperName='" + paperName + '\'' +
            ", userId=" + userId +
            ", upre=" + upre +
            ", upUseTime=" + upUseTime +
            ", duStatus=" + duStatus +
            ", duId=" + duId +
            ", duName='" + duName + '\'' +
            ", pic_url='" + pic_url + '\'' +
            ", dupre=" + dupre +
            ", updUseTime=" + updUseTime +
            ", win=" + win +
            ", appStatus=" + appStatus +
            ", doNum=" + doNum +
            ", sortNum=" + sortNum +
            ", ansTimeHM='" + ansTimeHM + '\'' +
            ", groupId='" + groupId + '\'' +
            ", staTimeYMD='" + staTimeYMD + '\'' +
            ", duelId=" + duelId +
            ", passed=" + passed +
            '}';
    }
}
