/*
 * Request body for submitting a grab task: travel date, stations, time interval, candidate trains
 * and seat types, contact, passengers and optional invoice data. Passengers reuse
 * GrabTaskDetailResult.TrainPassenger, and GrabTaskDetail.invoiceInfo uses the nested InvoiceInfo,
 * so a task's detail and its submission share these shapes.
 */
package com.velralio.android.railway.grab.entity;

import com.velralio.android.railway.api.entity.BaseRailwayRequestOption;

import java.io.Serializable;
import java.util.ArrayList;

public class GrabTaskSubmitRequestOption extends BaseRailwayRequestOption {
    
    public String trainDate;
    
    public String fromStationName;
    
    public String toStationName;
    
    public String trainTimeInterval;
    
    public String mainTrainNumber;
    
    public int deadline;
    
    public String username;
    
    public String tel;
    
    public ArrayList<String> seatTypes;
    
    public int freeChargeType;
    
    public ArrayList<GrabTaskDetailResult.TrainPassenger> passengerInfos;
    
    public ArrayList<String> trainNumbers;
    
    public int needInvoice;
    
    public InvoiceInfo invoiceInfo;
    
    public int creditGrabFlag;
    
    public String queryKey;
    
    /**
     * Boxed Integer, so it can be left null, unlike the int fields, which default to 0.
     */
    public Integer grabGrade;
    
    public String outerOrigin;
    
    public static class InvoiceInfo implements Serializable {
        public String invoicePerson;
        
        public String invoicePhone;
        
        public String invoiceAddress;
        
        public String invoiceProvice;
        
        public String invoiceCity;
        
        public String invoiceTown;
    }
}
