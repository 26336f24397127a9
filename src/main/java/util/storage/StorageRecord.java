/*
 * Serializable record with one public name field, written through default Java serialization.
 */
package util.storage;

import java.io.Serializable;

public class StorageRecord implements Serializable{

     public String name;
}
