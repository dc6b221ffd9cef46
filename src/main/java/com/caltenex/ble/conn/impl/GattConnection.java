/*
 * Implements the public connection API as a thin layer: commands are built by the command classes
 * and queued on the WriteQueue singleton, listeners go onto the shared GattCallback's dispatcher
 * and info reader, and upgrade calls go to UpgradeController. Nothing waits for a reply; results
 * arrive later through those listeners and callbacks.
 */
package com.caltenex.ble.conn.impl;

import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.conn.bean.CRPPeriodTimeInfo;
import com.caltenex.ble.conn.callback.CRPDeviceFirmwareVersionCallback;
import com.caltenex.ble.conn.command.ControlCommand;
import com.caltenex.ble.conn.command.MiscCommands;
import com.caltenex.ble.conn.command.PeriodListCommand;
import com.caltenex.ble.conn.command.SingleValueCommand;
import com.caltenex.ble.conn.command.TimeCommand;
import com.caltenex.ble.conn.dispatch.WriteQueue;
import com.caltenex.ble.conn.listener.CRPActionChangeListener;
import com.caltenex.ble.conn.listener.CRPBleConnectionStateListener;
import com.caltenex.ble.conn.listener.CRPBleFirmwareUpgradeListener;
import com.caltenex.ble.conn.listener.CRPHeartRateChangeListener;
import com.caltenex.ble.conn.listener.CRPSleepChangeListener;
import com.caltenex.ble.upgrade.controller.UpgradeController;

import java.util.List;

/**
 * Requests go out through the write queue; replies come back through the callback's dispatcher.
 */
public class GattConnection implements CRPBleConnection {
    /**
     * Shared with whoever built this connection; its dispatcher and info reader hold every
     * listener set here.
     */
    private GattCallback callback;

    public GattConnection(GattCallback callback) {
        this.callback = callback;
    }

    /**
     * Single exit for built packets; nothing here checks that a device is connected first.
     */
    private void send(byte[] packet) {
        WriteQueue.getInstance().sendPacket(packet);
    }

    @Override
    public void setConnectionStateListener(CRPBleConnectionStateListener listener) {
        callback.setConnectionStateListener(listener);
    }

    /**
     * Steps come both from day replies (dispatcher) and from reads of the step characteristic.
     */
    @Override
    public void setStepChangeListener(CRPActionChangeListener listener) {
        callback.getDispatcher().setActionChangeListener(listener);
        callback.getInfoReader().setActionChangeListener(listener);
    }

    @Override
    public void setSleepChangeListener(CRPSleepChangeListener listener) {
        callback.getDispatcher().setSleepChangeListener(listener);
    }

    /**
     * Only the dispatcher gets this listener, unlike the step listener.
     */
    @Override
    public void setHeartRateChangeListener(CRPHeartRateChangeListener listener) {
        callback.getDispatcher().setHeartRateChangeListener(listener);
    }

    @Override
    public void syncTime() {
        send(TimeCommand.buildTimeSync());
    }

    /**
     * level is passed to the builder unchanged; no range check happens here.
     */
    @Override
    public void openTimingMeasureHeartRate(int level) {
        send(ControlCommand.buildLevel(level));
    }

    @Override
    public void setTimingMeasureHeartRatePeriod(List<CRPPeriodTimeInfo> periodTimeInfoList) {
        send(PeriodListCommand.buildPeriodList(periodTimeInfoList));
    }

    /**
     * this.callback is required because the parameter of the same name shadows the field.
     */
    @Override
    public void queryFrimwareVersion(CRPDeviceFirmwareVersionCallback callback, int upgradeType) {
        this.callback.getInfoReader().requestFirmwareVersion(callback, upgradeType);
    }

    @Override
    public void syncAction(int day) {
        send(MiscCommands.buildSettingValue(day));
    }

    @Override
    public void queryActionTimeDistribution(int day) {
        send(MiscCommands.buildSettingPair(day, 0));
    }

    @Override
    public void syncSleep(int day) {
        send(SingleValueCommand.buildValue(day));
    }

    /**
     * Both values are narrowed to one byte, so day keeps only its low 8 bits: 300 is sent as 44.
     */
    @Override
    public void queryTimingMeasureHeartRate(int day) {
        send(ControlCommand.buildTimingHeartRateRequest((byte) day, (byte) 0));
    }

    /**
     * The upgrade runs when the next firmware version query finds a newer version.
     */
    @Override
    public void startFirmwareUpgrade(CRPBleFirmwareUpgradeListener listener) {
        UpgradeController.getInstance().setUpgradeListener(listener);
    }

    /**
     * Clears UpgradeController's listener before stopping UpgradeManager, so a download still in
     * flight is dropped on arrival and never starts a transfer.
     */
    @Override
    public void abortFirmwareUpgrade() {
        UpgradeController.getInstance().abort();
    }
}
