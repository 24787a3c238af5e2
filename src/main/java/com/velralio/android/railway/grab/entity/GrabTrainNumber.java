/*
 * One train candidate for a grab task: number, departure and arrival names and times, duration,
 * its seats and two selection flags. toString prints every field.
 */
package com.velralio.android.railway.grab.entity;

import com.velralio.android.railway.entity.BaseParam;
import com.velralio.android.railway.entity.TrainSeat;

import java.util.ArrayList;
import java.util.List;

public class GrabTrainNumber extends BaseParam {
    public String number;
    
    /**
     * Each display string here (duration, fromTime, toTime) has an int ...V counterpart; nothing
     * in the class derives one from the other, so both must be set.
     */
    public String duration;
    
    public int durationV;
    
    public String fromIsFirst;
    
    public String fromName;
    
    public String fromTime;
    
    public int fromTimeV;
    
    public String toIsLast;
    
    public String toName;
    
    public String toTime;
    
    public int toTimeV;
    
    /**
     * Starts as an empty ArrayList, so it is non-null unless it is reassigned.
     */
    public List<TrainSeat> seatList = new ArrayList<>();
    
    public boolean isSelected;
    
    public boolean isDsignated;
    
    @Override
    public String toString() {
        return "GrabTrainNumber{" + "number='" + number + '\'' + ", duration='" + duration + '\'' + ", durationV="
            + durationV + ", fromIsFirst='" + fromIsFirst + '\'' + ", fromName='" + fromName + '\'' + ", fromTime='"
            + fromTime + '\'' + ", fromTimeV=" + fromTimeV + ", toIsLast='" + toIsLast + '\'' + ", toName='" + toName
            + '\'' + ", toTime='" + toTime + '\'' + ", toTimeV=" + toTimeV + ", seatList=" + seatList + ", isSelected="
            + isSelected + ", isDsignated=" + isDsignated + '}';
    }
}
