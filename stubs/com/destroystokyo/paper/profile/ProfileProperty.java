// Stand-in of the Paper server API (see README): only the members that the plug-in calls.
package com.destroystokyo.paper.profile;

public final class ProfileProperty {

    private final String name;
    private final String value;

    public ProfileProperty(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
