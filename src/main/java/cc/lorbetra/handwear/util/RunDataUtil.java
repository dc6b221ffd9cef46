/*
 * Totals today's running distance. It lists the files in sFilePath and keeps the ".txt" ones whose
 * name before the first dot, read as epoch milliseconds, falls on the current date. It then parses
 * each kept file as a JSON list of RunningEntity and adds the distance of its last record.
 */
package cc.lorbetra.handwear.util;

import cc.lorbetra.handwear.base.AppContext;
import cc.lorbetra.handwear.entity.run.RunningEntity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

public class RunDataUtil {
    public static double getTodayKm() {
        double sumKm = 0;
        List<File> fileList = FileUtils.listFilesInDir(AppContext.sFilePath);
        if (fileList != null && fileList.size() != 0) {
            long time = System.currentTimeMillis();
            Iterator<File> it = fileList.iterator();
            while (it.hasNext()) {
                File file = it.next();
                String fileName = file.getName();
                // Removal goes through the iterator so the list can shrink during the loop;
                // contains also admits names with ".txt" anywhere in them.
                if (!fileName.contains(".txt")) {
                    it.remove();
                    continue;
                }
                String fileNameStart = (fileName.split("\\."))[0];
                // A name prefix that is not a number makes Long.parseLong throw
                // NumberFormatException, which nothing here catches.
                if (!DateUtil.isSameToday((Long.parseLong(fileNameStart)), time)) {
                    it.remove();
                }
            }

            if (fileList.size() != 0) {
                for (int x = fileList.size() - 1; x >= 0; x--) {
                    File file = fileList.get(x);
                    String result = FileIOUtils.readFile2String(file);
                    Type listType = new TypeToken<List<RunningEntity>>() {
                    }.getType();
                    Gson gson = new GsonBuilder().create();
                    List<RunningEntity> entityList = gson.fromJson(result, listType);
                    if (entityList != null && entityList.size() > 0) {
                        // Only the last record of each file counts: files ending at 1.2 and 3.0
                        // give 4.2.
                        RunningEntity runningEntity = entityList.get(entityList.size() - 1);
                        sumKm += runningEntity.getDistance();
                    }
                }
            }
        }
        return sumKm;
    }
}
