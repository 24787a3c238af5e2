/*
 * Holds the operating configuration returned for the is-operated call: feature switches, presale
 * periods and release windows, student-ticket settings and tip texts. Most flags are Strings
 * holding codes such as "1"/"2" or "true"/"false" rather than booleans, so callers compare text,
 * while period lengths are ints. Release windows are PresaleObj entries, kept as one list for
 * regular booking, one for student booking and a single object for early sending. Every field is
 * public, and most of them also have a getter and setter pair.
 */
package com.velralio.android.railway.api.entity;

import java.io.Serializable;
import java.util.List;

public class IsOperatedResult extends BaseRailwayResponse {
    /**
     * Explicit serial version for Java serialization; it takes effect only when this class is
     * serializable through its superclass.
     */
    public static final long serialVersionUID = 1L;

    public String wrapperId;

    /**
     * This is a String code, so it must be compared with equals against "1" or "2"; null and any
     * other text match neither value.
     */
    public String isOperated;// 1 true;2 false

    public String operateDesc; //增售票关闭时弹的告知文案

    /**
     * Uses the same String coding as isOperated but is read as a separate flag.
     */
    public String isOmsOpening;// 1 true;2 false

    public String omsOpenDesc;//非OMS时弹的告知文案

    /**
     * The dates are kept as raw strings, and this class does no parsing or format check on them.
     */
    public String todayDate;//查询日期

    public String beginDate;// 查询起始日期

    public String endDate;//查询结束日期

    /**
     * An int field defaults to 0, so a value missing from the response cannot be told apart from a
     * zero-day period.
     */
    public int presalePeriod;//预售期

    public String presaleColorWorkday;

    public String presaleColorWeekend;

    public int studentPresalePeriod;// 学生票预售期

    public String studentTicketMainSwitch;// 学生总开关：1关闭；2开启

    public String studentTicketNotAvailTips;// 学生票不可售提示

    /**
     * Each list element is a separate window with its own start, end and active flag, kept in the
     * order received.
     */
    public List<PresaleObj> studentBooking;//学生票放票时刻和恢复时刻

    public List<PresaleObj> booking;//放票时刻和恢复时刻

    public String studentNotSaleTip;//学生票售完拦截提示

    public String studentPreferentialVersion;//1:当前是旧版本 2：当前是新版本

    /**
     * The four grabFillPageTip texts have no accessors in this class and are read through the
     * public fields.
     */
    public String grabFillPageTip1;//1尚未开通进入抢票,显示红色提示

    public String grabFillPageTip2;//2车次异常 要显示的提示信息

    public String grabFillPageTip3;//3出发日期异常 要显示的提示信息

    public String grabFillPageTip4;//4默认差异文案

    /**
     * Unlike the 1/2 codes above, this switch and the ones after it hold "true" or "false" as
     * text. Boolean.parseBoolean reads anything except a case-insensitive "true", including null,
     * as false.
     */
    public String sendTicketSwitch;// 自助改签开关 （true：开关打开 false 开关关闭）

    /**
     * A single window, not a list as in booking and studentBooking.
     */
    public PresaleObj sendTicketTime;//提早发售时间

    public String unfoldSwitch;// “点击读取”购票开关（true 开启 false  关闭）

    public String syncSwitch;// 显示“已同步到12306”开关（true 开启 false  关闭）

    public String randCodeSwitch;// 验证码难度开关（true 验证码难度大开启 false）

    public String trainBonusSwitch;// 分享有礼开关（true 开启 false  关闭）

    public String grabTicketSwitch;// 抢票开关（true 开启 false  关闭）

    public String insuranceType4Switch;// 非会员人群，购票页是否显示铁路保险开关

    /**
     * freeChargeInfo and creditPayOperation, like grabPreSale and calendarTip below, have no
     * getter or setter here and are reached through the public field.
     */
    public FreeChargeInfo freeChargeInfo;// 免费领取buy2Free信息

    public CreditPayOperation creditPayOperation;//铁路先享后付

    /**
     * Also an int, so a missing value reads as 0.
     */
    public int grabPreSale;//预售抢票

    public String calendarTip;//日历页顶部提示文案

    public String getWrapperId() {
        return wrapperId;
    }

    public void setWrapperId(String wrapperId) {
        this.wrapperId = wrapperId;
    }

    public String getIsOperated() {
        return isOperated;
    }

    public void setIsOperated(String isOperated) {
        this.isOperated = isOperated;
    }

    public String getOperateDesc() {
        return operateDesc;
    }

    public void setOperateDesc(String operateDesc) {
        this.operateDesc = operateDesc;
    }

    public String getIsOmsOpening() {
        return isOmsOpening;
    }

    public void setIsOmsOpening(String isOmsOpening) {
        this.isOmsOpening = isOmsOpening;
    }

    public String getOmsOpenDesc() {
        return omsOpenDesc;
    }

    public void setOmsOpenDesc(String omsOpenDesc) {
        this.omsOpenDesc = omsOpenDesc;
    }

    public String getTodayDate() {
        return todayDate;
    }

