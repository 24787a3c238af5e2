/*
 * Holds one search group for the SearchDataInterface contract: a display name, a Group of
 * HotelSearchChildDataInfo children, an icon resource id, a selection flag and whether the group
 * supports election. getName and getChildDataInfos fulfil the interface, and the other accessors
 * read and write their fields directly.
 */
package com.velralio.android.railway.entity;

import com.velralio.infrastructure.entity.ElongTravelEntity;
import com.velralio.infrastructure.entity.Group;

import java.io.Serializable;

public class HotelSearchDataInfo implements Serializable,ElongTravelEntity, SearchDataInterface{
    
    private static final long serialVersionUID = 1L;
    private String name;
    /**
     * Starts as an empty Group, so a new instance never returns null from getChildDataInfos,
     * though setChildDataInfos can still replace it with null.
     */
    private Group <HotelSearchChildDataInfo> childDataInfos = new Group<HotelSearchChildDataInfo>();
    private int iconResource;
    private boolean isSelect;
    /**
     * The explicit false equals the default, so callers must opt in with setSupportElection(true).
     */
    private boolean supportElection = false;

    /**
     * @return the supportElection
     */
    public boolean isSupportElection() {
        return supportElection;
    }

    /**
     * @param supportElection the supportElection to set
     */
    public void setSupportElection(boolean supportElection) {
        this.supportElection = supportElection;
    }

    
    /**
     * @return the isSelect
     */
    public boolean isSelect() {
        return isSelect;
    }

    /**
     * @param isSelect the isSelect to set
     */
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * @return the iconResource
     */
    public int getIconResource() {
        return iconResource;
    }

    /**
     * @param iconResource the iconResource to set
     */
    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    public void setName(String name) {
        this.name = name;
        
    }

    /**
     * @return the childDataInfos
     */
    @Override
    public Group<HotelSearchChildDataInfo> getChildDataInfos() {
        // Returns the live Group, so changes the caller makes to it show up in this object.
        return childDataInfos;
    }

    /**
     * @param childDataInfos
     *            the childDataInfos to set
     */
    public void setChildDataInfos(
            Group<HotelSearchChildDataInfo> childDataInfos) {
        this.childDataInfos = childDataInfos;
    }

    @Override
    public String getName() {
        return name;
    }


}
