/*
 * Holds the app's local settings: a target step count, local and server version strings, a time
 * value and a login flag. AppContext restores it under "local", writes it back through
 * setLocalEntity, and sets targetStep to 6000 when nothing was stored.
 */
package cc.lorbetra.handwear.entity;

import java.io.Serializable;

public class LocalEntity implements Serializable {
    private int targetStep;//目标步数
    private String edition;//本地版本
    private String newEdition;//服务器版本

    private long time;

    /**
     * Stays false in a fresh instance, because AppContext sets only targetStep on the default.
     */
    private boolean loginCondition;

    public int getTargetStep() {
        return targetStep;
    }

    public void setTargetStep(int targetStep) {
        this.targetStep = targetStep;
    }

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public String getNewEdition() {
        return newEdition;
    }

    public void setNewEdition(String newEdition) {
        this.newEdition = newEdition;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isLoginCondition() {
        return loginCondition;
    }

    public void setLoginCondition(boolean loginCondition) {
        this.loginCondition = loginCondition;
    }

}
