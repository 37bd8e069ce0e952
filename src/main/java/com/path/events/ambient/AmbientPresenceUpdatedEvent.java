/*
 * Tells listeners which ids are present: every id when the all flag is set, otherwise the ids
 * keyed in the map.
 */
package com.path.events.ambient;

import com.path.common.util.guava.Maps;

import java.util.Map;

public class AmbientPresenceUpdatedEvent {
    final Map<String, Boolean> presenceMap;
    private final boolean all;

    public AmbientPresenceUpdatedEvent(Map<String, Boolean> presenceMap, boolean all) {
        this.presenceMap = Maps.newHashMap(presenceMap);
        this.all = all;
    }

    public boolean isAll() {
        return this.all;
    }

    /**
     * Only the presence of the key counts, so an id mapped to false still reports as present.
     */
    public boolean isPresent(String id) {
        return this.isAll() || this.presenceMap.containsKey(id);
    }
}
