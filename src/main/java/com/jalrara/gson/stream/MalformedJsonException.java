/*
 * IOException subtype for malformed JSON; the constructors take a message, a cause or both, causes
 * are attached through initCause, and the cause-only form leaves the message null.
 */
package com.jalrara.gson.stream;

import java.io.IOException;

/**
 * Thrown when a reader encounters malformed JSON.
 */
public final class MalformedJsonException extends IOException {
  public static final long serialVersionUID = 1L;

  public MalformedJsonException(String msg) {
    super(msg);
  }

  public MalformedJsonException(String msg, Throwable throwable) {
    super(msg);
    initCause(throwable);
  }

  public MalformedJsonException(Throwable throwable) {
    initCause(throwable);
  }
}
