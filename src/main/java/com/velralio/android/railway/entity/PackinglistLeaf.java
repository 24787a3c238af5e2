package com.velralio.android.railway.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * One item of a packing list category: its name and whether it is checked ("true"/"false").
 */
public class PackinglistLeaf implements Serializable {

    private String name;

    private String isChecked;

    public PackinglistLeaf(String name, String isChecked) {
        this.name = name;
        this.isChecked = isChecked;
    }

    /**
     * Reads the keys name and isChecked.
     */
    public PackinglistLeaf(JSONObject jsonObj) {
        this(jsonObj.getString("name"), jsonObj.getString("isChecked"));
    }

    public String getName() {
        return name;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }
}
