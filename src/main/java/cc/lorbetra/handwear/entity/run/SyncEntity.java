package cc.lorbetra.handwear.entity.run;

import java.io.Serializable;

/**
 * One saved run: its file name (time) and whether it has been uploaded. Kept in the list under "sync".
 */
public class SyncEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private long time;
    private boolean syncing;//true = 已同步

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isSyncing() {
        return syncing;
    }

    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }
}
