package com.tellevo.file;

import u5de.u780_2;

public final class WhaleStringMapper implements u780_2 {
   public WhaleStringMapper() {}

   @Override
   public final Object apply(Object t) {
      // Returns the input unchanged after calling pauseAndReturn on it as a side effect.
      Whale.pauseAndReturn((String) t);
      return t;
   }

   public WhaleStringMapper(int i) {}
}