    public void setTodayDate(String todayDate) {
        this.todayDate = todayDate;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getPresalePeriod() {
        return presalePeriod;
    }

    public void setPresalePeriod(int presalePeriod) {
        this.presalePeriod = presalePeriod;
    }

    public String getPresaleColorWorkday() {
        return presaleColorWorkday;
    }

    public void setPresaleColorWorkday(String presaleColorWorkday) {
        this.presaleColorWorkday = presaleColorWorkday;
    }

    public String getPresaleColorWeekend() {
        return presaleColorWeekend;
    }

    public void setPresaleColorWeekend(String presaleColorWeekend) {
        this.presaleColorWeekend = presaleColorWeekend;
    }

    public int getStudentPresalePeriod() {
        return studentPresalePeriod;
    }

    public void setStudentPresalePeriod(int studentPresalePeriod) {
        this.studentPresalePeriod = studentPresalePeriod;
    }

    public String getStudentTicketMainSwitch() {
        return studentTicketMainSwitch;
    }

    public void setStudentTicketMainSwitch(String studentTicketMainSwitch) {
        this.studentTicketMainSwitch = studentTicketMainSwitch;
    }

    public String getStudentTicketNotAvailTips() {
        return studentTicketNotAvailTips;
    }

    public void setStudentTicketNotAvailTips(String studentTicketNotAvailTips) {
        this.studentTicketNotAvailTips = studentTicketNotAvailTips;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
     * object; getBooking behaves the same way.
     */
    public List<PresaleObj> getStudentBooking() {
        return studentBooking;
    }

    public void setStudentBooking(List<PresaleObj> studentBooking) {
        this.studentBooking = studentBooking;
    }

    public List<PresaleObj> getBooking() {
        return booking;
    }

    public void setBooking(List<PresaleObj> booking) {
        this.booking = booking;
    }

    public String getStudentNotSaleTip() {
        return studentNotSaleTip;
    }

    public void setStudentNotSaleTip(String studentNotSaleTip) {
        this.studentNotSaleTip = studentNotSaleTip;
    }

    public String getStudentPreferentialVersion() {
        return studentPreferentialVersion;
    }

    public void setStudentPreferentialVersion(String studentPreferentialVersion) {
        this.studentPreferentialVersion = studentPreferentialVersion;
    }

    /**
     * 自助改签开关
     *
     * @param sendTicketSwitch 开关值
     */
    public void setSendTicketSwitch(String sendTicketSwitch) {
        this.sendTicketSwitch = sendTicketSwitch;
    }

    public String getSendTicketSwitch() {
        return sendTicketSwitch;
    }

    /**
     * 提早发售时间
     *
     * @param sendTicketTime 时间段
     */
    public void setSendTicketTime(PresaleObj sendTicketTime) {
        this.sendTicketTime = sendTicketTime;
    }

    public PresaleObj getSendTicketTime() {
        return sendTicketTime;
    }

    public String getUnfoldSwitch() {
        return unfoldSwitch;
    }

    public void setUnfoldSwitch(String unfoldSwitch) {
        this.unfoldSwitch = unfoldSwitch;
    }

    public String getSyncSwitch() {
        return syncSwitch;
    }

    public void setSyncSwitch(String syncSwitch) {
        this.syncSwitch = syncSwitch;
    }

    public String getRandCodeSwitch() {
        return randCodeSwitch;
    }

    public void setRandCodeSwitch(String randCodeSwitch) {
        this.randCodeSwitch = randCodeSwitch;
    }

    public String getTrainBonusSwitch() {
        return trainBonusSwitch;
    }

    public void setTrainBonusSwitch(String trainBonusSwitch) {
        this.trainBonusSwitch = trainBonusSwitch;
    }

    public String getGrabTicketSwitch() {
        return grabTicketSwitch;
    }

    public void setGrabTicketSwitch(String grabTicketSwitch) {
        this.grabTicketSwitch = grabTicketSwitch;
    }

    public String getInsuranceType4Switch() {
        return insuranceType4Switch;
    }

    public void setInsuranceType4Switch(String insuranceType4Switch) {
        this.insuranceType4Switch = insuranceType4Switch;
    }

    /**
     * Static nested and Serializable, so instances can be created without an IsOperatedResult and
     * written with Java serialization. All fields are strings except the boolean isActive.
     */
    public static class PresaleObj implements
            Serializable {

        /**
         * 预售开始时间
         */
        public String start;

        /**
         * 预售结束时间
         */
        public String end;

        /**
         * 制定的一天日期时间，如请求今日日历返回 00:00--23:59
         */
        public String startAll;

        /**
         * 制定的一天日期时间，如请求今日日历返回00:00--23:59
         */
        public String endAll;

        /**
         * 是否已开始放票（true 已开始 false 未开始）
         */
        public boolean isActive;

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public String getStartAll() {
            return startAll;
        }

        public void setStartAll(String startAll) {
            this.startAll = startAll;
        }

        public String getEndAll() {
            return endAll;
        }

        public void setEndAll(String endAll) {
            this.endAll = endAll;
        }

        /**
         * This accessor pair follows JavaBeans boolean naming for a property called "active",
         * while the public field itself is named isActive.
         */
        public boolean isActive() {
            return isActive;
        }

        public void setActive(boolean isActive) {
            this.isActive = isActive;
        }

    }
}
