/*
 * Collects PackinglistCategory objects in insertion order. getCategories returns the internal list
 * itself, so callers can read and change it directly.
 */
package com.velralio.android.railway.entity;

import java.util.ArrayList;
import java.util.List;

public class PackinglistLibrary
{
    private List<PackinglistCategory> mCategories;
    
    public PackinglistLibrary() {
        mCategories = new ArrayList<PackinglistCategory>();
    }
    
    public void addCategory(PackinglistCategory category){
        mCategories.add(category);
    }

    public List<PackinglistCategory> getCategories()
    {
        return mCategories;
    }
    
}
