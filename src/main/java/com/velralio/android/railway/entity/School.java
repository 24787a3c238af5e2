/*
 * Holds one school entry: full pinyin, Chinese name, province code, pinyin initials and a station
 * telecode. fastjson fills it from JSON and writes it back out. The getter and setter of each
 * property carry the same @JSONField name, so the JSON keys match the field names both when
 * reading and when writing. Renaming only one annotation of a pair would make reading and writing
 * use different keys.
 */
package com.velralio.android.railway.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class School implements Serializable {

    private static final long serialVersionUID = 1L;

    /**学校拼音全拼*/
    private String allPin;

    /**学校名字*/
    private String chineseName;

    /**省ID*/
    private String provinceCode;

    /**学校名拼音首字母*/
    private String simplePin;

    /**
     * Mapped under the key stationTelecode, like the other properties.
     */
    private String stationTelecode;

    @JSONField(name = "allPin")
    public String getAllPin() {
        return allPin;
    }

    @JSONField(name = "allPin")
    public void setAllPin(String allPin) {
        this.allPin = allPin;
    }

    @JSONField(name = "chineseName")
    public String getChineseName() {
        return chineseName;
    }

    @JSONField(name = "chineseName")
    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    @JSONField(name = "provinceCode")
    public String getProvinceCode() {
        return provinceCode;
    }

    @JSONField(name = "provinceCode")
    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    @JSONField(name = "simplePin")
    public String getSimplePin() {
        return simplePin;
    }

    @JSONField(name = "simplePin")
    public void setSimplePin(String simplePin) {
        this.simplePin = simplePin;
    }

    @JSONField(name = "stationTelecode")
    public String getStationTelecode() {
        return stationTelecode;
    }

    @JSONField(name = "stationTelecode")
    public void setStationTelecode(String stationTelecode) {
        this.stationTelecode = stationTelecode;
    }

}
