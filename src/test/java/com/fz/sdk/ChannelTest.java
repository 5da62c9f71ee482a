package com.fz.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.config.FzConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** SdkApplication.onCreate reads the channel of the installed APK into FzConfig.channelName. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void channelFromTheApkSigningBlock() throws Exception {
        assertEquals("huawei", channelOf(withSigningBlock(zip(null), "huawei")));
    }

    @Test
    public void channelFromTheZipCommentWhenNoSigningBlockHasOne() throws Exception {
        // VasDolly's v1 comment: channel, its length as a little-endian uint16, then the magic.
        assertEquals("xiaomi", channelOf(zip("xiaomi\u0006\u0000ltlovezh")));
    }

    @Test
    public void noChannelGivesZero() throws Exception {
        assertEquals("0", channelOf(zip(null)));
    }

    private String channelOf(byte[] apk) throws Exception {
        File file = tmp.newFile("app.apk");
        Files.write(file.toPath(), apk);
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().sourceDir = file.getPath();
        SdkUtils.channel = null;
        app.onCreate();
        return FzConfig.channelName;
    }

    private static byte[] zip(String comment) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write("<manifest/>".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            if (comment != null) {
                zip.setComment(comment);
            }
        }
        return out.toByteArray();
    }

    /** Puts an APK Signing Block holding the channel under VasDolly's id before the central directory. */
    private static byte[] withSigningBlock(byte[] zip, String channel) {
        byte[] value = channel.getBytes(StandardCharsets.UTF_8);
        ByteBuffer block = ByteBuffer.allocate(8 + 12 + value.length + 24).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(block.capacity() - 8).putLong(4 + value.length).putInt(0x881155ff).put(value)
                .putLong(block.capacity() - 8).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        ByteBuffer in = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        int eocd = zip.length - 22;
        int centralDirectory = in.getInt(eocd + 16);
        ByteBuffer out = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        out.put(zip, 0, centralDirectory).put(block.array()).put(zip, centralDirectory, zip.length - centralDirectory);
        out.putInt(eocd + block.capacity() + 16, centralDirectory + block.capacity());
        return out.array();
    }
}
