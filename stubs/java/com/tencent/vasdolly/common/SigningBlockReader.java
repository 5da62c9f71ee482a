/*
 * Stand-in for VasDolly's V2 channel reader (V2SchemeUtil), with names of its own:
 * SigningBlockReader.findSigningBlock(File) finds the APK Signing Block of an APK and
 * SigningBlockReader.readIdValues(ByteBuffer) reads its id -> value pairs.
 * VasDolly is not served by a package registry under these names. The format is the public one of
 * APK Signature Scheme v2: the block sits just before the ZIP central directory and is
 *   uint64 size | (uint64 length, uint32 id, value[length - 4])* | uint64 size | "APK Sig Block 42"
 * where size counts everything after the first size field; all numbers are little-endian.
 */
package com.tencent.vasdolly.common;

import com.tencent.vasdolly.common.apk.SigningBlockException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SigningBlockReader {

    private static final byte[] MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    private SigningBlockReader() {
    }

    /** The id -> value pairs of an APK Signing Block; each value is a slice of the block's array. */
    public static Map<Integer, ByteBuffer> readIdValues(ByteBuffer block) throws SigningBlockException {
        ByteBuffer all = block.slice().order(ByteOrder.LITTLE_ENDIAN);
        if (all.capacity() < 32) {
            throw new SigningBlockException("APK Signing Block too small: " + all.capacity());
        }
        all.position(8).limit(all.capacity() - 24);
        ByteBuffer pairs = all.slice().order(ByteOrder.LITTLE_ENDIAN);
        Map<Integer, ByteBuffer> idValues = new LinkedHashMap<>();
        for (int entry = 1; pairs.hasRemaining(); entry++) {
            if (pairs.remaining() < 8) {
                throw new SigningBlockException("no size for APK Signing Block entry #" + entry);
            }
            long length = pairs.getLong();
            if (length < 4 || length > pairs.remaining()) {
                throw new SigningBlockException("APK Signing Block entry #" + entry
                        + " size out of range: " + length);
            }
            int id = pairs.getInt();
            ByteBuffer value = pairs.slice();
            value.limit((int) length - 4);
            idValues.put(id, value);
            pairs.position(pairs.position() + (int) length - 4);
        }
        return idValues;
    }

    /** The whole APK Signing Block of the APK (both size fields and the magic included). */
    public static ByteBuffer findSigningBlock(File apk) throws IOException, SigningBlockException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long eocd = endOfCentralDirectory(file);
            long centralDirectory = uint32(file, eocd + 16);
            if (centralDirectory < 32 || centralDirectory > eocd) {
                throw new SigningBlockException("no APK Signing Block before the ZIP central directory");
            }
            byte[] footer = new byte[24];
            file.seek(centralDirectory - 24);
            file.readFully(footer);
            for (int i = 0; i < MAGIC.length; i++) {
                if (footer[8 + i] != MAGIC[i]) {
                    throw new SigningBlockException("no APK Signing Block before the ZIP central directory");
                }
            }
            long size = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN).getLong(0);
            if (size < 24 || size > centralDirectory - 8) {
                throw new SigningBlockException("APK Signing Block size out of range: " + size);
            }
            byte[] block = new byte[(int) (size + 8)];
            file.seek(centralDirectory - block.length);
            file.readFully(block);
            ByteBuffer buffer = ByteBuffer.wrap(block).order(ByteOrder.LITTLE_ENDIAN);
            if (buffer.getLong(0) != size) {
                throw new SigningBlockException("APK Signing Block sizes in header and footer differ");
            }
            return buffer;
        }
    }

    /**
     * Offset of the ZIP End of Central Directory record: the last place whose signature is
     * 0x06054b50 and whose comment length reaches exactly to the end of the file.
     */
    static long endOfCentralDirectory(RandomAccessFile file) throws IOException, SigningBlockException {
        long length = file.length();
        if (length < 22) {
            throw new SigningBlockException("not a ZIP file: " + length + " bytes");
        }
        int tail = (int) Math.min(length, 22 + 0xffff);
        byte[] bytes = new byte[tail];
        file.seek(length - tail);
        file.readFully(bytes);
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        for (int at = tail - 22; at >= 0; at--) {
            if (buffer.getInt(at) == 0x06054b50 && (buffer.getShort(at + 20) & 0xffff) == tail - 22 - at) {
                return length - tail + at;
            }
        }
        throw new SigningBlockException("not a ZIP file: no End of Central Directory record");
    }

    private static long uint32(RandomAccessFile file, long offset) throws IOException {
        byte[] bytes = new byte[4];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xffffffffL;
    }
}
