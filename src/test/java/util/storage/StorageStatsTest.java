/*
 * Checks that StorageStats turns a path's block counts from StatFs into byte totals using long
 * arithmetic, and answers 0 for a null path.
 */
package util.storage;

import static org.junit.Assert.assertEquals;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class StorageStatsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void availableAndTotalBytesOfADirectory() {
        // Robolectric's StatFs reports what is registered for a path: here the real directory's
        // own space, in its 4096-byte blocks.
        File root = dir.getRoot();
        // Block counts of this folder stay well within int range, which registerStats takes.
        int total = (int) (root.getTotalSpace() / ShadowStatFs.BLOCK_SIZE);
        int available = (int) (root.getUsableSpace() / ShadowStatFs.BLOCK_SIZE);
        // The free count is one higher than the available count. Because of that,
        // getAvailableBytes must read available blocks, not free ones.
        ShadowStatFs.registerStats(root, total, available + 1, available);
        assertEquals((long) total * ShadowStatFs.BLOCK_SIZE, StorageStats.getTotalBytes(root.getPath()));
        assertEquals((long) available * ShadowStatFs.BLOCK_SIZE, StorageStats.getAvailableBytes(root.getPath()));

        // More than 2 GB does not wrap around.
        ShadowStatFs.registerStats(root, 1_000_000, 900_000, 800_000);
        // 1,000,000 × 4096 = 4,096,000,000, above Integer.MAX_VALUE (2,147,483,647), so the
        // product must be computed in long.
        assertEquals(4_096_000_000L, StorageStats.getTotalBytes(root.getPath()));
        // It uses the 800,000 available blocks, not the 900,000 free ones: 800,000 × 4096 =
        // 3,276,800,000.
        assertEquals(3_276_800_000L, StorageStats.getAvailableBytes(root.getPath()));

        // A null path gives 0 rather than throwing.
        assertEquals(0, StorageStats.getTotalBytes(null));
        assertEquals(0, StorageStats.getAvailableBytes(null));
    }
}
