/*
 * Builds permission sets and turns them into the plain string lists the Facebook session API works
 * with.
 */
package com.path.facebook;

import com.path.common.util.guava.Sets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FacebookHandler$FbPermissionSetFactory
{

    public FacebookHandler$FbPermissionSetFactory()
    {
    }

    /**
     * Builds a new set on each call holding only the publish permission.
     */
    public static Set<FacebookHandler$FbPermission> getPublishPermissions()
    {
        return Sets.newHashSet(new FacebookHandler$FbPermission[] {
            FacebookHandler$FbPermission.PUBLISH
        });
    }

    /**
     * A null collection gives an empty list, never null; the order follows the collection's
     * iteration order, and duplicates in a list input are kept.
     */
    public static List<String> toPermissionStrings(Collection<FacebookHandler$FbPermission> permissions)
    {
        List<String> permissionStrings = new ArrayList<>();
        if(permissions != null)
        {
            for(Iterator<FacebookHandler$FbPermission> iterator = permissions.iterator(); iterator.hasNext();)
            {
                FacebookHandler$FbPermission permission = iterator.next();
                permissionStrings.add(permission.getStringValue());
            }

        }
        return permissionStrings;
    }
}
