package com.path.paperboy;

public final class R {
}
