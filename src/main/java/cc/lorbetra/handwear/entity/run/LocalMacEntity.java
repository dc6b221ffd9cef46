package cc.lorbetra.handwear.entity.run;

import java.io.Serializable;

/**
 * The bound band's record: the "data" object of bind/{MAC} (field names = JSON keys), saved under "localMac".
 */
public class LocalMacEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mac;
    private String studentName;
    private String schoolName;
    private String xh;//学号
    private String schoolId;
    private String campusId;
    private int status;

    public String getMac() {
        return mac;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getXh() {
        return xh;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getCampusId() {
        return campusId;
    }

    public int getStatus() {
        return status;
    }
}
