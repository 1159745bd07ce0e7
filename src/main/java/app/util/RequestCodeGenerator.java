package app.util;

import java.util.concurrent.atomic.AtomicInteger;

/** Hands out activity request codes for ad screens; -1 once none is left. */
public final class RequestCodeGenerator {
    /** How long cached ad rules stay valid by default, in seconds. */
    public static final long DEFAULT_VALID = 86400L;

    private static final int FIRST = 0x7f00;
    private static final int LAST = 0xffff;
    private static final AtomicInteger next = new AtomicInteger(FIRST);

    private RequestCodeGenerator() {
    }

    public static int next() {
        final int code = next.getAndIncrement();
        return code <= LAST ? code : -1;
    }
}
