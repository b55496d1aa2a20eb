/*
 * Stand-in for the data behind the Baidu location and map SDKs (no vendor code): the device's
 * position comes from the torvivex_config resource bundle and the places known around it from a
 * small JSON file, so that LocationClient and MKSearch can answer without a phone or a server.
 */
package com.baidu.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads the configured position ({@code baidu.location.*} keys of torvivex_config) and the place
 * list (the file named by {@code baidu.places_file}, a JSON array of objects with name, addr,
 * tel, city, lat, lng, type).
 */
public final class StubData {

    /** One entry of the place list. */
    public static final class Place {
        public final String name;
        public final String addr;
        public final String tel;
        public final String city;
        public final double lat;
        public final double lng;
        public final int type;

        Place(JSONObject o) {
            name = o.optString("name", "");
            addr = o.optString("addr", "");
            tel = o.optString("tel", "");
            city = o.optString("city", "");
            lat = o.optDouble("lat", 0);
            lng = o.optDouble("lng", 0);
            type = o.optInt("type", 0);
        }
    }

    private StubData() {
    }

    /** The value of a torvivex_config key, trimmed, or null when the bundle or the key is absent. */
    public static String config(String key) {
        try {
            String v = ResourceBundle.getBundle("torvivex_config").getString(key);
            return v == null ? null : v.trim();
        } catch (MissingResourceException e) {
            return null;
        }
    }

    /** A numeric config value; {@code absent} when the key is missing or empty. */
    public static double configNumber(String key, double absent) {
        String v = config(key);
        if (v == null || v.length() == 0) {
            return absent;
        }
        return Double.parseDouble(v);
    }

    /** True when the config holds a position (both baidu.location.latitude and .longitude). */
    public static boolean hasFix() {
        String lat = config("baidu.location.latitude");
        String lng = config("baidu.location.longitude");
        return lat != null && lat.length() > 0 && lng != null && lng.length() > 0;
    }

    /** Every place of the place file, in file order; empty when no file is configured. */
    public static List<Place> places() {
        String path = config("baidu.places_file");
        if (path == null || path.length() == 0) {
            return Collections.emptyList();
        }
        try {
            String json = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            JSONArray array = new JSONArray(json);
            List<Place> list = new ArrayList<Place>();
            for (int i = 0; i < array.length(); i++) {
                list.add(new Place(array.getJSONObject(i)));
            }
            return list;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read place list " + path, e);
        }
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6378137.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    /** A city name without a trailing 市, so "广州" and "广州市" match. */
    public static String normalizeCity(String city) {
        if (city == null) {
            return "";
        }
        String c = city.trim();
        return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
    }
}
