package com.path.common.util;

public final class R {}
