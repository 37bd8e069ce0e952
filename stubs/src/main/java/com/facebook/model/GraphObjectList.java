// Stand-in for the Facebook SDK (com.facebook.model.GraphObjectList), which can't be had here.
package com.facebook.model;

import java.util.List;

public interface GraphObjectList<T> extends List<T> {
}
