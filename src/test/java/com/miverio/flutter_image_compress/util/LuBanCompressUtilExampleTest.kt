package com.miverio.flutter_image_compress.util

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.awt.image.BufferedImage
import java.io.File
import java.util.Random
import javax.imageio.ImageIO

/**
 * What the image plugin asks: a picture over 500 KB comes back compressed under it, as a copy;
 * the caller's file stays as it was.
 */
@RunWith(RobolectricTestRunner::class)
class LuBanCompressUtilExampleTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aLargePictureComesBackUnder500KbAndTheOriginalStays() {
        val random = Random(1)
        val image = BufferedImage(1200, 1200, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 1200) for (y in 0 until 1200) image.setRGB(x, y, random.nextInt())
        val original = folder.newFile("typhoon.png")
        ImageIO.write(image, "png", original)
        val size = original.length()
        assertTrue(size > 500 * 1024)

        val result = File(LuBanCompressUtil.compressPath(original.absolutePath))
        println("[luban] ${original.length()} B -> ${result.length()} B at ${result.parentFile?.name}/")
        assertNotEquals(original.absolutePath, result.absolutePath)
        assertEquals("LubanCompress", result.parentFile?.name)
        assertTrue(result.length() < 500 * 1024)
        assertEquals(size, original.length())

        assertTrue(LuBanCompressUtil.compressBytes(original.readBytes()).size < 500 * 1024)
        assertEquals(0, LuBanCompressUtil.compressBytes(ByteArray(0)).size)
        val small = folder.newFile("small.png").also { ImageIO.write(BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB), "png", it) }.readBytes()
        assertArrayEquals(small, LuBanCompressUtil.compressBytes(small))
    }
}
