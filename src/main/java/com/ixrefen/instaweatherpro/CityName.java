/*
 * One public, mutable field holds the city's display name.
 */
package com.ixrefen.instaweatherpro;

public class CityName {
    public String cityName;
}
