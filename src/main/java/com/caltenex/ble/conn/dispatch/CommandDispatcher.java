/*
 * Receives GATT notifications, rebuilds framed packets from their fragments and hands each decoded
 * command to whichever callback or listener is registered for it. handleCharacteristicChanged
 * sends action-data and measuring values straight to their parsers. Every other value goes through
 * isPacketEnded, which fills packetBuffer across calls, and processCommand runs only once a packet
 * is complete. processCommand takes the command byte and the payload after the five-byte header,
 * decodes the payload with a parser or command helper, and calls the matching callback. The
 * reassembly fields persist across calls, so fragments must arrive in order and only one packet is
 * built at a time.
 */
package com.caltenex.ble.conn.dispatch;

import android.bluetooth.BluetoothGattCharacteristic;

import com.caltenex.ble.util.GattUuids;
import com.caltenex.ble.util.Logger;
import com.caltenex.ble.conn.bean.CRPActionTimeDistributionInfo;
import com.caltenex.ble.conn.bean.CRPAlarmClockInfo;
import com.caltenex.ble.conn.bean.CRPDeviceStatusInfo;
import com.caltenex.ble.conn.bean.CRPFunctionInfo;
import com.caltenex.ble.conn.bean.CRPHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPMovementHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPPeriodTimeInfo;
import com.caltenex.ble.conn.bean.CRPSleepInfo;
import com.caltenex.ble.conn.bean.CRPUserIDInfo;
import com.caltenex.ble.conn.callback.CRPDeviceAlarmClockCallback;
import com.caltenex.ble.conn.callback.CRPDeviceDominantHandCallback;
import com.caltenex.ble.conn.callback.CRPDeviceFunctionCallback;
import com.caltenex.ble.conn.callback.CRPDeviceGoalStepCallback;
import com.caltenex.ble.conn.callback.CRPDeviceInterfaceVisibilityCallback;
import com.caltenex.ble.conn.callback.CRPDeviceLanguageCallback;
import com.caltenex.ble.conn.callback.CRPDeviceMetricSystemCallback;
import com.caltenex.ble.conn.callback.CRPDeviceOtherMessageCallback;
import com.caltenex.ble.conn.callback.CRPDevicePeriodTimeCallback;
import com.caltenex.ble.conn.callback.CRPDeviceQuickViewCallback;
import com.caltenex.ble.conn.callback.CRPDeviceSedentaryReminderCallback;
import com.caltenex.ble.conn.callback.CRPDeviceStatusCallback;
import com.caltenex.ble.conn.callback.CRPDeviceTimeSystemCallback;
import com.caltenex.ble.conn.callback.CRPDeviceTimingMeasureHeartRateCallback;
import com.caltenex.ble.conn.callback.CRPDeviceUserIDCallback;
import com.caltenex.ble.conn.callback.CRPDeviceVersionCallback;
import com.caltenex.ble.conn.callback.CRPDeviceWatchFacesCallback;
import com.caltenex.ble.conn.command.AlarmCommand;
import com.caltenex.ble.conn.command.CounterCommand;
import com.caltenex.ble.conn.command.FlagCommand;
import com.caltenex.ble.conn.command.FunctionListCommand;
import com.caltenex.ble.conn.command.LevelCommand;
import com.caltenex.ble.conn.command.ParamCommand;
import com.caltenex.ble.conn.command.SettingByteCommand;
import com.caltenex.ble.conn.command.StateCommand;
import com.caltenex.ble.conn.command.StatusCommand;
import com.caltenex.ble.conn.command.TimeCommand;
import com.caltenex.ble.conn.command.ToggleCommand;
import com.caltenex.ble.conn.command.UserIdCommand;
import com.caltenex.ble.conn.command.ValueCommand;
import com.caltenex.ble.conn.listener.CRPActionChangeListener;
import com.caltenex.ble.conn.listener.CRPBloodOxygenChangeListener;
import com.caltenex.ble.conn.listener.CRPBloodPressureChangeListener;
import com.caltenex.ble.conn.listener.CRPCameraOperationListener;
import com.caltenex.ble.conn.listener.CRPHeartRateChangeListener;
import com.caltenex.ble.conn.listener.CRPPhoneOperationListener;
import com.caltenex.ble.conn.listener.CRPSleepChangeListener;
import com.caltenex.ble.conn.listener.CRPWeatherChangeListener;
import com.caltenex.ble.conn.parser.ActionParser;
import com.caltenex.ble.conn.parser.BloodPressureParser;
import com.caltenex.ble.conn.parser.DeviceStatusParser;
import com.caltenex.ble.conn.parser.HeartRateParser;
import com.caltenex.ble.conn.parser.MovementHeartRateParser;
import com.caltenex.ble.conn.parser.PeriodTimeParser;
import com.caltenex.ble.conn.parser.ResultCheck;
import com.caltenex.ble.conn.parser.SleepParser;
import com.caltenex.ble.upgrade.manager.UpgradePacket;
import com.caltenex.ble.upgrade.manager.UpgradeManager;

