/*
 * Plain bean for one day's entry: a title, two value/unit string pairs and an int type. Unlike
 * LocalEntity it is not Serializable, and it has no logic beyond its getters and setters.
 */
package cc.lorbetra.handwear.entity.data;

public class DataDayEntity {
    private String title;
    private String infoFirst;
    private String unitFirst;
    private String infoSecond;
    private String unitSecond;
    /**
     * An int that defaults to 0 when never set; nothing in this class limits its range.
     */
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfoFirst() {
        return infoFirst;
    }

    public void setInfoFirst(String infoFirst) {
        this.infoFirst = infoFirst;
    }

    public String getUnitFirst() {
        return unitFirst;
    }

    public void setUnitFirst(String unitFirst) {
        this.unitFirst = unitFirst;
    }

    public String getInfoSecond() {
        return infoSecond;
    }

    public void setInfoSecond(String infoSecond) {
        this.infoSecond = infoSecond;
    }

    public String getUnitSecond() {
        return unitSecond;
    }

    public void setUnitSecond(String unitSecond) {
        this.unitSecond = unitSecond;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
