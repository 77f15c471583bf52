package com.bm.share;

public final class R {
  private R() {}
}
