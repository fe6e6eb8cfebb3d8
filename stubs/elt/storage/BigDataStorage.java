// Stand-in for the storage library (elt.storage), which no registry serves: a type only, handed
// in by the caller of the library.
package elt.storage;

/**
 * Storage of the large data point values.
 */
public interface BigDataStorage {
}
