/*
 * Reports the free and total space of the filesystem that holds a path by multiplying the StatFs
 * block size by a block count. Each method returns 0 when StatFs fails.
 */
package util.storage;

import android.os.StatFs;

public class StorageStats {

    /**
     * Free bytes at path, as block size times available blocks, e.g. 4096 × 1000 =
     * 4,096,000. Returns 0 if StatFs throws.
     */
    public static long getAvailableBytes(String path) {
        try {
            StatFs statFs = new StatFs(path);
            long blockSize = statFs.getBlockSizeLong();
            long blockCount = statFs.getAvailableBlocksLong();
            return blockSize * blockCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }

    /**
     * Uses the total block count instead of the available one, e.g. 4096 × 2500 = 10,240,000
     * bytes.
     */
    public static long getTotalBytes(String path) {
        try {
            StatFs statFs = new StatFs(path);
            long blockSize = statFs.getBlockSizeLong();
            long blockCount = statFs.getBlockCountLong();
            return blockSize * blockCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
