/*
 * Carries one int type, set in the constructor and never changed afterwards.
 */
package com.velralio.android.railway.grab.event;

/**
 * <刷新列表>
 */
public class RefreshEvent {
    private int type;
    
    public RefreshEvent(int type) {
        this.type = type;
    }
    
    public int getType() {
        return type;
    }
}
