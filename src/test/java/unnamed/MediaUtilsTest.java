package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evmero.common.utils.Constant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Deleting a recording from the media screen (MediaFragment.refresh): the file and its cached
 * thumbnail go together; a directory or a missing path deletes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void deleteBindPngRemovesTheMediaAndItsThumbnail() throws Exception {
        File thumbnails = folder.newFolder("thumbs");
        Constant.PATH_MEDIA_THUMBNAIL_FULLY = thumbnails.getAbsolutePath();
        File media = folder.newFile("rec.ts");
        File png = new File(thumbnails, "rec.ts.png");
        assertTrue(png.createNewFile());
        assertTrue(MediaUtils.hasBindPng(media));

        assertTrue(MediaUtils.deleteBindPng(media.getAbsolutePath()));
        assertFalse(media.exists());
        assertFalse(png.exists());
        assertFalse(MediaUtils.hasBindPng(media));

        File dir = folder.newFolder("rec2.ts");
        File dirPng = new File(thumbnails, "rec2.ts.png");
        assertTrue(dirPng.createNewFile());
        assertTrue(MediaUtils.deleteBindPng(dir.getAbsolutePath()));
        assertTrue(dir.exists());
        assertTrue(dirPng.exists());
        assertTrue(MediaUtils.deleteBindPng(new File(folder.getRoot(), "missing.ts").getAbsolutePath()));
    }
}
