/*
 * A plain mutable bean for one sample of a run: time, position, cumulative distance, heart rate,
 * steps, pace in two forms, duration, cadence, stride and a pause flag. It is Serializable so a
 * whole run can be stored and read back.
 */
package cc.lorbetra.handwear.entity.run;

import java.io.Serializable;

/**
 * One GPS point of a run, or the run's summary as the last element. The field names are the run files' and
 * record/sync's JSON keys.
 */
public class RunningEntity implements Serializable {
    /**
     * The pinned id keeps runs saved earlier readable; changing it makes their deserialization
     * fail.
     */
    private static final long serialVersionUID = 1L;

    private long time;
    private double latitude;
    private double longitude;
    private double distance;//km, cumulative
    private int heart;
    private int step;
    /**
     * As an example of this format, a pace of 330 s/km reads 5'30".
     */
    private String speed;//m'ss"
    /**
     * This is the numeric form of pace in whole seconds per km, for arithmetic; speed holds the
     * display text.
     */
    private int speedSecond;//s/km
    private int duration;//s
    private int stepRate;//steps/min
    private double stride;//cm/step
    private int pause;//0/1

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public int getSpeedSecond() {
        return speedSecond;
    }

    public void setSpeedSecond(int speedSecond) {
        this.speedSecond = speedSecond;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getStepRate() {
        return stepRate;
    }

    public void setStepRate(int stepRate) {
        this.stepRate = stepRate;
    }

    public double getStride() {
        return stride;
    }

    public void setStride(double stride) {
        this.stride = stride;
    }

    /**
     * Despite the is- prefix, this returns the int flag rather than a boolean, so callers test it
     * with == 1 instead of using it as a condition.
     */
    public int isPause() {
        return pause;
    }

    public void setPause(int pause) {
        this.pause = pause;
    }
}