import java.util.List;
import java.util.UUID;

/**
 * 命令分发，用于处理接收回来的数据，并将数据分发通过注册的回调接口返回。
 */
public class CommandDispatcher extends BaseGattHandler {

    /**
     * The rebuilt packet keeps its header, because fragments are copied into the buffer from index
     * 0. So the declared length counts the header bytes too, and parsers get what follows the five
     * header bytes. A 25-byte packet gives a 20-byte payload.
     */
    private static final int PAYLOAD_OFFSET = 5;
    private static final int CMD_BYTE_INDEX = 4;

    // 数据是否接收完成
    private boolean packetEnded = true;
    /**
     * Size of the packet being built, read unsigned from byte 3 of its first fragment, so 0 to
     * 255.
     */
    private int packetLength = 0;
    /**
     * Bytes copied into packetBuffer so far. The packet is complete once this reaches
     * packetLength.
     */
    private int packetReceived = 0;
    /**
     * Holds one packet at a time. A new -2 fragment replaces it, and processCommand reads the one
     * just completed.
     */
    private byte[] packetBuffer = null;

    /**
     * These are stored by the setters at the end of the class. When one is null, its commands are
     * still parsed where the case parses, but the result is delivered nowhere.
     */
    private CRPDeviceAlarmClockCallback alarmClockCallback;
    private CRPDeviceDominantHandCallback dominantHandCallback;
    private CRPDeviceFunctionCallback functionCallback;
    private CRPDeviceGoalStepCallback goalStepCallback;
    private CRPDeviceInterfaceVisibilityCallback interfaceVisibilityCallback;
    private CRPDeviceLanguageCallback languageCallback;
    private CRPDeviceMetricSystemCallback metricSystemCallback;
    private CRPDeviceOtherMessageCallback otherMessageCallback;
    private CRPDevicePeriodTimeCallback periodTimeCallback;
    private CRPDeviceQuickViewCallback quickViewCallback;
    private CRPDeviceSedentaryReminderCallback sedentaryReminderCallback;
    private CRPDeviceStatusCallback deviceStatusCallback;
    private CRPDeviceTimeSystemCallback timeSystemCallback;
    private CRPDeviceTimingMeasureHeartRateCallback timingMeasureHeartRateCallback;
    private CRPDeviceUserIDCallback userIDCallback;
    private CRPDeviceVersionCallback versionCallback;
    private CRPDeviceWatchFacesCallback watchFacesCallback;

    private CRPActionChangeListener actionChangeListener;
    private CRPSleepChangeListener sleepChangeListener;
    private CRPHeartRateChangeListener heartRateChangeListener;
    private CRPBloodPressureChangeListener bloodPressureChangeListener;
    private CRPBloodOxygenChangeListener bloodOxygenChangeListener;
    private CRPPhoneOperationListener phoneOperationListener;
    private CRPCameraOperationListener cameraOperationListener;
    private CRPWeatherChangeListener weatherChangeListener;


    /**
     * Parsers are held per dispatcher. heartRateParser serves six commands plus the measuring
     * characteristic, and actionDataParser serves the action-data characteristic and commands 56
     * and 58.
     */
    private ActionParser actionDataParser = new ActionParser();
    private SleepParser sleepParser = new SleepParser();
    private HeartRateParser heartRateParser = new HeartRateParser();
    private BloodPressureParser bloodPressureParser = new BloodPressureParser();
    private DeviceStatusParser deviceStatusParser = new DeviceStatusParser();

    /**
     * Entry point for notifications. Action-data and measuring values are handled whole. Any other
     * characteristic's value is treated as a fragment of a framed packet and dispatched only when
     * it completes that packet.
     */
    public void handleCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        // A notification with no value leaves the reassembly state untouched.
        if (value == null) {
            return;
        }
        UUID characteristicUuid = characteristic.getUuid();

