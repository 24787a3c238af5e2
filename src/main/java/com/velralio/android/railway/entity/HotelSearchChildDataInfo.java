package com.velralio.android.railway.entity;

import com.velralio.infrastructure.entity.ElongTravelEntity;

import java.io.Serializable;

/**
 * A child entry of a HotelSearchDataInfo. No field of it is read.
 */
public class HotelSearchChildDataInfo implements Serializable, ElongTravelEntity {

    private static final long serialVersionUID = 1L;
}
