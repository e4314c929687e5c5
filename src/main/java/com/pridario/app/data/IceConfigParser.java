/*
 * Turns a loosely typed map into TurnCredentials by checking the type of each value instead of
 * trusting it. A missing or wrongly typed value yields null rather than an exception, so callers
 * must handle a null result.
 */
package com.pridario.app.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/** Разбирает настройки TURN из JSON-карты в {@link TurnCredentials} (или null, если выключено или данных нет). */
public abstract class IceConfigParser {
    public static final TurnCredentials parseTurn(Map<String, ? extends Object> json) {
        // Only a Boolean true counts, so a string "true" or a missing key leaves TURN disabled.
        boolean enabled = Boolean.TRUE.equals(json.get("enabled"));
        TurnCredentials turn = null;
        if (!enabled) {
            return null;
        }
        Object urlsValue = json.get("urls");
        Iterable<?> urls;
        if (urlsValue instanceof List) {
            urls = (List<?>) urlsValue;
        } else {
            urls = null;
        }
        // A missing or non-list urls value returns null even when enabled, for example when urls
        // is given as a single string.
        if (urls != null) {
            ArrayList<String> urlList = new ArrayList<>();
            // Берутся только строковые элементы
            for (Object item : urls) {
                String url;
                if (item instanceof String) {
                    url = (String) item;
                } else {
                    url = null;
                }
                if (url != null) {
                    urlList.add(url);
                }
            }
            Object usernameValue = json.get("username");
            String username;
            if (usernameValue instanceof String) {
                username = (String) usernameValue;
            } else {
                username = null;
            }
            // Username and password must both be strings; if either is absent or of another type,
            // null is returned and no partial credentials are built.
            if (username == null) {
                return null;
            }
            Object passwordValue = json.get("password");
            String password;
            if (passwordValue instanceof String) {
                password = (String) passwordValue;
            } else {
                password = null;
            }
            if (password == null) {
                return null;
            }
            turn = new TurnCredentials(urlList, username, password);
        }
        return turn;
    }

    /** Собирает элементы списка в `JSONArray`. */
    private static final JSONArray toJsonArray(List<?> list) {
        JSONArray array = new JSONArray();
        Iterator<?> iterator = list.iterator();
        while (iterator.hasNext()) {
            array.put(iterator.next());
        }
        return array;
    }
}
