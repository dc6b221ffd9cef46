package cc.lorbetra.handwear.entity.data;

/**
 * A title and its content, shown as one row of an info list.
 */
public class InfoEntity {
    private String titie;
    private String content;

    public InfoEntity(String titie, String content) {
        this.titie = titie;
        this.content = content;
    }

    public String getTitie() {
        return titie;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
