/*
 * Holds a public static instance slot, which stays null until some code assigns it.
 */
package util.storage;

public class StorageHolder {
    public static StorageHolder instance = null;
}
