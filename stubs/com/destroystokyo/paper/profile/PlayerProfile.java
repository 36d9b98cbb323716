// Stand-in of the Paper server API (see README): only the members that the plug-in calls.
package com.destroystokyo.paper.profile;

import java.util.Set;

public interface PlayerProfile {

    Set<ProfileProperty> getProperties();

    void setProperty(ProfileProperty property);
}
