// Stand-in for the common library (elt.common), which no registry serves.
package elt.common;

/**
 * The number types of a data point.
 */
public enum AttributeType {
    INT8, INT16, INT32, INT64,
    UINT8, UINT16, UINT32, UINT64,
    SINGLE, DOUBLE
}
