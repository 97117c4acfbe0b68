/*
 * Stand-in for AMap's com.amap.api.services.route.RideRouteResult. It is only a parameter type of
 * RouteSearch.OnRouteSearchListener: the RouteSearch stand-in plans driving routes alone and
 * never delivers one of these, so it has no members.
 */
package com.amap.api.services.route;

public class RideRouteResult {
}
