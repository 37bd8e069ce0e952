/*
 * Marker type for moment kinds passed to MomentDataStub.setType; declares no members.
 */
package com.path.base.activities.composers;

public interface MomentTypeStub {

}
