// Part of the replacement for AMap's search service (no class of the SDK): the place list that PoiSearch,
// Inputtips, GeocodeSearch and RouteSearch answer from, read from the class-path resource /amap/places.tsv
// (stubs/data/amap/places.tsv), and distances between points.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlaceList {
    private static final double EARTH_RADIUS = 6371000;
    private static List<Place> places;

    public static class Place {
        public final String name, city, adcode, district, township, street, number;
        public final double latitude, longitude;

        Place(String[] f) {
            name = f[0];
            city = f[1];
            adcode = f[2];
            district = f[3];
            township = f[4];
            street = f[5];
            number = f[6];
            latitude = Double.parseDouble(f[7]);
            longitude = Double.parseDouble(f[8]);
        }

        public String getAddress() {
            return street + number;
        }

        public LatLonPoint getPoint() {
            return new LatLonPoint(latitude, longitude);
        }

        public PoiItem toPoiItem() {
            PoiItem item = new PoiItem(adcode + "-" + name, getPoint(), name, getAddress());
            item.setAdCode(adcode);
            return item;
        }

        /** A city name given with or without 市, or an area code; empty means any city. */
        public boolean inCity(String query) {
            if (query == null || query.trim().isEmpty()) return true;
            String q = bare(query);
            return q.equals(bare(city)) || q.equals(bare(district)) || query.trim().equals(adcode);
        }

        private static String bare(String name) {
            name = name.trim();
            return name.length() > 2 && name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
        }
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            List<Place> read = new ArrayList<>();
            InputStream in = PlaceList.class.getResourceAsStream("/amap/places.tsv");
            if (in == null) throw new IllegalStateException("/amap/places.tsv is not on the class path");
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    if (line.trim().isEmpty() || line.startsWith("#")) continue;
                    read.add(new Place(line.split("\t")));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            places = Collections.unmodifiableList(read);
        }
        return places;
    }

    /**
     * Places whose name or address holds the keyword (ignoring case; an empty keyword matches all): names
     * starting with it first, then names holding it, then addresses. With cityLimit only places in the city;
     * else those come first.
     */
    public static List<Place> search(String keyword, String city, boolean cityLimit) {
        final String k = keyword == null ? "" : keyword.trim().toLowerCase();
        List<Place> found = new ArrayList<>();
        for (Place place : all()) {
            if (rank(place, k) < 3 && (!cityLimit || place.inCity(city))) found.add(place);
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                int byCity = (a.inCity(city) ? 0 : 1) - (b.inCity(city) ? 0 : 1);
                return byCity != 0 ? byCity : rank(a, k) - rank(b, k);
            }
        });
        return found;
    }

    private static int rank(Place place, String keyword) {
        String name = place.name.toLowerCase();
        if (name.startsWith(keyword)) return 0;
        if (name.contains(keyword)) return 1;
        if (place.getAddress().toLowerCase().contains(keyword)) return 2;
        return 3;
    }

    /** All places, nearest to the point first. */
    public static List<Place> byDistance(final double latitude, final double longitude) {
        List<Place> sorted = new ArrayList<>(all());
        Collections.sort(sorted, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distance(latitude, longitude, a.latitude, a.longitude),
                        distance(latitude, longitude, b.latitude, b.longitude));
            }
        });
        return sorted;
    }

    /** Great-circle distance in metres (haversine). */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }
}
