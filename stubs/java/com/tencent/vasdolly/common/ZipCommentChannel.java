/*
 * Stand-in for VasDolly's V1 channel reader (V1SchemeUtil.readChannel), with a name of its own:
 * ZipCommentChannel.read(File) reads the channel that VasDolly writes into the ZIP comment of an
 * APK signed with the v1 scheme. VasDolly is not served by a package registry under these names.
 * The comment ends with
 *   channel bytes (UTF-8) | uint16 channel length (little-endian) | "ltlovezh".
 */
package com.tencent.vasdolly.common;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public final class ZipCommentChannel {

    private static final byte[] MAGIC = "ltlovezh".getBytes(StandardCharsets.US_ASCII);

    private ZipCommentChannel() {
    }

    public static String read(File apk) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long eocd = SigningBlockReader.endOfCentralDirectory(file);
            byte[] comment = new byte[(int) (file.length() - eocd - 22)];
            file.seek(eocd + 22);
            file.readFully(comment);
            int end = comment.length - MAGIC.length;
            if (end < 2) {
                throw new Exception("zip v1 magic not found");
            }
            for (int i = 0; i < MAGIC.length; i++) {
                if (comment[end + i] != MAGIC[i]) {
                    throw new Exception("zip v1 magic not found");
                }
            }
            int length = (comment[end - 2] & 0xff) | (comment[end - 1] & 0xff) << 8;
            if (length == 0 || length > end - 2) {
                throw new Exception("zip channel info not found");
            }
            return new String(comment, end - 2 - length, length, StandardCharsets.UTF_8);
        }
    }
}
