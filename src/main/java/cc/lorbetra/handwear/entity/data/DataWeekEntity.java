/*
 * Plain bean for one week's entry: a title plus three pairs, each made of an int image value and a
 * text. It is not Serializable, and its accessors only get and set fields, with no checks or
 * conversion.
 */
package cc.lorbetra.handwear.entity.data;

public class DataWeekEntity {
    private String title;
    /**
     * The image fields are plain ints, so an entry whose images were never set holds 0 in each of
     * them.
     */
    private int imageFirst;
    private String infoFirst;
    private int imageSecond;
    private String infoSecond;
    private int imageThird;
    private String infoThird;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageFirst() {
        return imageFirst;
    }

    public void setImageFirst(int imageFirst) {
        this.imageFirst = imageFirst;
    }

    public String getInfoFirst() {
        return infoFirst;
    }

    public void setInfoFirst(String infoFirst) {
        this.infoFirst = infoFirst;
    }

    public int getImageSecond() {
        return imageSecond;
    }

    public void setImageSecond(int imageSecond) {
        this.imageSecond = imageSecond;
    }

    public String getInfoSecond() {
        return infoSecond;
    }

    public void setInfoSecond(String infoSecond) {
        this.infoSecond = infoSecond;
    }

    public int getImageThird() {
        return imageThird;
    }

    public void setImageThird(int imageThird) {
        this.imageThird = imageThird;
    }

    public String getInfoThird() {
        return infoThird;
    }

    public void setInfoThird(String infoThird) {
        this.infoThird = infoThird;
    }

}
