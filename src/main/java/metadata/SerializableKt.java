package metadata;

import kotlin.Metadata;

@Metadata(
   d1 = {"\u0000\b\n\u0000\n\u0002\u0018\u0002\n\u0000*\f\b\u0000\u0010\u0000\"\u00020\u00012\u00020\u0001¨\u0006\u0002"},
   d2 = {"Serializable", "Ljava/io/Serializable;", "kotlin-stdlib"},
   k = 2,
   mv = {2, 2, 0},
   xi = 48
)
public final class SerializableKt {
   public static void noOp(){}
}
