package app.download2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A download record takes each size from the builder's field of the same name. */
public class DownloadTaskTest {

    @Test
    public void sizesComeFromTheirOwnBuilderFields() {
        DownloadTask.Builder builder = new DownloadTask.Builder().setDownloadLength(10L);
        builder.fileSize = 100L;
        DownloadTask task = builder.build();
        assertEquals(10L, task.getDownloadLength());
        assertEquals(100L, task.getFileSize());
    }
}
