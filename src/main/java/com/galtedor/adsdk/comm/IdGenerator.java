package com.galtedor.adsdk.comm;

import java.util.UUID;

/** Request and session ids: a random UUID as 32 hex digits. */
public final class IdGenerator {

    private IdGenerator() {
    }

    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String generateId() {
        return generate();
    }

    public static String newId() {
        return generate();
    }

    public static String newRequestId() {
        return generate();
    }

    public static String a() {
        return generate();
    }
}
