package com.lormebex.api;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.http.HttpClient;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;

/**
 * The proxy of the requests to the sync service, read from the preferences, and the reading of
 * the service's answers.
 */
public enum ProxyConfig {
    INSTANCE;

    private ProxySelector selector;

    /** Reads the proxy from the preferences again: none without an address. */
    public synchronized void reload() {
        PreferenceAccessor preferences = PreferenceAccessor.getInstance();
        String url = preferences.getProxyUrl();
        // Starts from no proxy. A blank address, or a port that is not a number from 0 to 65535,
        // leaves requests direct.
        selector = HttpClient.Builder.NO_PROXY;
        if (url != null && !url.trim().isEmpty()) {
            try {
                selector = ProxySelector.of(new InetSocketAddress(url.trim(), Integer.parseInt(preferences.getProxyPort().trim())));
            } catch (RuntimeException e) {
                LogHelper.logError("Invalid proxy " + url + ":" + preferences.getProxyPort(), e);
            }
        }
    }

    synchronized ProxySelector selector() {
        // Loaded on first use. Later preference changes apply only after reload.
        if (selector == null) {
            reload();
        }
        return selector;
    }

    /** Reads an answer of the sync service; an unreadable one gives an empty map. */
    public Map<String, Object> parse(String json) {
        try {
            // Gson gives null for empty input, which becomes an empty map. Numbers come back as
            // Double.
            Map<String, Object> map = new Gson().fromJson(json, new TypeToken<HashMap<String, Object>>() { }.getType());
            return map == null ? new HashMap<String, Object>() : map;
        } catch (JsonParseException e) {
            LogHelper.logError("Can't read answer: " + json, e);
            return new HashMap<String, Object>();
        }
    }
}
