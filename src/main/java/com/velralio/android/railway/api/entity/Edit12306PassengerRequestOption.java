/*
 * Request option for editing a saved passenger. The old-prefixed fields carry the passenger's
 * current certificate type, number, name and passenger type, and the rest carry the replacement
 * values. Every field is a String, so codes and dates travel as text.
 */
package com.velralio.android.railway.api.entity;

public class Edit12306PassengerRequestOption extends BaseRailwayRequestOption {
    public String userToken;
    public String oldCertTypeCode;
    public String oldCertNo;
    public String oldPassengerName;
    public String oldPassengerTypeCode;
    public String certTypeCode;
    public String certNo;
    public String passengerName;
    public String passengerTypeCode;
    public String provinceCode;
    public String preferenceFromStationCode;
    public String preferenceToStationCode;
    public String createTime;
    public String sexCode;
    public String countryCode;
    public String birthDate;
    public String enterYear;
    public String schoolName;
    public String schoolCode;
    public String studentNo;
    public String schoolSystem;

}
