/*
 * Plain holder for one public, mutable label string.
 */
package util.storage;

public class StorageEntry {
    public String label;
}
