package com.path.internaluri;

/* synthetic */ class InternalUri$1 {
}
