// Part of the stand-in for the AMap geocoding service (com.amap.api.services.geocoder): the
// server's place data, read from the classpath resource amap/gazetteer.txt (UTF-8, one place a
// line: name,latitude,longitude,address; lines starting with # are comments).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Gazetteer {
    private static List<String> names;
    private static List<GeocodeAddress> places;

    private Gazetteer() {
    }

    private static synchronized void load() {
        if (places != null)
            return;
        List<String> n = new ArrayList<>();
        List<GeocodeAddress> p = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Gazetteer.class.getClassLoader().getResourceAsStream("amap/gazetteer.txt"),
                StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#"))
                    continue;
                String[] f = line.split(",", 4);
                n.add(f[0].trim());
                p.add(new GeocodeAddress(new LatLonPoint(Double.parseDouble(f[1].trim()),
                        Double.parseDouble(f[2].trim())), f[3].trim()));
            }
        } catch (IOException e) {
            throw new IllegalStateException("amap/gazetteer.txt unreadable", e);
        }
        names = n;
        places = p;
    }

    /** The place nearest to the point. */
    public static GeocodeAddress nearest(double lat, double lng) {
        load();
        GeocodeAddress best = null;
        double bestD = Double.MAX_VALUE;
        double k = Math.cos(Math.toRadians(lat));
        for (GeocodeAddress place : places) {
            double dy = place.getLatLonPoint().getLatitude() - lat;
            double dx = (place.getLatLonPoint().getLongitude() - lng) * k;
            double d = dx * dx + dy * dy;
            if (d < bestD) {
                bestD = d;
                best = place;
            }
        }
        return best;
    }

    /** The places whose name holds the query, in file order. */
    public static List<GeocodeAddress> find(String query) {
        load();
        List<GeocodeAddress> found = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).contains(query))
                found.add(places.get(i));
        }
        return found;
    }
}
