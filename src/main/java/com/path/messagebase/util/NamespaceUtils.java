package com.path.messagebase.util;

/**
 * NamespaceUtils is a utility for accessing all of the XML namespaces used.
 */
public class NamespaceUtils {
    
    public static final String NAMESPACE_NODE_ENTRY_GENERIC = "path:node_entry";
    public static final String NAMESPACE = "path:message:v1";
    public static final String NAMESPACE_V2 = "path:message:v2";
    /**
     * The versioned ambient namespace below is this generic one plus ':v1'.
     */
    public static final String NAMESPACE_AMBIENT_GENERIC = "path:ambient";
    public static final String NAMESPACE_AMBIENT_V1 = "path:ambient:v1";
}
