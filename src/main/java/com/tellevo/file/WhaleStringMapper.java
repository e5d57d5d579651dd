/*
 * RxJava function that calls Whale.pauseAndReturn on each String and emits the input unchanged,
 * discarding that call's result.
 */
package com.tellevo.file;

import io.reactivex.rxjava3.functions.Function;

public final class WhaleStringMapper implements Function {
   public WhaleStringMapper() {}

   @Override
   public final Object apply(Object t) {
      Whale.pauseAndReturn((String) t);
      return t;
   }

   public WhaleStringMapper(int i) {}
}