        // These two UUIDs bypass reassembly, so their values are parsed as they arrive, without
        // the -2 header check.
        if (GattUuids.ACTION_DATA.equals(characteristicUuid)) {
            actionDataParser.parseActionChange(value, actionChangeListener);
        } else if (GattUuids.MEASURING.equals(characteristicUuid)) {
            handleMeasuring(value);
        } else if (isPacketEnded(value)) {
            processCommand();
        }
    }

    /**
     * Splits the last completed packet into its command byte and payload, then routes them to one
     * callback or listener. A command with no case is only logged.
     */
    private void processCommand() {
        // A packet shorter than 5 bytes has no command byte, for example when byte 3 declared a
        // length of 4, so it is skipped.
        if (packetBuffer == null || packetBuffer.length < PAYLOAD_OFFSET) {
            return;
        }

        byte cmdByte = packetBuffer[CMD_BYTE_INDEX];
        // The payload is a separate copy of the bytes after the header. A 5-byte packet yields an
        // empty payload, which every parser below must accept.
        byte[] payload = new byte[packetBuffer.length - PAYLOAD_OFFSET];
        System.arraycopy(packetBuffer, PAYLOAD_OFFSET, payload, 0, payload.length);

        Logger.log("cmd: " + cmdByte);
        // Cases compare against a signed Java byte, so command bytes above 127 appear negative:
        // -127 is 0x81 and -122 is 0x86.
        switch (cmdByte) {
            // Each settings reply from 33 to 46 is decoded by its own helper and reported to one
            // callback. The helper runs even when that callback is null.
            case 44:
                boolean otherMessage = FlagCommand.parseFlag(payload);
                if (otherMessageCallback != null) {
                    otherMessageCallback.onOtherMessage(otherMessage);
                }
                break;

            case 40:
                boolean quickView = ToggleCommand.parseToggle(payload);
                if (quickViewCallback != null) {
                    quickViewCallback.onQuickView(quickView);
                }
                break;

            case 33:
                List<CRPAlarmClockInfo> alarms = AlarmCommand.parseAlarms(payload);
                if (alarmClockCallback != null) {
                    alarmClockCallback.onAlarmClock(alarms);
                }
                break;

            case 42:
                int metricSystem = ParamCommand.parseParam(payload);
                if (metricSystemCallback != null) {
                    metricSystemCallback.onMetricSystem(metricSystem);
                }
                break;

            case 36:
                int dominantHand = ValueCommand.parseInt(payload);
                if (dominantHandCallback != null) {
                    dominantHandCallback.onDominantHand(dominantHand);
                }
                break;

            case 41:
                int watchFace = StatusCommand.parseStatus(payload);
                if (watchFacesCallback != null) {
                    watchFacesCallback.onWatchFaces(watchFace);
                }
                break;

            case 43:
                int language = LevelCommand.parseLevel(payload);
                if (languageCallback != null) {
                    languageCallback.onDeviceLanguage(language);
                }
                break;

            case 38:
                int goalStep = CounterCommand.parseValue(payload);
                if (goalStepCallback != null) {
                    goalStepCallback.onGoalStep(goalStep);
                }
                break;

            case 39:
                int timeSystem = TimeCommand.parseInt(payload);
                if (timeSystemCallback != null) {
                    timeSystemCallback.onTimeSystem(timeSystem);
                }
                break;

            case 37:
                CRPFunctionInfo functions = FunctionListCommand.parseFunctions(payload);
                if (functionCallback != null) {
                    functionCallback.onFunctionChenge(functions);
                }
                break;

            case 45:
                boolean sedentaryReminder = StateCommand.parseState(payload);
                if (sedentaryReminderCallback != null) {
                    sedentaryReminderCallback.onSedentaryReminder(sedentaryReminder);
                }
                break;

            // Commands -127 and -126 share one parser and one callback. The second argument, 1 or
            // 2, tells the callback which of them arrived.
            case -127:
                dispatchPeriodTime(payload, 1);
                break;

            case -126:
                dispatchPeriodTime(payload, 2);
                break;

            case 59:
                CRPDeviceStatusInfo deviceStatusInfo = deviceStatusParser.parseDeviceStatus(payload);
                // Device status reaches its callback only when the parser returns non-null, as do
                // commands 58, 54, 52 and 53 below. The other cases forward the parser's result as
                // it is.
                if (deviceStatusInfo != null && deviceStatusCallback != null) {
                    deviceStatusCallback.onDeviceStatusChange(deviceStatusInfo);
                }
                break;

            // Both -125 and -123 report through onVisibility with the same success check, so the
            // callback cannot tell which command produced the result.
            case -125:
            case -123:
                boolean visibility = ResultCheck.isSuccess(payload);
                if (interfaceVisibilityCallback != null) {
                    interfaceVisibilityCallback.onVisibility(visibility);
                }
                break;

            case 46:
                byte version = SettingByteCommand.parseByte(payload);
                if (versionCallback != null) {
                    versionCallback.onDeviceVersion(version);
                }
                break;

            case -122:
                // The user ID result goes to the callback exactly as UserIdCommand returns it.
                CRPUserIDInfo userIDInfo = UserIdCommand.parseUserId(payload);
                if (userIDCallback != null) {
                    userIDCallback.onResult(userIDInfo);
                }
                break;

            // Commands -124 and 47 both go to timingMeasureHeartRateCallback. -124 delivers a
            // period list, and 47 goes through onTimingMeasure with a success flag.
            case -124:
                List<CRPPeriodTimeInfo> periodTimeInfoList = PeriodTimeParser
                        .parsePeriodTimeList(payload);
                if (timingMeasureHeartRateCallback != null) {
                    timingMeasureHeartRateCallback.onTimingMeasureHeartRatePeriodTime(periodTimeInfoList);
                }
                break;

            case 47:
                boolean timingHeartRate = heartRateParser.isSuccess(payload);
                if (timingMeasureHeartRateCallback != null) {
                    timingMeasureHeartRateCallback.onTimingMeasure(timingHeartRate);
                }
                break;

            case 57:
                CRPSleepInfo sleepInfo = sleepParser.parseSleep(payload);
                if (sleepChangeListener != null) {
                    sleepChangeListener.onSleepChange(sleepInfo);
                }
                break;

            case 58:
                CRPActionTimeDistributionInfo actionTimeDistributionInfo = actionDataParser
                        .parseTimeDistribution(payload);
                if (actionTimeDistributionInfo != null && actionChangeListener != null) {
                    actionChangeListener.onActionTimeDistribution(actionTimeDistributionInfo);
                }
                break;

            // The listener, possibly null, is passed into the parser, which does the delivery.
            // This case has no null check of its own.
            case 105:
                bloodPressureParser.parseBloodPressure(payload, bloodPressureChangeListener);
                break;

            // Commands 54 and 53 are parsed by different methods, but both report through
            // on24HourMeasureResult.
            case 54:
                CRPHeartRateInfo heartRateInfo = heartRateParser.parseSportHeartRateInfo(payload);
                if (heartRateChangeListener != null && heartRateInfo != null) {
                    heartRateChangeListener.on24HourMeasureResult(heartRateInfo);
                }
                break;

            case 52:
                CRPHeartRateInfo sportHeartRateInfo = heartRateParser.parseHeartRate(payload);
                if (heartRateChangeListener != null && sportHeartRateInfo != null) {
                    heartRateChangeListener.onMeasureComplete(sportHeartRateInfo);
                }
                break;

            // Commands 102 and 100 ignore their payload and only trigger the listener.
            case 102:
                if (cameraOperationListener != null) {
                    cameraOperationListener.onTakePhoto();
                }
                break;

            case 103:
                // Only the first payload byte is passed on, as a signed byte. An empty payload
                // sends nothing.
                if (payload != null && payload.length > 0 && phoneOperationListener != null) {
                    phoneOperationListener.onOperationChange(payload[0]);
                }
                break;

            case 100:
                if (weatherChangeListener != null) {
                    weatherChangeListener.onUpdateWeather();
                }
                break;

            // Upgrade packets go to the upgrade manager singleton whatever listeners are set, so
            // this path runs even with no callbacks registered.
            case 99:
                UpgradePacket upgradePacket = new UpgradePacket(payload);
                UpgradeManager.getInstance().handlePacket(upgradePacket);
                break;

            // Commands 104 and 109 decode the same result code. 104 reports through onMeasuring,
            // the same method the measuring characteristic uses, and 109 through
            // onOnceMeasureComplete.
            case 104:
                int heartTestResultCode = heartRateParser.parseResultCode(payload);
                if (heartRateChangeListener != null) {
                    heartRateChangeListener.onMeasuring(heartTestResultCode);
                }
                break;

            case 109:
                int resultCode = heartRateParser.parseResultCode(payload);
                if (heartRateChangeListener != null) {
                    heartRateChangeListener.onOnceMeasureComplete(resultCode);
                }
                break;

            // As with 103, only the first byte reaches the listener, and an empty payload sends
            // nothing.
            case 107:
                if (bloodOxygenChangeListener != null) {
                    if (payload != null && payload.length != 0) {
                        bloodOxygenChangeListener.onBloodOxygenChange(payload[0]);
                    }
                }
                break;

            case 53:
                CRPHeartRateInfo segmentHeartRateInfo = heartRateParser.parseHeartRateSegment(payload);
                if (heartRateChangeListener != null && segmentHeartRateInfo != null) {
                    heartRateChangeListener.on24HourMeasureResult(segmentHeartRateInfo);
                }
                break;

            // The movement list is forwarded exactly as MovementHeartRateParser returns it.
            case 55:
                List<CRPMovementHeartRateInfo> movementHeartRateInfolist = MovementHeartRateParser
                        .parseMovementHeartRate(payload);
                if (heartRateChangeListener != null) {
                    heartRateChangeListener.onMovementMeasureResult(movementHeartRateInfolist);
                }
                break;

            // Day action data is handed to the parser together with the listener, in the same way
            // as the action-data characteristic.
            case 56:
                actionDataParser.parseDayActionInfo(payload, actionChangeListener);
                break;

            // Unknown commands are logged and otherwise dropped. The buffer stays until the next
            // packet starts.
            default:
                Logger.log("default cmd: " + cmdByte);
                break;
        }
    }

    /**
     * Parses a single period from the payload and forwards it with the type that tells -127 from
     * -126.
     */
    private void dispatchPeriodTime(byte[] periodTimeByte, int type) {
        notifyPeriodTime(type, PeriodTimeParser.parsePeriodTime(periodTimeByte));
    }

    /**
     * Delivers nothing when no period-time callback is set. By then the parse has already
     * happened.
     */
    private void notifyPeriodTime(int type, CRPPeriodTimeInfo periodTimeInfo) {
        if (periodTimeCallback != null) {
            periodTimeCallback.onPeriodTime(type, periodTimeInfo);
        }
    }

    /**
     * Measuring notifications are never framed: the whole value goes to the parser, and the index
     * it returns is reported through onMeasuring.
     */
    private void handleMeasuring(byte[] value) {
        int processIndex = heartRateParser.parseIndex(value);
        if (heartRateChangeListener != null) {
            heartRateChangeListener.onMeasuring(processIndex);
        }
    }

    // 拼接分包数据，数据包以 -2 开头，第4个字节为总长度
    private boolean isPacketEnded(byte[] value) {
        // An empty fragment changes no state, so a packet in progress keeps waiting for its next
        // fragment.
        if (value.length == 0) {
            return false;
        }
        // Outside a packet, a fragment without the -2 marker is dropped.
        if (packetEnded && value[0] != -2) {
            return false;
        }
        // Start of a packet. Byte 3 is read unsigned, so lengths run from 0 to 255, and any
        // earlier buffer is discarded.
        if (packetEnded && value[0] == -2) {
            // A start fragment of 3 bytes or fewer has no length byte, so it is ignored and no
            // packet is opened.
            if (value.length <= 3) {
                return false;
            }
            packetLength = value[3] & 0xFF;
            packetBuffer = new byte[packetLength];
            packetEnded = false;
            packetReceived = 0;
        }

        // Example: with packetLength 25 and 20 bytes already received, 5 remain. A 5-byte fragment
        // completes the packet, and a 6-byte one ends it unprocessed.
        int remainPacketLength = packetLength - packetReceived;
        // A fragment longer than the space left is not copied, and the packet is closed and dropped.
        if (value.length > remainPacketLength) {
            packetEnded = true;
            return false;
        } else if (packetReceived < packetLength) {
            System.arraycopy(value, 0, packetBuffer, packetReceived, value.length);
            packetReceived += value.length;
        }
        // Reaching the declared length ends the packet, so the next fragment must start with -2
        // again.
        if (packetReceived >= packetLength) {
            packetEnded = true;
        }

        Logger.log("packetEnded: " + packetEnded);
        return packetEnded;
    }

    /**
     * Setters only store the reference. Passing null stops delivery for the matching commands, and
     * the latest call wins.
     */
    public void setAlarmClockCallback(CRPDeviceAlarmClockCallback alarmClockCallback) {
        this.alarmClockCallback = alarmClockCallback;
    }

    public void setDominantHandCallback(CRPDeviceDominantHandCallback dominantHandCallback) {
        this.dominantHandCallback = dominantHandCallback;
    }

    public void setFunctionCallback(CRPDeviceFunctionCallback functionCallback) {
        this.functionCallback = functionCallback;
    }

    public void setGoalStepCallback(CRPDeviceGoalStepCallback goalStepCallback) {
        this.goalStepCallback = goalStepCallback;
    }

    public void setInterfaceVisibilityCallback(CRPDeviceInterfaceVisibilityCallback interfaceVisibilityCallback) {
        this.interfaceVisibilityCallback = interfaceVisibilityCallback;
    }

    public void setLanguageCallback(CRPDeviceLanguageCallback languageCallback) {
        this.languageCallback = languageCallback;
    }

    public void setMetricSystemCallback(CRPDeviceMetricSystemCallback metricSystemCallback) {
        this.metricSystemCallback = metricSystemCallback;
    }

    public void setOtherMessageCallback(CRPDeviceOtherMessageCallback otherMessageCallback) {
        this.otherMessageCallback = otherMessageCallback;
    }

    public void setPeriodTimeCallback(CRPDevicePeriodTimeCallback periodTimeCallback) {
        this.periodTimeCallback = periodTimeCallback;
    }

    public void setQuickViewCallback(CRPDeviceQuickViewCallback quickViewCallback) {
        this.quickViewCallback = quickViewCallback;
    }

    public void setSedentaryReminderCallback(CRPDeviceSedentaryReminderCallback sedentaryReminderCallback) {
        this.sedentaryReminderCallback = sedentaryReminderCallback;
    }

    public void setDeviceStatusCallback(CRPDeviceStatusCallback deviceStatusCallback) {
        this.deviceStatusCallback = deviceStatusCallback;
    }

    public void setTimeSystemCallback(CRPDeviceTimeSystemCallback timeSystemCallback) {
        this.timeSystemCallback = timeSystemCallback;
    }

    public void setTimingMeasureHeartRateCallback(CRPDeviceTimingMeasureHeartRateCallback timingMeasureHeartRateCallback) {
        this.timingMeasureHeartRateCallback = timingMeasureHeartRateCallback;
    }

    public void setUserIDCallback(CRPDeviceUserIDCallback userIDCallback) {
        this.userIDCallback = userIDCallback;
    }

    public void setVersionCallback(CRPDeviceVersionCallback versionCallback) {
        this.versionCallback = versionCallback;
    }

    public void setWatchFacesCallback(CRPDeviceWatchFacesCallback watchFacesCallback) {
        this.watchFacesCallback = watchFacesCallback;
    }

    /**
     * This listener is passed into actionDataParser for the action-data characteristic and command
     * 56, and it receives command 58 directly.
     */
    public void setActionChangeListener(CRPActionChangeListener actionChangeListener) {
        this.actionChangeListener = actionChangeListener;
    }

    public void setBloodOxygenChangeListener(CRPBloodOxygenChangeListener bloodOxygenChangeListener) {
        this.bloodOxygenChangeListener = bloodOxygenChangeListener;
    }

    public void setBloodPressureChangeListener(CRPBloodPressureChangeListener bloodPressureChangeListener) {
        this.bloodPressureChangeListener = bloodPressureChangeListener;
    }

    public void setCameraOperationListener(CRPCameraOperationListener cameraOperationListener) {
        this.cameraOperationListener = cameraOperationListener;
    }

    /**
     * The heart-rate listener receives results from six commands and from the measuring
     * characteristic, so replacing it redirects all of them.
     */
    public void setHeartRateChangeListener(CRPHeartRateChangeListener heartRateChangeListener) {
        this.heartRateChangeListener = heartRateChangeListener;
    }

    public void setPhoneOperationListener(CRPPhoneOperationListener phoneOperationListener) {
        this.phoneOperationListener = phoneOperationListener;
    }

    public void setSleepChangeListener(CRPSleepChangeListener sleepChangeListener) {
        this.sleepChangeListener = sleepChangeListener;
    }

    /**
     * Only command 100 uses this listener, through onUpdateWeather.
     */
    public void setWeatherChangeListener(CRPWeatherChangeListener weatherChangeListener) {
        this.weatherChangeListener = weatherChangeListener;
    }

}
