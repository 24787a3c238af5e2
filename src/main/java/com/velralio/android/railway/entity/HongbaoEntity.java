package com.velralio.android.railway.entity;

import java.util.List;

/**
 * 红包数据
 */
public class HongbaoEntity extends BaseParam {
    private static final long serialVersionUID = 1L;

    /**
     * Error fields come with the payload, so check IsError before trusting the bonus lists.
     */
    private boolean IsError;
    private String ErrorCode;
    private String ErrorMessage;
    private boolean hasPrivilege;
    /**
     * Both lists stay null unless set; an empty or missing array does not leave an empty list
     * behind.
     */
    private List<UnactiveBonusRecord> unactiveBonusRecords;
    private List<ActiveBonusRecord> activeBonusRecords;

    /**
     * @return the isError
     */
    public boolean getIsError() {
        // Boolean fields default to false, so a response without IsError or hasPrivilege reads as
        // no error and no privilege.
        return IsError;
    }

    /**
     * @param isError
     *            the isError to set
     */
    public void setIsError(boolean isError) {
        IsError = isError;
    }

    /**
     * @return the errorCode
     */
    public String getErrorCode() {
        return ErrorCode;
    }

    /**
     * @param errorCode
     *            the errorCode to set
     */
    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    /**
     * @return the errorMessage
     */
    public String getErrorMessage() {
        return ErrorMessage;
    }

    /**
     * @param errorMessage
     *            the errorMessage to set
     */
    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    /**
     * @return the hasPrivilege
     */
    public boolean getHasPrivilege() {
        return hasPrivilege;
    }

    /**
     * @param hasPrivilege
     *            the hasPrivilege to set
     */
    public void setHasPrivilege(boolean hasPrivilege) {
        this.hasPrivilege = hasPrivilege;
    }

    /**
     * @return the unactiveBonusRecords
     */
    public List<UnactiveBonusRecord> getUnactiveBonusRecords() {
        return unactiveBonusRecords;
    }

    /**
     * @param unactiveBonusRecords
     *            the unactiveBonusRecords to set
     */
    public void setUnactiveBonusRecords(
            List<UnactiveBonusRecord> unactiveBonusRecords) {
        this.unactiveBonusRecords = unactiveBonusRecords;
    }

    /**
     * @return the activeBonusRecords
     */
    public List<ActiveBonusRecord> getActiveBonusRecords() {
        return activeBonusRecords;
    }

    /**
     * @param activeBonusRecords
     *            the activeBonusRecords to set
     */
    public void setActiveBonusRecords(
            List<ActiveBonusRecord> activeBonusRecords) {
        this.activeBonusRecords = activeBonusRecords;
    }

}
