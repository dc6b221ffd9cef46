package cc.lorbetra.handwear.entity.data;

/**
 * One row of the Mine tab's list: title, icon (drawable id) and the "new" mark.
 */
public class MineEntitiy {
    private String title;
    private int imageSrc;
    private boolean flag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(int imageSrc) {
        this.imageSrc = imageSrc;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
