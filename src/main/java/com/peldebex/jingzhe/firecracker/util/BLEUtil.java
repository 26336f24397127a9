package com.peldebex.jingzhe.firecracker.util;

/**
 * Builds an XN297-style 2.4 GHz radio frame that can be carried inside BLE manufacturer data.
 *
 * <p>The BLE advertiser sends the manufacturer data on channel 37 (2402 MHz, 1 Mbit/s GFSK). A
 * receiver with a compatible radio tuned to that frequency sees the raw bits of the advertisement,
 * so the bytes handed to the BLE stack are chosen so that, after the stack sends them least
 * significant bit first and whitens them, the air carries the XN297 frame most significant bit
 * first and unwhitened.
 */
public final class BLEUtil {

    /** XN297 preamble, as the radio sends it (most significant bit first). */
    private static final byte[] PREAMBLE = {0x71, 0x0F, 0x55};

    /** Frame bytes added around address and payload: preamble plus 2 CRC bytes. */
    private static final int PREAMBLE_LENGTH = PREAMBLE.length;
    private static final int CRC_LENGTH = 2;

    /** The primary advertising channel the frame is whitened for. */
    private static final int BLE_CHANNEL = 37;

    /**
     * Number of whitened PDU bytes the BLE stack sends before the manufacturer data value, so the
     * whitening sequence is advanced to the position where the frame's first byte goes on air:
     * PDU header (2) + advertiser address (6) + flags AD structure (3, added by the stack for a
     * connectable advertisement, which is the plugin's default) + manufacturer AD length and type
     * (2). The two-byte manufacturer ID is the first two bytes of the frame itself, so it is not
     * counted here.
     */
    private static final int WHITENING_OFFSET = 2 + 6 + 3 + 2;

    private BLEUtil() {
    }

    /**
     * Fills {@code out} with the frame for the first {@code addressLength} bytes of
     * {@code address} and the first {@code payloadLength} bytes of {@code payload}.
     *
     * <p>Frame, before the BLE conversion (radio order, most significant bit first):
     * <pre>
     *   [0x71 0x0F 0x55] [address, reversed byte order] [payload] [CRC16 high, CRC16 low]
     * </pre>
     * The CRC is CRC-16/CCITT (poly 0x1021, init 0xFFFF) over the address (as placed in the frame)
     * followed by the payload. Every byte of the frame then has its bit order reversed, since BLE
     * sends each byte least significant bit first, and unless {@code skipWhitening} is set the
     * frame is XORed with the channel 37 whitening sequence, which the BLE stack's own whitening
     * cancels on air.
     *
     * <p>Exactly {@code addressLength + payloadLength + 5} bytes of {@code out} are written,
     * starting at index 0.
     *
     * @param skipWhitening when true, the whitening step is left out and {@code out} holds the
     *     bit-reversed frame only. The plugin passes false.
     * @throws IllegalArgumentException when a length is negative or larger than its array, or
     *     {@code out} is shorter than the frame.
     */
    public static void get_rf_payload(byte[] address, int addressLength, byte[] payload,
                                      int payloadLength, byte[] out, boolean skipWhitening) {
        if (address == null || payload == null || out == null) {
            throw new IllegalArgumentException("address, payload and out must not be null");
        }
        if (addressLength < 0 || addressLength > address.length) {
            throw new IllegalArgumentException("bad addressLength: " + addressLength);
        }
        if (payloadLength < 0 || payloadLength > payload.length) {
            throw new IllegalArgumentException("bad payloadLength: " + payloadLength);
        }
        int frameLength = PREAMBLE_LENGTH + addressLength + payloadLength + CRC_LENGTH;
        if (out.length < frameLength) {
            throw new IllegalArgumentException(
                    "out too short: " + out.length + " < " + frameLength);
        }

        int pos = 0;
        for (byte b : PREAMBLE) {
            out[pos++] = b;
        }
        int crcStart = pos;
        for (int i = addressLength - 1; i >= 0; i--) {
            out[pos++] = address[i];
        }
        System.arraycopy(payload, 0, out, pos, payloadLength);
        pos += payloadLength;

        int crc = crc16(out, crcStart, pos - crcStart);
        out[pos++] = (byte) (crc >>> 8);
        out[pos++] = (byte) crc;

        for (int i = 0; i < frameLength; i++) {
            out[i] = reverseBits(out[i]);
        }

        if (!skipWhitening) {
            int lfsr = whiteningInit(BLE_CHANNEL);
            lfsr = whiteningSkip(lfsr, WHITENING_OFFSET);
            whiteningEncode(out, 0, frameLength, lfsr);
        }
    }

    /** Reverses the bit order of one byte, e.g. 0x01 gives 0x80. */
    private static byte reverseBits(byte value) {
        int v = value & 0xFF;
        int r = 0;
        for (int i = 0; i < 8; i++) {
            r = (r << 1) | (v & 1);
            v >>>= 1;
        }
        return (byte) r;
    }

    /** CRC-16/CCITT: poly 0x1021, init 0xFFFF, most significant bit first, no final XOR. */
    private static int crc16(byte[] data, int offset, int length) {
        int crc = 0xFFFF;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                if ((crc & 0x8000) != 0) {
                    crc = (crc << 1) ^ 0x1021;
                } else {
                    crc <<= 1;
                }
                crc &= 0xFFFF;
            }
        }
        return crc;
    }

    /**
     * BLE whitening register for a channel. Bit k of the returned value holds LFSR position 6 - k:
     * position 0 is 1 and positions 1..6 hold the channel index, most significant bit first, which
     * gives channel | 0x40.
     */
    private static int whiteningInit(int channel) {
        return (channel & 0x3F) | 0x40;
    }

    /**
     * Clocks the register once (polynomial x^7 + x^4 + 1) and returns the new state in the low 7
     * bits; the whitening bit for this clock is the old bit 0 (position 6).
     */
    private static int whiteningClock(int lfsr) {
        int outBit = lfsr & 1;
        lfsr >>>= 1;
        if (outBit != 0) {
            // Position 6 feeds back into position 0 (bit 6) and is XORed into position 4 (bit 2).
            lfsr ^= 0x44;
        }
        return lfsr;
    }

    /** Advances the register past {@code bytes} whitened bytes. */
    private static int whiteningSkip(int lfsr, int bytes) {
        for (int i = 0; i < bytes * 8; i++) {
            lfsr = whiteningClock(lfsr);
        }
        return lfsr;
    }

    /**
     * XORs the bytes with the whitening sequence, least significant bit of each byte first as BLE
     * sends them, and returns the register state after the last bit.
     */
    private static int whiteningEncode(byte[] data, int offset, int length, int lfsr) {
        for (int i = offset; i < offset + length; i++) {
            int v = data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                if ((lfsr & 1) != 0) {
                    v ^= 1 << bit;
                }
                lfsr = whiteningClock(lfsr);
            }
            data[i] = (byte) v;
        }
        return lfsr;
    }
}
