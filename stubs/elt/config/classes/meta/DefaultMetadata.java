// Stand-in for the configuration service's library (elt.config), which no registry serves.
package elt.config.classes.meta;

/**
 * The default OLDB metadata instances.
 */
public enum DefaultMetadata {
    MDI_BOOL, MDI_INT8, MDI_INT16, MDI_INT32, MDI_INT64, MDI_UINT8, MDI_UINT16, MDI_UINT32, MDI_UINT64,
    MDI_SINGLE, MDI_DOUBLE, MDI_STRING, MDI_BINARY,
    MDI_VECTOR_INT16, MDI_VECTOR_INT32, MDI_VECTOR_INT64, MDI_VECTOR_SINGLE, MDI_VECTOR_DOUBLE, MDI_VECTOR_STRING,
    MDI_MATRIX_INT16, MDI_MATRIX_INT32, MDI_MATRIX_INT64, MDI_MATRIX_SINGLE, MDI_MATRIX_DOUBLE;

    /**
     * @return the name of the instance, for MDI_VECTOR_INT16 "default_vector_int16"
     */
    public String getMetaDataInstanceName() {
        return "default_" + name().substring("MDI_".length()).toLowerCase();
    }
}
