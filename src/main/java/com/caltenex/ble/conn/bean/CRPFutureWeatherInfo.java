/*
 * Forecast holder: a list of days, each with low and high temperature and a weather id. Neither
 * class has setters or constructor arguments, so fields can be set only reflectively; otherwise
 * future is null.
 */
package com.caltenex.ble.conn.bean;

import java.util.List;

public class CRPFutureWeatherInfo {
    private List<FutureBean> future;

    public List<FutureBean> getFuture() {
        return future;
    }

    public static class FutureBean {
        private int lowTemperature;
        private int highTemperature;
        private int weatherId;

        public int getLowTemperature() {
            return lowTemperature;
        }

        public int getHighTemperature() {
            return highTemperature;
        }

        public int getWeatherId() {
            return weatherId;
        }
    }
}
