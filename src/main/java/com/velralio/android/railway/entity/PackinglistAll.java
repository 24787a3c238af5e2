/*
 * Parses a full packing-list response: it reads ErrorCode and ErrorMessage, then turns each
 * element of the packingList array into a PackingListItem, whose constructor in turn builds its
 * categories and leaves. The no-argument constructor gives an empty list for adding items by hand.
 */
package com.velralio.android.railway.entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;

import java.util.ArrayList;
import java.util.List;

public class PackinglistAll
{
    public static final String TAG = "PackinglistAll";
    private String ErrorCode;
    private String ErrorMessage;

    // 所有物品清单
    private List<PackingListItem> packingListItems;

    public PackinglistAll()
    {
        this.packingListItems = new ArrayList<PackingListItem>();
    }

    /**
     * A JSONException raised while reading is logged under TAG and swallowed, so packingListItems
     * stays null if the failure comes before the list is created.
     */
    public PackinglistAll(JSONObject jsonObj)
    {
        try
        {
            this.ErrorCode = jsonObj.getString("ErrorCode");
            this.ErrorMessage = jsonObj.getString("ErrorMessage");
            
            JSONArray jsonArr = jsonObj.getJSONArray("packingList");
            int len = jsonArr.size();
            this.packingListItems = new ArrayList<PackingListItem>();
            for (int i = 0; i < len; i++) {
            	PackingListItem item = new PackingListItem(jsonArr.getJSONObject(i));
            	this.packingListItems.add(item);
            }
        }
        catch (JSONException e)
        {
            LogWriter.logException(TAG, "", e);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<PackingListItem> getPackingListItems()
    {
        return packingListItems;
    }

    public void addPackingListItems(PackingListItem packingListItem)
    {
        this.packingListItems.add(packingListItem);
    }

    public void addPackingListItemsCollection(List<PackingListItem> packingListItemsCollection)
    {
        this.packingListItems.addAll(packingListItemsCollection);
    }
}
