/*
 * Stand-in for AMap's com.amap.api.services.geocoder.GeocodeSearch. FindCarportActivity only
 * declares a field of this type and never builds or calls one, so the stand-in has no members.
 */
package com.amap.api.services.geocoder;

public class GeocodeSearch {
}
