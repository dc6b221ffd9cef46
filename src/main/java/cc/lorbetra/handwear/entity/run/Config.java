/*
 * Carries a weekly running target, per-day targets and a latitude/longitude box, and is
 * Serializable so it can be stored whole. It has getters only, so the shown class offers no way to
 * set its fields in code.
 */
package cc.lorbetra.handwear.entity.run;

import java.io.Serializable;

/**
 * The weekly running plan (km) and the school's BD09LL box: "data.config" of bind/{MAC}, saved under "config".
 */
public class Config implements Serializable {
    /**
     * The pinned id keeps stored configs loadable. Changing it makes earlier saved copies fail to
     * deserialize, and SPUtils.getObject then returns null for them.
     */
    private static final long serialVersionUID = 1L;

    private double standardWeek;
    /**
     * The per-day targets cover Monday to Friday only; there are no weekend fields.
     */
    private double standardMon;
    private double standardTue;
    private double standardWed;
    private double standardThu;
    private double standardFri;
    private double latitudeBegin;
    private double latitudeEnd;
    private double longitudeBegin;
    private double longitudeEnd;

    public double getStandardWeek() {
        return standardWeek;
    }

    public double getStandardMon() {
        return standardMon;
    }

    public double getStandardTue() {
        return standardTue;
    }

    public double getStandardWed() {
        return standardWed;
    }

    public double getStandardThu() {
        return standardThu;
    }

    public double getStandardFri() {
        return standardFri;
    }

    public double getLatitudeBegin() {
        return latitudeBegin;
    }

    public double getLatitudeEnd() {
        return latitudeEnd;
    }

    public double getLongitudeBegin() {
        return longitudeBegin;
    }

    public double getLongitudeEnd() {
        return longitudeEnd;
    }
}
