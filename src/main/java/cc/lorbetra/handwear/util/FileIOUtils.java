/*
 * Whole-file UTF-8 text helpers. Reading loads the file into one buffer; writing creates the file
 * and any parent directories through FileUtils, then overwrites it. Both log IO errors, report
 * failure as null or false, and close their stream through CloseUtils.
 */
package cc.lorbetra.handwear.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes whole files as UTF-8 text.
 */
public final class FileIOUtils {

    private FileIOUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * The file's text, or null when it cannot be read.
     */
    public static String readFile2String(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            // read may return fewer bytes than asked, so the loop continues until the buffer is
            // full or the stream ends. off then counts the bytes actually read: a file that shrank
            // from 100 to 80 bytes decodes just 80.
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) off += n;
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            CloseUtils.closeIO(in);
        }
    }

    /**
     * Replaces the file's content with content; false when it cannot be written.
     */
    public static boolean writeFileFromString(String filePath, String content) {
        if (filePath == null || content == null || !FileUtils.createOrExistsFile(filePath)) return false;
        OutputStream out = null;
        try {
            // false means truncate, so old content past the new length is not left behind.
            out = new FileOutputStream(filePath, false);
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            CloseUtils.closeIO(out);
        }
    }
}
