// Stand-in for AMap's search server (stubs/amap): a table of POIs that starts empty and that a run fills.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public final class PoiTable {
    public static final class Poi {
        public final String id, name, address, city;
        public final double latitude, longitude;

        Poi(String id, String name, String address, String city, double latitude, double longitude) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.city = city;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    private static final List<Poi> POIS = new ArrayList<>();

    public static void add(String id, String name, String address, String city, double latitude, double longitude) {
        POIS.add(new Poi(id, name, address, city, latitude, longitude));
    }

    public static void clear() {
        POIS.clear();
    }

    /** The POIs within {@code radius} metres of the point, nearest first. */
    public static List<Poi> within(double latitude, double longitude, double radius) {
        return POIS.stream().filter(poi -> distance(poi, latitude, longitude) <= radius)
                .sorted(Comparator.comparingDouble(poi -> distance(poi, latitude, longitude)))
                .collect(Collectors.toList());
    }

    /** The POI nearest to the point, or null when the table is empty. */
    public static Poi nearest(double latitude, double longitude) {
        return within(latitude, longitude, Double.MAX_VALUE).stream().findFirst().orElse(null);
    }

    /** The POIs whose name holds the keyword, only those of {@code city} unless it is null. */
    public static List<Poi> named(String keyword, String city) {
        return POIS.stream().filter(poi -> poi.name.contains(keyword) && (city == null || city.equals(poi.city)))
                .collect(Collectors.toList());
    }

    /** Great-circle distance in metres (haversine). */
    private static double distance(Poi poi, double latitude, double longitude) {
        double dLat = Math.toRadians(latitude - poi.latitude);
        double dLng = Math.toRadians(longitude - poi.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(poi.latitude))
                * Math.cos(Math.toRadians(latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
