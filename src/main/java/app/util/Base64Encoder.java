/*
 * Turns a byte array into Base64 text in one pass. encode works out the exact length of the result
 * from the input length, gives Encoder an output array of that size and lets process fill it.
 * process reads input three bytes at a time, writes four characters per group, and puts a line
 * break after each 19th group and at the end of any nonempty input that did not just end a line.
 * Coder holds the output buffer and the count of bytes written, which encode compares with its
 * computed size.
 */
package app.util;

import java.io.UnsupportedEncodingException;

/**
 * Base64 encoder with fixed options: standard alphabet, '=' padding, and LF breaks every 76
 * characters without CR.
 */
public class Base64Encoder {
    private Base64Encoder() {
    }

    /**
     * Encodes all of in; a null array throws NullPointerException at in.length, and empty input
     * gives an empty string.
     */
    public static String encode(byte[] in) {
        try {
            int len = in.length;
            Encoder encoder = new Encoder(0, null);
            // Exact output size: four characters per group plus the line breaks
            int outputLength = (len / 3) * 4;
            // For 4 bytes with padding: 4 / 3 * 4 = 4, plus 4 for the padded last group, plus 1
            // break, so 9 bytes.
            if (encoder.doPadding) {
                if (len % 3 > 0) {
                    outputLength += 4;
                }
            } else {
                switch (len % 3) {
                    case 1:
                        outputLength += 2;
                        break;
                    case 2:
                        outputLength += 3;
                        break;
                    default:
                        break;
                }
            }
            if (encoder.doNewLine && len > 0) {
                // One break per started 57-byte line (19 groups of 3 bytes), including a final
                // partial line. So 57 bytes get 1 and 58 get 2, while empty input gets none.
                outputLength += (((len - 1) / 57) + 1) * (encoder.doCr ? 2 : 1);
            }
            // process writes into this array without checking its length, so the size computed
            // above must be exact.
            encoder.output = new byte[outputLength];
            encoder.process(in, len);
            // If this size formula and process disagree, writing fails with an index error or
            // leaves trailing zero bytes.
            assert encoder.op == outputLength;
            // Each byte written is an alphabet entry, a padding byte or a line break, so decoding
            // as US-ASCII maps one byte to one character.
            return new String(encoder.output, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            // US-ASCII is a charset every Java platform must support, so this cannot happen.
            throw new AssertionError(e);
        }
    }

    /**
     * Coder carries the output buffer and op, the number of bytes process wrote, which encode
     * checks.
     */
    abstract static class Coder {
        public byte[] output;
        public int op;

        Coder() {
        }
    }

    static final class Encoder extends Coder {
        private static final byte[] STANDARD_ALPHABET = new byte[]{(byte) 65, (byte) 66, (byte) 67, (byte) 68, (byte) 69, (byte) 70, (byte) 71, (byte) 72, (byte) 73, (byte) 74, (byte) 75, (byte) 76, (byte) 77, (byte) 78, (byte) 79, (byte) 80, (byte) 81, (byte) 82, (byte) 83, (byte) 84, (byte) 85, (byte) 86, (byte) 87, (byte) 88, (byte) 89, (byte) 90, (byte) 97, (byte) 98, (byte) 99, (byte) 100, (byte) 101, (byte) 102, (byte) 103, (byte) 104, (byte) 105, (byte) 106, (byte) 107, (byte) 108, (byte) 109, (byte) 110, (byte) 111, (byte) 112, (byte) 113, (byte) 114, (byte) 115, (byte) 116, (byte) 117, (byte) 118, (byte) 119, (byte) 120, (byte) 121, (byte) 122, (byte) 48, (byte) 49, (byte) 50, (byte) 51, (byte) 52, (byte) 53, (byte) 54, (byte) 55, (byte) 56, (byte) 57, (byte) 43, (byte) 47};
        private static final byte[] URL_SAFE_ALPHABET = new byte[]{(byte) 65, (byte) 66, (byte) 67, (byte) 68, (byte) 69, (byte) 70, (byte) 71, (byte) 72, (byte) 73, (byte) 74, (byte) 75, (byte) 76, (byte) 77, (byte) 78, (byte) 79, (byte) 80, (byte) 81, (byte) 82, (byte) 83, (byte) 84, (byte) 85, (byte) 86, (byte) 87, (byte) 88, (byte) 89, (byte) 90, (byte) 97, (byte) 98, (byte) 99, (byte) 100, (byte) 101, (byte) 102, (byte) 103, (byte) 104, (byte) 105, (byte) 106, (byte) 107, (byte) 108, (byte) 109, (byte) 110, (byte) 111, (byte) 112, (byte) 113, (byte) 114, (byte) 115, (byte) 116, (byte) 117, (byte) 118, (byte) 119, (byte) 120, (byte) 121, (byte) 122, (byte) 48, (byte) 49, (byte) 50, (byte) 51, (byte) 52, (byte) 53, (byte) 54, (byte) 55, (byte) 56, (byte) 57, (byte) 45, (byte) 95};
        private static final int LINE_GROUPS = 19;
        public final boolean doCr;
        public final boolean doNewLine;
        public final boolean doPadding;
        private final byte[] alphabet;
        private int linePos;
        /**
         * tail holds up to two bytes that process puts in front of input; tailLength says how many
         * are valid.
         */
        private final byte[] tail;
        int tailLength;

        /**
         * The options are fixed here: padding and line breaks on, carriage returns off, the
         * standard alphabet, and no tail bytes held at the start.
         */
        public Encoder(int flags, byte[] output) {
            this.output = null;
            int i = -1;
            this.doPadding = true;
            this.doNewLine = true;
            this.doCr = false;
            this.alphabet = STANDARD_ALPHABET;
            this.tail = new byte[2];
            this.tailLength = 0;
            if (this.doNewLine) {
                i = LINE_GROUPS;
            }
            // linePos counts down the groups left before the next line break.
            this.linePos = i;
        }

        /**
         * Encodes len bytes of input into output from index 0 and stores the new op and linePos.
         * Bytes are masked with 255 because Java bytes are signed, so a byte of -1 adds 255 rather
         * than sign-extended ones.
         */
        public final boolean process(byte[] input, int len) {
            byte[] alphabet = this.alphabet;
            byte[] output = this.output;
            int op = 0;
            int linePos = this.linePos;
            int p = 0;
            // v stays -1 unless a group is completed from the tail, which is how the next block
            // knows whether to write it.
            int v = -1;
            // Complete a group with the bytes held in tail
            switch (this.tailLength) {
                // One held byte needs two input bytes to fill a group, two held bytes need one;
                // with too little input nothing is consumed here.
                case 1:
                    if (2 <= len) {
                        v = ((this.tail[0] & 255) << 16) | ((input[0] & 255) << 8) | (input[1] & 255);
                        p = 2;
                        this.tailLength = 0;
                    }
                    break;
                case 2:
                    if (len > 0) {
                        v = ((this.tail[0] & 255) << 16) | ((this.tail[1] & 255) << 8) | (input[0] & 255);
                        p = 1;
                        this.tailLength = 0;
                    }
                    break;
                default:
                    break;
            }
            if (v != -1) {
                // A 24-bit group splits into four 6-bit indices, highest bits first.
                output[0] = alphabet[(v >> 18) & 63];
                output[1] = alphabet[(v >> 12) & 63];
                output[2] = alphabet[(v >> 6) & 63];
                output[3] = alphabet[v & 63];
                op = 4;
                linePos--;
                // Break after every 19th group, which is 76 characters.
                if (linePos == 0) {
                    if (this.doCr) {
                        output[op++] = (byte) 13;
                    }
                    output[op++] = (byte) 10;
                    linePos = LINE_GROUPS;
                }
            }
            // For 57 bytes this runs 19 times, and the 19th pass drops linePos to 0, writing the
            // break and resetting the count.
            while (p + 3 <= len) {
                v = ((input[p] & 255) << 16) | ((input[p + 1] & 255) << 8) | (input[p + 2] & 255);
                output[op] = alphabet[(v >> 18) & 63];
                output[op + 1] = alphabet[(v >> 12) & 63];
                output[op + 2] = alphabet[(v >> 6) & 63];
                output[op + 3] = alphabet[v & 63];
                p += 3;
                op += 4;
                linePos--;
                if (linePos == 0) {
                    if (this.doCr) {
                        output[op++] = (byte) 13;
                    }
                    output[op++] = (byte) 10;
                    linePos = LINE_GROUPS;
                }
            }
            // Encode the one or two remaining bytes
            if (p - this.tailLength == len - 1) {
                // For 4 bytes the loop leaves p at 3, which equals 4 - 1, so one byte remains: two
                // characters, two padding bytes and a break, 9 bytes in all.
                int t = 0;
                if (this.tailLength > 0) {
                    // A held tail byte is used before input; t counts the tail bytes taken, so
                    // tailLength drops by that many.
                    v = this.tail[t++];
                } else {
                    v = input[p++];
                }
                // One byte: shifting its 8 bits left by 4 makes 12 bits, giving two characters and
                // then "==".
                v = (v & 255) << 4;
                this.tailLength -= t;
                output[op++] = alphabet[(v >> 6) & 63];
                output[op++] = alphabet[v & 63];
                if (this.doPadding) {
                    output[op++] = (byte) 61;
                    output[op++] = (byte) 61;
                }
                if (this.doNewLine) {
                    if (this.doCr) {
                        output[op++] = (byte) 13;
                    }
                    output[op++] = (byte) 10;
                }
            } else if (p - this.tailLength == len - 2) {
                int t = 0;
                if (this.tailLength > 1) {
                    v = this.tail[t++];
                } else {
                    v = input[p++];
                }
                // Two bytes: 16 bits shifted left by 2 make 18 bits, giving three characters and
                // one "=".
                v = ((v & 255) << 10) | (((this.tailLength > 0 ? this.tail[t++] : input[p++]) & 255) << 2);
                this.tailLength -= t;
                output[op++] = alphabet[(v >> 12) & 63];
                output[op++] = alphabet[(v >> 6) & 63];
                output[op++] = alphabet[v & 63];
                if (this.doPadding) {
                    output[op++] = (byte) 61;
                }
                if (this.doNewLine) {
                    if (this.doCr) {
                        output[op++] = (byte) 13;
                    }
                    output[op++] = (byte) 10;
                }
            } else if (this.doNewLine && op > 0 && linePos != LINE_GROUPS) {
                if (this.doCr) {
                    output[op++] = (byte) 13;
                }
                output[op++] = (byte) 10;
            }
            // Both the tail and the input must be fully consumed by now.
            assert this.tailLength == 0;
            assert p == len;
            // Storing op and linePos keeps the written length for encode's check and the line
            // count.
            this.op = op;
            this.linePos = linePos;
            return true;
        }
    }
}
