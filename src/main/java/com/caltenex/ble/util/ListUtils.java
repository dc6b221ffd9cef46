package com.caltenex.ble.util;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    private ListUtils() {
    }

    /**
     * Each run of size values (the last run may be shorter) is replaced by its integer mean, so the
     * list keeps its length: [1, 2, 3, 4] with size 2 gives [1, 1, 3, 3].
     */
    public static List<Integer> groupList(List<Integer> list, int size) {
        List<Integer> grouped = new ArrayList<>();
        for (int start = 0; start < list.size(); start += size) {
            List<Integer> run = list.subList(start, Math.min(start + size, list.size()));
            int sum = 0;
            for (int value : run) {
                sum += value;
            }
            for (int i = 0; i < run.size(); i++) {
                grouped.add(sum / run.size());
            }
        }
        return grouped;
    }
}
