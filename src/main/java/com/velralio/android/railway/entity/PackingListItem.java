/*
 * Builds one packing-list group: a name, three integer flags and a list of PackinglistCategory
 * children, each holding PackinglistLeaf items. It is filled either from a fastjson object, whose
 * constructor recursively builds every child category, or by hand through the other constructors
 * and the add methods. deepClone copies the whole tree by Java serialization, so the copy shares
 * no lists with the original.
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

public class PackingListItem implements Cloneable, Serializable
{
    public static final String TAG = "PackingListItem";
    
    // 父级元素名称
    private String name;
    // 是否是常用物件
    private int isAlwaysUsed = 0;
    private int isFix = 0;
    private int color = 0;
    // 包含子节点
    private List<PackinglistCategory> categoryList;

    public PackingListItem()
    {
        this.categoryList = new ArrayList<PackinglistCategory>();
    }

    /**
     * A missing or blank flag string leaves its field at 0; for example "isAlwaysUsed":"1" gives 1
     * while "  " keeps 0. A JSONException is logged under TAG and swallowed, so the object keeps
     * what was assigned before it, and categoryList stays null if the exception comes before the
     * list is created.
     */
    public PackingListItem(JSONObject jsonObj)
    {
        try
        {
            this.name = jsonObj.getString("name");
            String alwaysUseStr = jsonObj.getString("isAlwaysUsed");
            if (alwaysUseStr != null && !alwaysUseStr.trim().equals(""))
            {
                // A non-numeric string makes parseInt throw NumberFormatException, which the
                // JSONException handler below does not catch.
                this.isAlwaysUsed = Integer.parseInt(alwaysUseStr);
            }
            String isFixStr = jsonObj.getString("isFix");
            if (isFixStr != null && !isFixStr.trim().equals(""))
            {
                this.isFix = Integer.parseInt(isFixStr);
            }
            String colorStr = jsonObj.getString("color");
            if (colorStr != null && !colorStr.trim().equals(""))
            {
                this.color = Integer.parseInt(colorStr);
            }

            JSONArray jsonArr = jsonObj.getJSONArray("categoryList");
            int len = jsonArr.size();
            this.categoryList = new ArrayList<PackinglistCategory>();
            for (int i = 0; i < len; i++)
            {
                PackinglistCategory category = new PackinglistCategory(jsonArr.getJSONObject(i));
                this.categoryList.add(category);
            }
        }
        catch (JSONException e)
        {
            LogWriter.logException(TAG, "", e);
        }
    }

    public PackingListItem(String name, int isAlwaysUsed, int isFix, int color)
    {
        this.name = name;
        this.isAlwaysUsed = isAlwaysUsed;
        this.isFix = isFix;
        this.color = color;
        this.categoryList = new ArrayList<PackinglistCategory>();
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getIsAlwaysUsed()
    {
        return isAlwaysUsed;
    }

    public void setIsAlwaysUsed(int isAlwaysUsed)
    {
        this.isAlwaysUsed = isAlwaysUsed;
    }

    public int getIsFix()
    {
        return isFix;
    }

    public void setIsFix(int isFix)
    {
        this.isFix = isFix;
    }

    public int getColor()
    {
        return color;
    }

    public void setColor(int color)
    {
        this.color = color;
    }

    public void addCategory(PackinglistCategory category)
    {
        this.categoryList.add(category);
    }

    public void addCategories(List<PackinglistCategory> gategories)
    {
        this.categoryList.addAll(gategories);
    }

    /**
     * Returns the internal list itself, so changes made by the caller change this item.
     */
    public List<PackinglistCategory> getCategoryList()
    {
        return categoryList;
    }

    public void setCategoryList(List<PackinglistCategory> categoryList)
    {
        this.categoryList = categoryList;
    }

    /**
     * Writes this object and everything it references to a byte array and reads it back, giving an
     * independent copy of the item, its categories and their leaves. Any reachable object that is
     * not Serializable makes writeObject throw NotSerializableException. The caller casts the
     * Object result to PackingListItem.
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
