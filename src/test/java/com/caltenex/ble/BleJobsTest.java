/*
 * Drives the library's public connection API from end to end against a simulated band and firmware
 * server, with the test class itself registered as every listener and callback. Each callback
 * either stores its argument in a field or appends a label to the upgrade list. Tests then poll
 * those fields through BandStandIn.settle until the condition they wait for holds. Setup starts
 * the server, installs the band, connects and waits for state 2. Teardown aborts any upgrade,
 * disconnects, waits for state 0 and stops the server, so each test starts from a fresh
 * connection.
 */
package com.caltenex.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.conn.CRPBleDevice;
import com.caltenex.ble.conn.bean.CRPActionInfo;
import com.caltenex.ble.conn.bean.CRPActionTimeDistributionInfo;
import com.caltenex.ble.conn.bean.CRPFirmwareVersionInfo;
import com.caltenex.ble.conn.bean.CRPHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPMovementHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPSleepInfo;
import com.caltenex.ble.conn.callback.CRPDeviceFirmwareVersionCallback;
import com.caltenex.ble.conn.listener.CRPActionChangeListener;
import com.caltenex.ble.conn.listener.CRPBleConnectionStateListener;
import com.caltenex.ble.conn.listener.CRPBleFirmwareUpgradeListener;
import com.caltenex.ble.conn.listener.CRPHeartRateChangeListener;
import com.caltenex.ble.conn.listener.CRPSleepChangeListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import stubs.band.BandStandIn;
import stubs.firmware.FirmwareServer;

