/*
 * Holds height, weight, age and gender as plain int fields, each exposed only through a getter.
 */
package com.caltenex.ble.conn.bean;

public class CRPUserInfo {
    private int height;
    private int weight;
    private int age;
    private int gender;

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }
}
