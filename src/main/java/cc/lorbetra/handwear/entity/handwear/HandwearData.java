/*
 * Serializable container for raw CRP records read from the band: a time value plus one list each
 * of action, action time distribution, device status, heart rate and sleep beans. Every list
 * starts empty rather than null, so MyHandwearData can loop over a freshly made instance without
 * null checks. The setters, however, store whatever list is passed, including null. MyHandwearData
 * converts the action, distribution, heart rate and sleep lists into its own types.
 */
package cc.lorbetra.handwear.entity.handwear;

import com.caltenex.ble.conn.bean.CRPActionInfo;
import com.caltenex.ble.conn.bean.CRPActionTimeDistributionInfo;
import com.caltenex.ble.conn.bean.CRPDeviceStatusInfo;
import com.caltenex.ble.conn.bean.CRPHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPSleepInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HandwearData implements Serializable {
    /**
     * Stays 0 until setTime is called; MyHandwearData copies it straight across.
     */
    private long time = 0;
    private List<CRPActionInfo> actionInfoList = new ArrayList<>();
    private List<CRPActionTimeDistributionInfo> actionTDInfoList = new ArrayList<>();
    /**
     * Device status records have no counterpart in MyHandwearData, so they are not carried over
     * when converting.
     */
    private List<CRPDeviceStatusInfo> crpDeviceStatusInfoList = new ArrayList<>();
    private List<CRPHeartRateInfo> crpHeartRateInfoList = new ArrayList<>();
    private List<CRPSleepInfo> crpSleepInfoList = new ArrayList<>();


    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<CRPDeviceStatusInfo> getCrpDeviceStatusInfoList() {
        return crpDeviceStatusInfoList;
    }

    public void setCrpDeviceStatusInfoList(List<CRPDeviceStatusInfo> crpDeviceStatusInfoList) {
        this.crpDeviceStatusInfoList = crpDeviceStatusInfoList;
    }

    public List<CRPSleepInfo> getCrpSleepInfoList() {
        return crpSleepInfoList;
    }

    public void setCrpSleepInfoList(List<CRPSleepInfo> crpSleepInfoList) {
        this.crpSleepInfoList = crpSleepInfoList;
    }

    public List<CRPHeartRateInfo> getCrpHeartRateInfoList() {
        return crpHeartRateInfoList;
    }

    public void setCrpHeartRateInfoList(List<CRPHeartRateInfo> crpHeartRateInfoList) {
        this.crpHeartRateInfoList = crpHeartRateInfoList;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that adds to it changes this
     * object's contents.
     */
    public List<CRPActionInfo> getActionInfoList() {
        return actionInfoList;
    }

    public void setActionInfoList(List<CRPActionInfo> actionInfoList) {
        this.actionInfoList = actionInfoList;
    }

    public List<CRPActionTimeDistributionInfo> getActionTDInfoList() {
        return actionTDInfoList;
    }

    public void setActionTDInfoList(List<CRPActionTimeDistributionInfo> actionTDInfoList) {
        this.actionTDInfoList = actionTDInfoList;
    }
}
