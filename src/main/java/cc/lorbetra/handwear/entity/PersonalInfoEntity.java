/*
 * Holds the user's profile as plain strings and is Serializable, so it can be stored and read back
 * whole. The shown class has setters only for name and imageUrl.
 */
package cc.lorbetra.handwear.entity;

import java.io.Serializable;

/**
 * The user's profile, saved whole under "info".
 */
public class PersonalInfoEntity implements Serializable {
    /**
     * The pinned id keeps stored profiles loadable while fields change compatibly. Changing it
     * makes earlier saved copies fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String imageUrl;//头像的本地文件路径
    private String sex;
    private String birthDate;
    private String height;
    private String weight;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }
}
