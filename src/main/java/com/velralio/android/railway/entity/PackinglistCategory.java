/*
 * Holds one named category and its ordered list of PackinglistLeaf items, built from fastjson
 * data, from a name, or empty. Items are added, removed and read back through the live list.
 * deepClone makes an independent copy by Java serialization, in the same way as PackingListItem.
 */
package com.velralio.android.railway.entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PackinglistCategory implements Cloneable, Serializable
{
    public static final String TAG = "PackinglistCategory";

    // 分类名称
    private String name;

    // 物件的清单条目
    private List<PackinglistLeaf> itemList;

    public PackinglistCategory()
    {
        this.itemList = new ArrayList<PackinglistLeaf>();
    }

    public PackinglistCategory(String name)
    {
        this.name = name;
        this.itemList = new ArrayList<PackinglistLeaf>();
    }

    /**
     * Each element of itemList is parsed in order by the PackinglistLeaf JSON constructor. A
     * JSONException is logged under TAG and swallowed, leaving itemList null if it is raised
     * before the list is created.
     */
    public PackinglistCategory(JSONObject jsonObj)
    {
        try
        {
            this.name = jsonObj.getString("name");
            JSONArray jsonArr = jsonObj.getJSONArray("itemList");
            int len = jsonArr.size();
            this.itemList = new ArrayList<PackinglistLeaf>();
            for (int i = 0; i < len; i++)
            {
                PackinglistLeaf leaf = new PackinglistLeaf(jsonArr.getJSONObject(i));
                this.itemList.add(leaf);
            }
        }
        catch (JSONException e)
        {
            LogWriter.logException(TAG, "", e);
        }
    }

    public void addItem(PackinglistLeaf item)
    {
        this.itemList.add(item);
    }

    public void addItems(List<PackinglistLeaf> items)
    {
        this.itemList.addAll(items);
    }

    public List<PackinglistLeaf> getItemList()
    {
        return itemList;
    }

    public void setItemList(List<PackinglistLeaf> itemList)
    {
        this.itemList = itemList;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Uses List.remove(Object), which removes only the first element equal to item and does
     * nothing if none matches.
     */
    public void removeItem(PackinglistLeaf item)
    {
        this.itemList.remove(item);
    }

    public void removeItemAtIndex(int index)
    {
        // Because index is an int, this calls List.remove(int); an index outside 0 to size-1
        // throws IndexOutOfBoundsException.
        this.itemList.remove(index);
    }

    /**
     * Returns an Object holding a copy of this category and all its leaves; every leaf must be
     * Serializable for writeObject to succeed.
     */
    public Object deepClone() throws IOException, ClassNotFoundException
    {
        /* 写入字节流 */
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(this);

        /* 分配内存，写入原始对象，生成新对象 */
        ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
        ObjectInputStream ois = new ObjectInputStream(bis);
        /* 返回生成的新对象 */
        return ois.readObject();
    }
}
