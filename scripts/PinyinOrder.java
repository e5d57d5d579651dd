// Writes src/main/assets/unicode_cjk_pinyin_order.pb, the table PinyinComparator loads: for each code point
// 0x4E00..0x9FA5 (20902), its rank in pinyin order, as the PinyinOrder message (PinyinOrderOuterClass:
// repeated int32 orders = 3, one tagged entry per value). The order is ICU4J's Chinese pinyin collation.
// Run: java -cp ~/.m2/repository/com/ibm/icu/icu4j/79.1/icu4j-79.1.jar scripts/PinyinOrder.java
import com.ibm.icu.text.Collator;
import com.ibm.icu.util.ULocale;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

public class PinyinOrder {
    public static void main(String[] args) throws Exception {
        int first = 0x4E00, count = 0x9FA5 - 0x4E00 + 1;
        Collator collator = Collator.getInstance(new ULocale("zh@collation=pinyin"));
        Integer[] chars = new Integer[count];
        for (int i = 0; i < count; i++) chars[i] = first + i;
        Arrays.sort(chars, (a, b) -> {
            int c = collator.compare(new String(Character.toChars(a)), new String(Character.toChars(b)));
            return c != 0 ? c : Integer.compare(a, b);
        });
        int[] rank = new int[count];
        for (int i = 0; i < count; i++) rank[chars[i] - first] = i;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int r : rank) {
            out.write(3 << 3); // field 3, varint
            for (int v = r; ; v >>>= 7) {
                if ((v & ~0x7F) == 0) { out.write(v); break; }
                out.write((v & 0x7F) | 0x80);
            }
        }
        String path = args.length > 0 ? args[0] : "src/main/assets/unicode_cjk_pinyin_order.pb";
        try (FileOutputStream f = new FileOutputStream(path)) {
            out.writeTo(f);
        }
        System.out.println(path + ": " + count + " entries, " + out.size() + " bytes");
    }
}
