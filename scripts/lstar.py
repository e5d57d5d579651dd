"""aapt 1 (API 29) doesn't know android:lStar (API 31), so prepare.sh drops it from the AAR resources. androidx.core's
code still reads R.styleable.ColorStateListItem_android_lStar: put the attribute back into each generated
ColorStateListItem array (sorted by id, as aapt would) and give its index a field."""
import os, re
LSTAR = 0x01010647
for root, _, files in os.walk('target/generated-sources/aapt'):
    for f in files:
        p = os.path.join(root, f)
        s = open(p).read()
        m = re.search(r'(int\[\] ColorStateListItem = \{)([^}]*)\}', s)
        if not m or 'ColorStateListItem_android_lStar' in s:
            continue
        ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
        pos = sum(1 for i in ids if i < LSTAR)
        ids.insert(pos, LSTAR)
        s = s[:m.start()] + m.group(1) + ', '.join('0x%08x' % i for i in ids) + '}' + s[m.end():]
        s = re.sub(r'(int ColorStateListItem_\w+ = )(\d+);',
                   lambda k: k.group(1) + str(int(k.group(2)) + (int(k.group(2)) >= pos)) + ';', s)
        s = s.replace('int ColorStateListItem_alpha =', 'int ColorStateListItem_android_lStar = %d;\n        public static int ColorStateListItem_alpha =' % pos, 1)
        open(p, 'w').write(s)
