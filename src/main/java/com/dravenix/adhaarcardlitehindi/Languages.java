/*
 * Pairs each language's display name, read from string resources in the current locale, with the
 * locale key that is stored for it. LinkedHashMap keeps English before Hindi, and getLanguageKey
 * maps a chosen name back to its key.
 */
package com.dravenix.adhaarcardlitehindi;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The languages the app can be set to, each display name mapped to its locale key.
 */
public class Languages {
    LinkedHashMap<String, String> languagesMap = new LinkedHashMap<>();

    public Languages(Context context) {
        languagesMap.put(context.getString(R.string.english), "en");
        languagesMap.put(context.getString(R.string.hindi), "hi");
    }

    public ArrayList<String> getLangaugesCanBeSet() {
        return new ArrayList<>(languagesMap.keySet());
    }

    /**
     * Returns null for a name not in the map, for example one read while another locale was
     * active.
     */
    public String getLanguageKey(String name) {
        return languagesMap.get(name);
    }
}
