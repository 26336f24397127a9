package com.peldebex.asr_open_sdk;

public final class R {
    private R() {}
}
