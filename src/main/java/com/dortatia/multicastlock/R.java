package com.dortatia.multicastlock;

public final class R {
    private R() {}
}
