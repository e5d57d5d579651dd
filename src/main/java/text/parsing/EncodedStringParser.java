package text.parsing;

import java.util.ArrayDeque;
import java.util.Deque;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.annotations.GwtCompatible;

import com.google.common.collect.ImmutableMap;

import com.google.common.base.Joiner;

@GwtCompatible
public final class EncodedStringParser {
    public static final Joiner JOINER;

    static {
        JOINER = Joiner.on("");
    }

    @VisibleForTesting
    public static ImmutableMap<String, EntryType> parse(String text) {
        ImmutableMap.Builder<String, EntryType> resultMapBuilder = ImmutableMap.builder();
        int length = text.length();
        for (int i = 0; i < length; i += parseSegment(new ArrayDeque<>(), text, i, resultMapBuilder)) {
        }
        return resultMapBuilder.build();
    }

   public static int parseSegment(Deque<CharSequence> stack, CharSequence encoded, int start, ImmutableMap.Builder<String, EntryType> builder) {
        int end;
        int length = encoded.length();
        char delimiter = '\u0000';
        for (end = start; end < length; end++) {
            delimiter = encoded.charAt(end);
            if (delimiter == '&' || delimiter == '?' || delimiter == '!' || delimiter == ':' || delimiter == ',') {
                break;
            }
        }
        stack.push(reverse(encoded.subSequence(start, end)));
        if (delimiter == '?' || delimiter == ',' || delimiter == '!' || delimiter == ':') {
            String join = JOINER.join(stack.iterator());
            if (join.length() > 0) {
                builder.put(join, EntryType.fromCode(delimiter));
            }
        }
        int next = end + 1;
        if (delimiter != '?' && delimiter != ',') {
            while (next < length) {
                next += parseSegment(stack, encoded, next, builder);
                if (encoded.charAt(next) == '?' || encoded.charAt(next) == ',') {
                    next++;
                    break;
                }
            }
        }
        stack.pop();
        return next - start;
    }

    public static ImmutableMap<String, EntryType> parseChunks(CharSequence ... encodedChunks) {
        return EncodedStringParser.parse(JOINER.join(encodedChunks));
    }

    public static CharSequence reverse(CharSequence charSequence) {
        return new StringBuilder(charSequence).reverse();
    }
}
