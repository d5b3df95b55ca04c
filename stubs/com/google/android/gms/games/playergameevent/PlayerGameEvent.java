// Stand-in for Play Games' player game event: a name and its typed properties.
package com.google.android.gms.games.playergameevent;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlayerGameEvent {
    private final String name;
    private final Map<String, Object> properties;

    private PlayerGameEvent(String name, Map<String, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    @Override
    public String toString() {
        return name + properties;
    }

    public static class Builder {
        private final String name;
        private final Map<String, Object> properties = new LinkedHashMap<>();

        public Builder(String name) {
            this.name = name;
        }

        public Builder addProperty(String key, String value) {
            properties.put(key, value);
            return this;
        }

        public Builder addProperty(String key, boolean value) {
            properties.put(key, value);
            return this;
        }

        public Builder addProperty(String key, double value) {
            properties.put(key, value);
            return this;
        }

        public Builder addProperty(String key, long value) {
            properties.put(key, value);
            return this;
        }

        public PlayerGameEvent build() {
            return new PlayerGameEvent(name, properties);
        }
    }
}
