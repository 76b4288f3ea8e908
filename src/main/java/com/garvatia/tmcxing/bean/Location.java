/*
 * Plain holder of the current city, a location text and coordinates, all kept as strings.
 */
package com.garvatia.tmcxing.bean;

public class Location {

    public String currentCity;
    public String currentLocation;
    public String longtitude;
    public String latitude;
}
