/*
 * Holds one type string, set once by the constructor and only read afterwards.
 */
package com.garvatia.tmcxing.bean;

public class MyEventBean {

    private String type;

    public MyEventBean(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
