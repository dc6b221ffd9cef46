/*
 * Converts the band's raw CRP records held in HandwearData into this module's own serializable
 * types, kept as five lists plus a timestamp. The single-argument constructor does a full
 * conversion into fresh lists. The two-argument one takes the lists of the MyHandwearData returned
 * by AppContext's getMyHandwearData and overwrites only index 0 in each, replacing day-0 sleep
 * details. Because it reuses those lists rather than copying them, its changes also show up in
 * that shared instance. Integer lists become comma-terminated strings, and each sleep detail is
 * tagged with the index of the sleep record it came from.
 */
package cc.lorbetra.handwear.entity.handwear;

import cc.lorbetra.handwear.base.AppContext;

import com.caltenex.ble.conn.bean.CRPActionInfo;
import com.caltenex.ble.conn.bean.CRPActionTimeDistributionInfo;
import com.caltenex.ble.conn.bean.CRPHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPSleepInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyHandwearData implements Serializable {

    private List<ActionInfo> actionInfoList;
    private List<ActionTimeDistributionInfo> actionTimeDistributionInfoList;
    private List<SleepInfo> sleepInfoList;
    private List<HeartRateInfo> heartRateInfoList;
    /**
     * Flat list of sleep segments across all days. Each SleepDetail's day field links it back to
     * the index of its SleepInfo in sleepInfoList.
     */
    private List<SleepDetail> sleepDetailList;
    private long time;


    public MyHandwearData() {
    }

    /**
     * Stores the given lists directly, without copying them or checking for null.
     */
    public MyHandwearData(List<ActionInfo> actionInfoList,
                          List<ActionTimeDistributionInfo> actionTimeDistributionInfoList,
                          List<SleepInfo> sleepInfoList,
                          List<HeartRateInfo> heartRateInfoList,
                          List<SleepDetail> sleepDetailList, long time) {
        this.actionInfoList = actionInfoList;
        this.actionTimeDistributionInfoList = actionTimeDistributionInfoList;
        this.sleepInfoList = sleepInfoList;
        this.heartRateInfoList = heartRateInfoList;
        this.sleepDetailList = sleepDetailList;
        this.time = time;
    }

    /**
     * Full conversion. All five lists are created empty first, so a null argument yields empty
     * lists and time 0. Each list is filled in source order, so index i here matches index i of
     * the matching list in handwearData.
     */
    public MyHandwearData(HandwearData handwearData) {
        actionInfoList = new ArrayList<>();
        actionTimeDistributionInfoList = new ArrayList<>();
        sleepInfoList = new ArrayList<>();
        heartRateInfoList = new ArrayList<>();
        sleepDetailList = new ArrayList<>();
        if (handwearData != null) {
            time = handwearData.getTime();
            // The getter is called again on every pass, so HandwearData's lists must not be null;
            // that holds unless a setter stored null.
            for (int i = 0; i < handwearData.getActionInfoList().size(); i++) {
                CRPActionInfo crpActionInfo = handwearData.getActionInfoList().get(i);
                ActionInfo actionInfo = new ActionInfo(crpActionInfo.getDayNumber(), crpActionInfo.getSteps(), crpActionInfo.getDistance(), crpActionInfo.getCalories());
                actionInfoList.add(actionInfo);
            }
            for (int i = 0; i < handwearData.getActionTDInfoList().size(); i++) {
                CRPActionTimeDistributionInfo actionTimeDistributionInfo = handwearData.getActionTDInfoList().get(i);
                // Builds the comma-joined form by giving each value a trailing comma: [5, 0, 9]
                // becomes "5,0,9," and an empty list gives "".
                StringBuilder stringBuilder = new StringBuilder();
                for (int j = 0; j < actionTimeDistributionInfo.getActionTimeDistributions().size(); j++) {
                    Integer integer = actionTimeDistributionInfo.getActionTimeDistributions().get(j);
                    stringBuilder.append(integer).append(",");
                }
                ActionTimeDistributionInfo info = new ActionTimeDistributionInfo(actionTimeDistributionInfo.getDayNumber(), stringBuilder.toString());
                actionTimeDistributionInfoList.add(info);
            }
            // Heart-rate readings use the same trailing-comma format as the step distributions
            // above.
            for (int i = 0; i < handwearData.getCrpHeartRateInfoList().size(); i++) {
                CRPHeartRateInfo crpHeartRateInfo = handwearData.getCrpHeartRateInfoList().get(i);
                StringBuilder stringBuilder = new StringBuilder();
                for (int j = 0; j < crpHeartRateInfo.getMeasureData().size(); j++) {
                    Integer integer = crpHeartRateInfo.getMeasureData().get(j);
                    stringBuilder.append(integer).append(",");
                }
                HeartRateInfo info = new HeartRateInfo(crpHeartRateInfo.getDayNumber(),
                        crpHeartRateInfo.getStartMeasureTime(), stringBuilder.toString(), crpHeartRateInfo.getTimeInterval());
                heartRateInfoList.add(info);
            }
            for (int i = 0; i < handwearData.getCrpSleepInfoList().size(); i++) {
                CRPSleepInfo crpSleepInfo = handwearData.getCrpSleepInfoList().get(i);
                // The SleepInfo is added before its details, so sleepInfoList index i and the
                // detail day tag i refer to the same record.
                SleepInfo sleepInfo = new SleepInfo(crpSleepInfo.getDayNumber(), crpSleepInfo.getTotalTime(),
                        crpSleepInfo.getRestfulTime(), crpSleepInfo.getLightTime(), crpSleepInfo.getSoberTime());
                sleepInfoList.add(sleepInfo);
                // A sleep record with no details still gets its SleepInfo; only the detail loop is
                // skipped.
                if (crpSleepInfo.getDetails() != null) {
                    for (int j = 0; j < crpSleepInfo.getDetails().size(); j++) {
                        // The last argument is the loop index i, not crpSleepInfo.getDayNumber(),
                        // so the tag is the record's position in the device list. With records at
                        // positions 0 and 1, the details of the second get day 1.
                        SleepDetail sleepDetail = new SleepDetail(crpSleepInfo.getDetails().get(j).getStartTime(), crpSleepInfo.getDetails().get(j).getEndTime(), crpSleepInfo.getDetails().get(j).getTotalTime(), crpSleepInfo.getDetails().get(j).getType(), i);
                        sleepDetailList.add(sleepDetail);
                    }
                }
            }
        }

    }

    /**
     * Refreshes day 0 only. AppContext must already hold data whose lists each have an element at
     * index 0, or set(0, ...) throws. handwearData's action, distribution, heart rate and sleep
     * lists must each be non-empty, because get(0) is read from each. The msg parameter is never
     * read; it only gives this constructor a distinct signature.
     */
    public MyHandwearData(HandwearData handwearData, String msg) {
        // 沿用已保存的数据列表，只替换第0天的数据
        actionInfoList = AppContext.getInstance().getMyHandwearData().getActionInfoList();
        actionTimeDistributionInfoList = AppContext.getInstance().getMyHandwearData().getActionTimeDistributionInfoList();
        sleepInfoList = AppContext.getInstance().getMyHandwearData().getSleepInfoList();
        heartRateInfoList = AppContext.getInstance().getMyHandwearData().getHeartRateInfoList();
        sleepDetailList = AppContext.getInstance().getMyHandwearData().getSleepDetailList();
        if (handwearData != null) {
            // If handwearData is null, time stays 0 while the lists keep their reused contents.
            time = handwearData.getTime();
            {
                // actionInfoList
                CRPActionInfo crpActionInfo = handwearData.getActionInfoList().get(0);
                ActionInfo actionInfo = new ActionInfo(crpActionInfo.getDayNumber(), crpActionInfo.getSteps(), crpActionInfo.getDistance(), crpActionInfo.getCalories());
                // Only index 0 is replaced; entries for later days keep their earlier values.
                actionInfoList.set(0, actionInfo);
            }
            {
                // ActionTimeDistributionInfo
                CRPActionTimeDistributionInfo actionTimeDistributionInfo = handwearData.getActionTDInfoList().get(0);
                // Uses the same comma-terminated format as the full conversion, so refreshed and
                // older entries stay consistent.
                StringBuilder stringBuilder = new StringBuilder();
                for (int j = 0; j < actionTimeDistributionInfo.getActionTimeDistributions().size(); j++) {
                    Integer integer = actionTimeDistributionInfo.getActionTimeDistributions().get(j);
                    stringBuilder.append(integer).append(",");
                }
                ActionTimeDistributionInfo info = new ActionTimeDistributionInfo(actionTimeDistributionInfo.getDayNumber(), stringBuilder.toString());
                actionTimeDistributionInfoList.set(0, info);
            }
            {
                // CRPHeartRateInfo
                CRPHeartRateInfo crpHeartRateInfo = handwearData.getCrpHeartRateInfoList().get(0);
                StringBuilder stringBuilder = new StringBuilder();
                for (int j = 0; j < crpHeartRateInfo.getMeasureData().size(); j++) {
                    Integer integer = crpHeartRateInfo.getMeasureData().get(j);
                    stringBuilder.append(integer).append(",");
                }
                HeartRateInfo info = new HeartRateInfo(crpHeartRateInfo.getDayNumber(),
                        crpHeartRateInfo.getStartMeasureTime(), stringBuilder.toString(), crpHeartRateInfo.getTimeInterval());
                heartRateInfoList.set(0, info);
            }
            {
                // 删除Detail列表中 属于0的数据
                for (Iterator<SleepDetail> iterator = sleepDetailList.iterator(); iterator.hasNext(); ) {
                    SleepDetail sleepDetail = iterator.next();
                    if (sleepDetail.getDay() == 0) {
                        iterator.remove();
                    }
                }
            }
            {
                // SleepInfo
                CRPSleepInfo crpSleepInfo = handwearData.getCrpSleepInfoList().get(0);
                SleepInfo sleepInfo = new SleepInfo(crpSleepInfo.getDayNumber(), crpSleepInfo.getTotalTime(),
                        crpSleepInfo.getRestfulTime(), crpSleepInfo.getLightTime(), crpSleepInfo.getSoberTime());
                // The new summary takes slot 0, but its details are appended at the end of
                // sleepDetailList, so after a refresh the details are no longer grouped in day
                // order.
                sleepInfoList.set(0, sleepInfo);
                if (crpSleepInfo.getDetails() != null) {
                    for (int j = 0; j < crpSleepInfo.getDetails().size(); j++) {
                        // The day tag is fixed at 0 to match slot 0 of sleepInfoList, the same
                        // link the full conversion gets from its loop index.
                        SleepDetail sleepDetail = new SleepDetail(crpSleepInfo.getDetails().get(j).getStartTime(), crpSleepInfo.getDetails().get(j).getEndTime(), crpSleepInfo.getDetails().get(j).getTotalTime(), crpSleepInfo.getDetails().get(j).getType(), 0);
                        sleepDetailList.add(sleepDetail);
                    }
                }
            }
        }

    }


    /**
     * Returns the live list; the two-argument constructor relies on this to edit the shared
     * instance's data in place.
     */
    public List<ActionInfo> getActionInfoList() {
        return actionInfoList;
    }

    public void setActionInfoList(List<ActionInfo> actionInfoList) {
        this.actionInfoList = actionInfoList;
    }

    public List<ActionTimeDistributionInfo> getActionTimeDistributionInfoList() {
        return actionTimeDistributionInfoList;
    }

    public void setActionTimeDistributionInfoList(List<ActionTimeDistributionInfo> actionTimeDistributionInfoList) {
        this.actionTimeDistributionInfoList = actionTimeDistributionInfoList;
    }

    public List<SleepInfo> getSleepInfoList() {
        return sleepInfoList;
    }

    public void setSleepInfoList(List<SleepInfo> sleepInfoList) {
        this.sleepInfoList = sleepInfoList;
    }

    public List<HeartRateInfo> getHeartRateInfoList() {
        return heartRateInfoList;
    }

    public void setHeartRateInfoList(List<HeartRateInfo> heartRateInfoList) {
        this.heartRateInfoList = heartRateInfoList;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<SleepDetail> getSleepDetailList() {
        return sleepDetailList;
    }

    public void setSleepDetailList(List<SleepDetail> sleepDetailList) {
        this.sleepDetailList = sleepDetailList;
    }
}