/** The library's jobs as the app calls them, against the band and firmware-server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BleJobsTest implements CRPBleConnectionStateListener, CRPActionChangeListener,
        CRPSleepChangeListener, CRPHeartRateChangeListener, CRPDeviceFirmwareVersionCallback,
        CRPBleFirmwareUpgradeListener {
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    /**
     * Every connection state reported, in arrival order; setup waits for 2 to appear here and
     * teardown waits for 0.
     */
    private final List<Integer> states = new ArrayList<>();
    /**
     * Upgrade events as labels in arrival order: a fixed word for each stage and "N%" for each
     * progress report, so tests can check the start and end of the sequence without fixing how
     * many progress reports come between.
     */
    private final List<String> upgrade = new ArrayList<>();
    private BandStandIn band;
    private CRPBleDevice device;
    private CRPBleConnection connection;
    private CRPActionInfo action;
    private CRPActionTimeDistributionInfo distribution;
    private CRPHeartRateInfo heart;
    private CRPSleepInfo sleep;
    private String deviceVersion;
    private CRPFirmwareVersionInfo newVersion;
    /**
     * Set by onLatestVersion and never cleared; JUnit 4 builds a new instance for each test, so it
     * starts false in every test.
     */
    private boolean latest;

    @Before
    public void connect() throws Exception {
        FirmwareServer.start();
        band = BandStandIn.install(MAC);
        device = CRPBleClient.create(RuntimeEnvironment.getApplication()).getBleDevice(MAC);
        connection = device.connect();
        connection.setConnectionStateListener(this);
        connection.setStepChangeListener(this);
        connection.setSleepChangeListener(this);
        connection.setHeartRateChangeListener(this);
        // Blocks until state 2 is reported, so no test body issues commands before the connection
        // is up.
        BandStandIn.settle(() -> states.contains(2));
    }

    @After
    public void disconnect() {
        // Called in every teardown, whether or not the test started an upgrade.
        connection.abortFirmwareUpgrade();
        device.disconnect();
        // In the disconnect test, state 0 is already in the list, so this wait ends at once.
        BandStandIn.settle(() -> states.contains(0));
        FirmwareServer.stop();
    }

    @Test
    public void connectsReportsTwoThenZeroOnDisconnect() {
        assertTrue(band.isConnected() && device.isConnected());
        device.disconnect();
        BandStandIn.settle(() -> states.contains(0));
        // The exact list is checked: two reports and no others, neither repeated nor with states
        // in between.
        assertEquals(Arrays.asList(2, 0), states);
        assertFalse(band.isConnected() || device.isConnected());
    }

    @Test
    public void setsTheBandClockAndTimedHeartRate() {
        connection.syncTime();
        connection.openTimingMeasureHeartRate(1);
        // Only the heart-rate setting is awaited; the clock set by syncTime is read after it.
        BandStandIn.settle(() -> band.timingHeartRate() == 1);
        long now = System.currentTimeMillis();
        // The band is expected to hold local wall time read as GMT+8. The local offset turns UTC
        // into wall time, then 8 hours are taken off. In a GMT+2 zone at 10:00 UTC this gives
        // 12:00 wall time, and then the epoch seconds of 04:00 UTC.
        long wallAsGmt8 = (now + TimeZone.getDefault().getOffset(now)) / 1000 - 8 * 3600;
        // The 5-second tolerance covers the time between syncTime and this read.
        assertEquals(wallAsGmt8, band.clockSeconds(), 5);
    }

    @Test
    public void readsADaysStepsActivityHeartRateAndSleep() {
        // 288 values per day. The two patterns differ from each other, so swapping activity and
        // heart samples would fail the comparisons below.
        Integer[] activity = new Integer[288];
        Integer[] samples = new Integer[288];
        for (int i = 0; i < 288; i++) {
            activity[i] = i % 120;
            samples[i] = 55 + i % 100;
        }
        // Sleep entries are type, hour and minute, and each lasts until the next one. Type 1 from
        // 23:10 to 23:50 is 40 min, type 2 from 23:50 to 3:00 is 190, and type 1 from 3:00 to 6:30
        // is 210. That makes light 250, restful 190 and total 440. The type 0 entry only closes
        // the last segment, leaving three details.
        band.day(3).action(6543, 4321, 210f).activity(activity).heart(samples)
                .sleep(1, 23, 10).sleep(2, 23, 50).sleep(1, 3, 0).sleep(0, 6, 30);
        connection.syncAction(3);
        connection.queryActionTimeDistribution(3);
        connection.queryTimingMeasureHeartRate(3);
        connection.syncSleep(3);
        // Only sleep and heart are polled for; action and distribution are asserted once these two
        // have arrived.
        BandStandIn.settle(() -> sleep != null && heart != null);

        assertEquals(Arrays.asList(3, 6543, 4321, 210f), Arrays.asList(action.getDayNumber(), action.getSteps(),
                action.getDistance(), action.getCalories()));
        assertEquals(3, distribution.getDayNumber());
        assertEquals(Arrays.asList(activity), distribution.getActionTimeDistributions());
        assertEquals(3, heart.getDayNumber());
        assertEquals(Arrays.asList(samples), heart.getMeasureData());
        assertEquals(Arrays.asList(3, 250, 190, 440), Arrays.asList(sleep.getDayNumber(), sleep.getLightTime(),
                sleep.getRestfulTime(), sleep.getTotalTime()));
        // Index 1 is the second segment, the type 2 one from 23:50 to 3:00.
        CRPSleepInfo.DetailBean deep = sleep.getDetails().get(1);
        assertEquals(Arrays.asList(3, "23:50", "3:00", 2, 190), Arrays.asList(sleep.getDetails().size(),
                deep.getStartTime(), deep.getEndTime(), deep.getType(), deep.getTotalTime()));
    }

    @Test
    public void readsTheFirmwareVersionAndAsksTheServerForANewerOne() {
        // The server offers 1.0.1 while the band runs 1.0.0, so the query is expected to end in
        // onNewFirmwareVersion.
        FirmwareServer.publish(FirmwareServer.image("B5-1.0.1", 64));
        band.setFirmwareVersion("B5-1.0.0");
        connection.queryFrimwareVersion(this, 0);
        BandStandIn.settle(() -> newVersion != null);
        assertEquals("B5-1.0.0", deviceVersion);
        assertEquals("B5-1.0.1", newVersion.getVersion());

        // With the band now on the published version, the same query ends in onLatestVersion
        // instead.
        band.setFirmwareVersion("B5-1.0.1");
        connection.queryFrimwareVersion(this, 0);
        BandStandIn.settle(() -> latest);
        assertEquals("B5-1.0.1", deviceVersion);
    }

    @Test
    public void upgradesTheFirmwareAndTheBandReportsTheNewVersion() {
        FirmwareServer.publish(FirmwareServer.image("B5-1.1.0", 3000));
        // The upgrade is started and then the version is queried; the events asserted below begin
        // with the image download.
        connection.startFirmwareUpgrade(this);
        connection.queryFrimwareVersion(this, 0);
        // Waiting on error as well as completed lets a failed upgrade end the wait and then fail
        // on the assertions.
        BandStandIn.settle(() -> upgrade.contains("completed") || upgrade.contains("error"));
        // Only the first three and the last two events are fixed; the test leaves open how many
        // progress reports come between them.
        assertEquals(Arrays.asList("download", "downloaded", "starting"), upgrade.subList(0, 3));
        assertEquals(Arrays.asList("100%", "completed"), upgrade.subList(upgrade.size() - 2, upgrade.size()));
        assertEquals("B5-1.1.0", band.firmwareVersion());

        // The band now matches the published image, so this query ends in onLatestVersion.
        connection.queryFrimwareVersion(this, 0);
        BandStandIn.settle(() -> latest);
        assertEquals("B5-1.1.0", deviceVersion);
    }

    @Test
    public void abortedUpgradeLeavesTheBandOnItsVersion() {
        FirmwareServer.publish(FirmwareServer.image("B5-1.1.0", 3000));
        connection.startFirmwareUpgrade(this);
        connection.queryFrimwareVersion(this, 0);
        // The abort is issued once the band-side stage has begun, before any completion.
        BandStandIn.settle(() -> upgrade.contains("starting"));
        connection.abortFirmwareUpgrade();
        // Cleared so that the next wait needs a fresh onNewFirmwareVersion; the one from the first
        // query would otherwise end it at once.
        newVersion = null;
        connection.queryFrimwareVersion(this, 0);
        BandStandIn.settle(() -> newVersion != null);
        // The last event is the abort, and both the query and the band still give 1.0.0.
        assertEquals("aborted", upgrade.get(upgrade.size() - 1));
        assertEquals("B5-1.0.0", deviceVersion);
        assertEquals("B5-1.0.0", band.firmwareVersion());
    }

    @Override
    public void onConnectionStateChange(int state) {
        states.add(state);
    }

    @Override
    public void onStepChange(CRPActionInfo actionInfo) {
        action = actionInfo;
    }

    @Override
    public void onActionTimeDistribution(CRPActionTimeDistributionInfo info) {
        distribution = info;
    }

    @Override
    public void onSleepChange(CRPSleepInfo sleepInfo) {
        sleep = sleepInfo;
    }

    @Override
    public void on24HourMeasureResult(CRPHeartRateInfo heartRateInfo) {
        heart = heartRateInfo;
    }

    /**
     * The heart-rate callbacks no test waits on are left empty; the interface requires them.
     */
    @Override
    public void onMeasuring(int heartRate) {
    }

    @Override
    public void onOnceMeasureComplete(int heartRate) {
    }

    @Override
    public void onMeasureComplete(CRPHeartRateInfo heartRateInfo) {
    }

    @Override
    public void onMovementMeasureResult(List<CRPMovementHeartRateInfo> list) {
    }

    @Override
    public void onDeviceFirmwareVersion(String firmwareVersion) {
        deviceVersion = firmwareVersion;
    }

    @Override
    public void onNewFirmwareVersion(CRPFirmwareVersionInfo info) {
        newVersion = info;
    }

    @Override
    public void onLatestVersion() {
        latest = true;
    }

    @Override
    public void onFirmwareDownloadStarting() {
        upgrade.add("download");
    }

    @Override
    public void onFirmwareDownloadComplete() {
        upgrade.add("downloaded");
    }

    @Override
    public void onUpgradeProgressStarting() {
        upgrade.add("starting");
    }

    /**
     * Speed is ignored; only the percent is recorded, as in "100%".
     */
    @Override
    public void onUpgradeProgressChanged(int percent, float speed) {
        upgrade.add(percent + "%");
    }

    @Override
    public void onUpgradeCompleted() {
        upgrade.add("completed");
    }

    @Override
    public void onUpgradeAborted() {
        upgrade.add("aborted");
    }

    @Override
    public void onError(int errorType, String message) {
        // Type and message are dropped. Every error appends the same label, which also ends the
        // upgrade waits.
        upgrade.add("error");
    }
}
