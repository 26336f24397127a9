package com.peldebex.jingzhe.firecracker.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import org.junit.Test;

/**
 * Checks the frame that get_rf_payload builds by playing the BLE stack and the 2.4 GHz receiver:
 * the bytes go into an advertising PDU on channel 37, are whitened and sent least significant bit
 * first, and the bits on air are read back most significant bit first, as an XN297 receiver does.
 */
public class BLEUtilTest {
    private static final int CHANNEL = 37;

    /** BLE whitening (Core spec, Vol 6, Part B, 3.2): 7 stages, x^7 + x^4 + 1, output at stage 6. */
    private static final class Whitener {
        private final int[] stage = new int[7];

        Whitener(int channel) {
            stage[0] = 1;
            for (int i = 1; i <= 6; i++) {
                stage[i] = (channel >> (6 - i)) & 1;
            }
        }

        int next() {
            int out = stage[6];
            System.arraycopy(stage, 0, stage, 1, 6);
            stage[0] = out;
            stage[4] ^= out;
            return out;
        }
    }

    /** CRC-16/CCITT (poly 0x1021, init 0xFFFF), fed one bit at a time. */
    private static int crcOfBits(int[] bits, int from, int to) {
        int crc = 0xFFFF;
        for (int i = from; i < to; i++) {
            int feedback = ((crc >> 15) & 1) ^ bits[i];
            crc = (crc << 1) & 0xFFFF;
            if (feedback != 0) {
                crc ^= 0x1021;
            }
        }
        return crc;
    }

    private static int[] bitsMsbFirst(byte[] bytes) {
        int[] bits = new int[bytes.length * 8];
        for (int i = 0; i < bits.length; i++) {
            bits[i] = (bytes[i / 8] >> (7 - i % 8)) & 1;
        }
        return bits;
    }

    /** The bits the BLE stack puts on air for a legacy connectable advertisement carrying out. */
    private static int[] onAir(byte[] frame) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[]{0x40, 0x00}, 0, 2);                       // PDU header
        pdu.write(new byte[]{1, 2, 3, 4, 5, 6}, 0, 6);                  // advertiser address
        pdu.write(new byte[]{0x02, 0x01, 0x06}, 0, 3);                  // flags AD, added by the stack
        pdu.write(new byte[]{(byte) (frame.length + 1), (byte) 0xFF}, 0, 2); // manufacturer AD header
        pdu.write(frame, 0, frame.length);                              // id (2 bytes) + data
        byte[] bytes = pdu.toByteArray();
        Whitener whitener = new Whitener(CHANNEL);
        int[] bits = new int[bytes.length * 8];
        for (int i = 0; i < bits.length; i++) {
            bits[i] = ((bytes[i / 8] >> (i % 8)) & 1) ^ whitener.next();
        }
        return bits;
    }

    private static byte[] bytesMsbFirst(int[] bits, int from, int count) {
        byte[] out = new byte[count];
        for (int i = 0; i < count * 8; i++) {
            out[i / 8] |= (byte) (bits[from + i] << (7 - i % 8));
        }
        return out;
    }

    @Test
    public void frameOnAirIsPreambleAddressPayloadAndCrc() {
        assertEquals(0x29B1, crcOfBits(bitsMsbFirst("123456789".getBytes()), 0, 72));

        byte[] address = {(byte) 0xC1, 0x22, 0x33, 0x44, (byte) 0x9F};
        byte[] payload = {0x10, (byte) 0x80, 0x7F, 0x00, (byte) 0xFF, 0x5A, 0x01, (byte) 0xE3};
        byte[] out = new byte[payload.length + address.length + 5];
        BLEUtil.get_rf_payload(address, address.length, payload, payload.length, out, false);

        int[] air = onAir(out);
        int start = 13 * 8;
        byte[] received = bytesMsbFirst(air, start, out.length);
        assertArrayEquals(new byte[]{0x71, 0x0F, 0x55}, java.util.Arrays.copyOfRange(received, 0, 3));
        assertArrayEquals(new byte[]{(byte) 0x9F, 0x44, 0x33, 0x22, (byte) 0xC1},
                java.util.Arrays.copyOfRange(received, 3, 8));
        assertArrayEquals(payload, java.util.Arrays.copyOfRange(received, 8, 8 + payload.length));
        int crcStart = start + 3 * 8;
        int crcEnd = crcStart + (address.length + payload.length) * 8;
        int crc = ((received[out.length - 2] & 0xFF) << 8) | (received[out.length - 1] & 0xFF);
        assertEquals(crcOfBits(air, crcStart, crcEnd), crc);
    }

    @Test
    public void skippingWhiteningLeavesTheBitReversedFrameAndHexEncodesBytes() {
        byte[] address = {0x01, 0x02, 0x03};
        byte[] payload = {(byte) 0xA0, 0x0B, 0x77};
        byte[] out = new byte[address.length + payload.length + 5 + 2];
        out[out.length - 2] = 0x5A;
        out[out.length - 1] = 0x5A;
        // Only the first two address bytes and one payload byte are asked for.
        BLEUtil.get_rf_payload(address, 2, payload, 1, out, true);

        byte[] frame = new byte[2 + 1 + 5];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = (byte) (Integer.reverse(out[i] & 0xFF) >>> 24);
        }
        assertArrayEquals(new byte[]{0x71, 0x0F, 0x55, 0x02, 0x01, (byte) 0xA0}, java.util.Arrays.copyOf(frame, 6));
        int crc = crcOfBits(bitsMsbFirst(new byte[]{0x02, 0x01, (byte) 0xA0}), 0, 24);
        assertEquals(crc, ((frame[6] & 0xFF) << 8) | (frame[7] & 0xFF));
        assertEquals(0, out[frame.length]);
        assertEquals(0x5A, out[out.length - 1]);

        assertEquals("0aff0080", Hex.encodeHexStr(new byte[]{0x0A, -1, 0x00, (byte) 0x80}));
    }
}
