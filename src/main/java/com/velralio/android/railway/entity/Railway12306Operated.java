/*
 * Carries the booking-mode settings for the railway flow: whether booking is operated, the
 * operating window as begin and end date strings, presale periods for ordinary and student
 * tickets, calendar colours for workdays and weekends, student-ticket switches and tips, lists of
 * RailwayPreSale sale windows, and the usual error flag, code and message. Flags such as
 * isOperated, isOmsOpening and studentTicketMainSwitch are held as Strings, so callers compare
 * their text instead of testing a boolean. No field has a default, so anything absent stays null,
 * 0 or false.
 */
package com.velralio.android.railway.entity;

import java.io.Serializable;
import java.util.List;

public class Railway12306Operated implements Serializable {

    private static final long serialVersionUID = 1L;
    // 是否预定12306
    private String isOperated;
    // 运营模式显示文案
    private String operateDesc;
    // 艺龙运营最新时间段
    private String beginDate;
    /**
     * Paired with beginDate, and both are kept as raw strings that are neither parsed nor checked
     * for order here.
     */
    private String endDate;
    // 预售时间
    private int presalePeriod;
    // 工作日所示区间颜色
    private String presaleColorWorkday;
    // 周末所示区间颜色
    private String presaleColorWeekend;
    // 艺龙旧20天服务
    private String omsOpenDesc;
    // OMS是否真正开放20天服务即：是否是新旧服务
    private String isOmsOpening;
    // 判断是否有学生票，若有学生票则在选择联系人通知处显示相关说明
    private String studentNotSaleTip;
    // 学生售票主开关
    private String studentTicketMainSwitch;
    // 学生票不可用提示文本
    private String studentTicketNotAvailTips;
    /**
     * Sale windows for student tickets, the counterpart of booking, and null until set because no
     * list is created by default.
     */
    private List<RailwayPreSale> studentBooking;
    /**
     * Student presale period as an int, which like presalePeriod is 0 when never set.
     */
    private int studentPresalePeriod;
    // 普通票最新开售时间
    private List<RailwayPreSale> booking;
    // 请求返回的序列号
    private String wrapperId;
    // 错误信息
    private boolean IsError;
    private String ErrorCode;
    private String ErrorMessage;
    // 优惠版本
    private String studentPreferentialVersion;
    /**
     * Today's date as received, stored as an unparsed string with no format enforced.
     */
    private String todayDate;
    
    
    public String getStudentPreferentialVersion() {
        return studentPreferentialVersion;
    }

    public void setStudentPreferentialVersion(String studentPreferentialVersion) {
        this.studentPreferentialVersion = studentPreferentialVersion;
    }

    /**
     * Named isIsError because the field itself is IsError and the boolean getter prefix is added
     * in front of it.
     */
    public boolean isIsError() {
        return IsError;
    }

    public void setIsError(boolean isError) {
        IsError = isError;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getWrapperId() {
        return wrapperId;
    }

    public void setWrapperId(String wrapperId) {
        this.wrapperId = wrapperId;
    }

    /**
     * Returns the raw text with no conversion to boolean, so null is possible when the value was
     * never set.
     */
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

    public String getOmsOpenDesc() {
        return omsOpenDesc;
    }

    public void setOmsOpenDesc(String omsOpenDesc) {
        this.omsOpenDesc = omsOpenDesc;
    }

    public String getIsOmsOpening() {
        return isOmsOpening;
    }

    public void setIsOmsOpening(String isOmsOpening) {
        this.isOmsOpening = isOmsOpening;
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

    /**
     * Returns 0 when never set, which callers cannot tell apart from a real zero period.
     */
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

    public List<RailwayPreSale> getStudentBooking() {
        return studentBooking;
    }

    public void setStudentBooking(List<RailwayPreSale> studentBooking) {
        this.studentBooking = studentBooking;
    }

    public int getStudentPresalePeriod() {
        return studentPresalePeriod;
    }

    public void setStudentPresalePeriod(int studentPresalePeriod) {
        this.studentPresalePeriod = studentPresalePeriod;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this object.
     */
    public List<RailwayPreSale> getBooking() {
        return booking;
    }

    public void setBooking(List<RailwayPreSale> booking) {
        this.booking = booking;
    }

    public String getStudentNotSaleTip() {
        return studentNotSaleTip;
    }

    public void setStudentNotSaleTip(String studentNotSaleTip) {
        this.studentNotSaleTip = studentNotSaleTip;
    }

    public String getTodayDate() {
        return todayDate;
    }

    public void setTodayDate(String todayDate) {
        this.todayDate = todayDate;
    }

}
