/*
 * Constants for where the OLDB configuration and its metadata live in the configuration service.
 */
package elt.oldb.client.util;

/**
 * Addresses of the OLDB in the configuration service.
 */
public final class CiiOldbUriUtils {

    /** Where the OLDB configuration is saved. */
    public static final String OLDB_CONFIG_URI = "cii.config://remote/oldb/configurations/oldbConfig";

    /** Prefix of the URI of each metadata instance. */
    public static final String CONFIG_METADATA_URI = "cii.config://remote/oldb/datapointMetadata/";

    /**
     * Constants only; no instances.
     */
    private CiiOldbUriUtils() {
    }
}
