/*
 * Response wrapper for one grab task: detail holds the task, which nests its passengers as
 * TrainPassenger entries, its invoice data and a misc block of type GrabTicketSuccessInfo. The
 * nested classes implement Serializable, so a task can be written with Java serialization along
 * with its passengers and misc block. The invoice type is the submit option's InvoiceInfo, so a
 * task's invoice data and a submission's share one shape.
 */
package com.velralio.android.railway.grab.entity;

import com.velralio.android.railway.api.entity.BaseRailwayResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class GrabTaskDetailResult extends BaseRailwayResponse {
    /**
     * Null until something assigns it, so readers must check it before use.
     */
    public GrabTaskDetail detail;
    
    public static class GrabTaskDetail implements Serializable {
        public String id;
        
        public String gorderId;
        
        public String uid;
        
        public int status;
        
        public String username;
        
        public String tel;
        
        /**
         * Same TrainPassenger type that GrabTaskSubmitRequestOption.passengerInfos sends, so
         * passengers read from a task can be put into a new submit option without conversion.
         */
        public ArrayList<TrainPassenger> passengerInfos;
        
        public String statusName;
        
        public String needInvoice;
        
        /**
         * Typed as the submit option's nested InvoiceInfo rather than a class of its own.
         */
        public GrabTaskSubmitRequestOption.InvoiceInfo invoiceInfo;
        
        public String hasInsurance;
        
        public ArrayList<String> trainNumbers;
        
        public ArrayList<String> seatTypes;
        
        public String trainDate;
        
        public String trainTimeInterval;
        
        public String fromStationName;
        
        public String toStationName;
        
        public String universalTips;
        
        /**
         * Held under the name misc but typed as GrabTicketSuccessInfo.
         */
        public GrabTicketSuccessInfo misc;
    }
    
    /**
     * Carries its own gorderId next to the one on GrabTaskDetail and the one GrabTaskSubmitResult
     * returns.
     */
    public static class GrabTicketSuccessInfo implements Serializable {
        public String payDeadLine;
        
        public String gorderId;
        
        public String seatType;
        
        public String trainNumber;
        
        public String ypCounts;
        
        public String orderId;
    }
    
    public static class TrainPassenger implements Serializable {
        public String certType;
        
        public String certNo;
        
        public String passengerName;
        
        public String birthday;
        
        public String ticketType;
        
        public String needInsurance;
        
        public String provinceCode;
        
        public String provinceName;
        
        public String enterYear;
        
        public String schoolSystem;
        
        public String studentNo;
        
        public String department;
        
        public String schoolClass;
        
        public String schoolCode;
        
        public String schoolName;
        
        public String insuranceNum;
        
        public String insuranceType;
        
        public String preferenceFromStationCode;
        
        public String preferenceFromStationName;
        
        public String preferenceToStationCode;
        
        public String preferenceToStationName;
        
        public String preferenceCardNo;
    }
}
