// Stand-in for Walle's channel reader (com.meituan.android.walle, not served): reads the channel that the packaging
// step wrote into the APK's signing block (id 0x71777777, a JSON object with "channel"); null when there is none.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long EOCD_MAGIC = 0x06054b50L;
    private static final String SIG_BLOCK_MAGIC = "APK Sig Block 42";

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        try {
            String json = readBlock(context.getApplicationInfo().sourceDir);
            return json == null ? null : new JSONObject(json).optString("channel", null);
        } catch (Exception e) {
            return null;
        }
    }

    private static String readBlock(String apkPath) throws IOException {
        if (apkPath == null) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            // End of central directory: 22 bytes plus a comment of up to 65535 bytes, at the end of the file.
            long length = apk.length();
            long eocd = -1;
            // Only the magic is tested at each offset, whereas Walle also requires the record's
            // comment-length field to reach exactly to the end of the file before accepting it.
            for (long at = length - 22; at >= Math.max(0, length - 22 - 0xFFFF); at--) {
                apk.seek(at);
                if ((Integer.reverseBytes(apk.readInt()) & 0xFFFFFFFFL) == EOCD_MAGIC) {
                    eocd = at;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            apk.seek(eocd + 16);
            long centralDir = Integer.reverseBytes(apk.readInt()) & 0xFFFFFFFFL;
            // The signing block ends right before the central directory: ... size (8) | magic (16).
            if (centralDir < 32) {
                return null;
            }
            byte[] tail = new byte[24];
            apk.seek(centralDir - 24);
            apk.readFully(tail);
            if (!SIG_BLOCK_MAGIC.equals(new String(tail, 8, 16, StandardCharsets.US_ASCII))) {
                return null;
            }
            // Only the footer copy of the size is read, whereas Walle also reads the size at the
            // start of the block and gives no channel when the two differ.
            long blockSize = ByteBuffer.wrap(tail, 0, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
            long pairsStart = centralDir - blockSize - 8 + 8;
            long pairsEnd = centralDir - 24;
            if (blockSize < 24 || pairsStart < 0) {
                return null;
            }
            byte[] pairs = new byte[(int) (pairsEnd - pairsStart)];
            apk.seek(pairsStart);
            apk.readFully(pairs);
            ByteBuffer buffer = ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN);
            while (buffer.remaining() >= 12) {
                long pairLength = buffer.getLong();
                int id = buffer.getInt();
                int valueLength = (int) pairLength - 4;
                if (valueLength < 0 || valueLength > buffer.remaining()) {
                    return null;
                }
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLength];
                    buffer.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                buffer.position(buffer.position() + valueLength);
            }
            return null;
        }
    }
}
