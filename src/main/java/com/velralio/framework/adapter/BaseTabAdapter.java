/*
 * Abstract tab source whose views, count and items come from subclasses; observers learn of
 * changes through notifyData.
 */
package com.velralio.framework.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.Observable;

public abstract class BaseTabAdapter extends Observable {

    public abstract  View getView(ViewGroup parent,int position);

    public abstract int getCount();

    public abstract Object getItem(int position);

    public boolean isEnable(int position) {
        return true;
    }

    public  void notifyData(){
        // Without setChanged, java.util.Observable's notifyObservers does nothing.
        setChanged();
        notifyObservers();
    }

}
