/*
 * Builds weather frames. buildFutureWeather packs up to seven days into a fixed 21-byte 0x42
 * payload. buildTodayWeather packs today's type, temperature, optional PM2.5, a festival or lunar
 * text and the city into a variable-length 0x43 payload. Texts are encoded as UTF-16 big-endian
 * without a byte order mark, two bytes per char in the Basic Multilingual Plane. encodeFestival
 * always pads to four chars while encodeCity only truncates, so the city is the field whose length
 * varies.
 */
package com.caltenex.ble.conn.command;

import android.text.TextUtils;

import com.caltenex.ble.util.ByteUtils;
import com.caltenex.ble.conn.bean.CRPFutureWeatherInfo;
import com.caltenex.ble.conn.bean.CRPTodayWeatherInfo;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * @Description 今日天气 0x43 与未来天气 0x42 帧构造。
 */
public class WeatherCommand {

    private WeatherCommand() {
    }

    /**
     * Left-pads with spaces up to length chars; null or empty text becomes all spaces, and longer
     * text is returned unchanged.
     */
    private static String padText(String text, int length) {
        StringBuilder space = new StringBuilder();
        int textLen = TextUtils.isEmpty(text) ? 0 : text.length();
        for (int i = textLen; i < length; i++) {
            space.append(" ");
        }
        space.append(textLen == 0 ? "" : text);
        return space.toString();
    }

    /**
     * @Description 未来天气 0x42。
     * 21 字节 zero-init，每条 3 字节：天气、最低温、最高温，其余为填充。
     */
    public static byte[] buildFutureWeather(CRPFutureWeatherInfo futureDay) {
        if (futureDay == null || futureDay.getFuture() == null) {
            return null;
        }
        List<CRPFutureWeatherInfo.FutureBean> futureBeans = futureDay.getFuture();
        byte[] data = new byte[3 * 7];
        int index = 0;
        // Days beyond the seventh are dropped once index reaches 21, and fewer days leave the rest
        // zero, e.g. two days fill bytes 0 to 5.
        for (int i = 0; i < futureBeans.size(); i++) {
            if (index >= data.length) {
                break;
            }
            CRPFutureWeatherInfo.FutureBean futureBean = futureBeans.get(i);
            int minDegree = futureBean.getLowTemperature();
            int maxDegree = futureBean.getHighTemperature();
            int weatherType = futureBean.getWeatherId();
            data[index++] = (byte) weatherType;
            // Negative temperatures go out as two's complement, e.g. -5 as 0xFB.
            data[index++] = (byte) minDegree;
            data[index++] = (byte) maxDegree;
        }
        return PacketBuilder.buildPacket(0x42, data);
    }

    /**
     * @Description 今日天气 0x43。
     * 可变长：[hasPm25 1字节] [typeVal 1字节] [temp 1字节] [pm25? 2字节] [festival] [city]。
     */
    public static byte[] buildTodayWeather(CRPTodayWeatherInfo todayDay) {
        if (todayDay == null) {
            return null;
        }
        String city = todayDay.getCity();
        String festival = todayDay.getFestival();
        String lunarCalendar = todayDay.getLunar();
        int pm25 = todayDay.getPm25();
        int currentDegree = todayDay.getTemp();
        int weatherType = todayDay.getWeatherId();

        // A null or empty city means no frame, even when the other fields are set.
        if (TextUtils.isEmpty(city)) {
            return null;
        }
        byte[] festivalData = encodeFestival(lunarCalendar, festival);
        byte[] cityData = encodeCity(city);
        byte[] data;
        // Zero or negative PM2.5 drops the two-byte field, so the festival starts at byte 3
        // instead of 5, and byte 0 records which layout was used.
        if (pm25 <= 0) {
            byte[] dataNoPm25 = new byte[(festivalData.length + cityData.length + 3)];
            System.arraycopy(festivalData, 0, dataNoPm25, 3, festivalData.length);
            System.arraycopy(cityData, 0, dataNoPm25, 3 + festivalData.length, cityData.length);
            data = dataNoPm25;
            data[0] = 0;
        } else {
            // E.g. PM2.5 of 75 with an 8-byte festival and a two-char city gives 8 + 4 + 5 = 17
            // payload bytes and a 22-byte frame.
            byte[] dataHasPm25 = new byte[(festivalData.length + cityData.length + 5)];
            System.arraycopy(festivalData, 0, dataHasPm25, 5, festivalData.length);
            System.arraycopy(cityData, 0, dataHasPm25, 5 + festivalData.length, cityData.length);
            data = dataHasPm25;
            data[0] = 1;
            byte[] pm25ByteArray = ByteUtils.intToBytes(pm25);
            // The first two bytes of the ByteUtils.intToBytes result fill bytes 3 and 4.
            System.arraycopy(pm25ByteArray, 0, data, 3, 2);
        }
        data[1] = (byte) weatherType;
        data[2] = (byte) currentDegree;
        return PacketBuilder.buildPacket(0x43, data);
    }

    private static byte[] encodeFestival(String lunarCalendar, String festival) {
        // The lunar text is used only when the festival is null or empty.
        String festivalText = TextUtils.isEmpty(festival) ? lunarCalendar : festival;
        int maxLength = 4;
        if (!TextUtils.isEmpty(festivalText) && festivalText.length() > maxLength) {
            festivalText = festivalText.substring(0, maxLength);
        }
        byte[] festivalData = null;
        try {
            // Four padded chars encode to 8 bytes, e.g. a two-char festival becomes two spaces
            // followed by the text.
            festivalData = padText(festivalText, maxLength).getBytes("unicodebigunmarked");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return festivalData;
    }

    private static byte[] encodeCity(String city) {
        byte[] data = null;
        String cityEmpty = "";
        if (city.endsWith(cityEmpty)) {
            city = city.substring(0, city.length() - cityEmpty.length());
        }
        int maxLength = 4;
        // Longer city names keep their first four chars, at most 8 bytes, with no padding.
        if (city.length() > maxLength) {
            city = city.substring(0, maxLength);
        }
        try {
            data = city.getBytes("unicodebigunmarked");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }
}
