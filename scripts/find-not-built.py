"""Recomputes not-built.txt: compiles the current set, adds each file that fails (with its first error) and repeats.
With --retry, first puts every listed file back in the build (keeping R.java out).  Usage: python3 scripts/find-not-built.py [--retry]"""
import re, subprocess, sys
LIST = 'not-built.txt'
ERR = re.compile(r'(?:/target/src-build/|^e: file:///.*?/target/src-build/)([\w/$.-]+\.(?:kt|java))[:\[ (]+(\d+)[,:]\s*(\d+)[\])]*:?\s*(.*)')

def load():
    head, rows = [], {}
    for l in open(LIST):
        if l.startswith('#') or not l.strip():
            head.append(l)
        else:
            p, _, r = l.rstrip('\n').partition('\t')
            rows[p] = r
    return head, rows

def save(head, rows):
    with open(LIST, 'w') as f:
        f.writelines(head)
        for p in sorted(rows):
            f.write(f'{p}\t{rows[p]}\n')

head, rows = load()
if '--retry' in sys.argv:
    rows = {p: r for p, r in rows.items() if p == 'com/tellevo/file/R.java'}
    save(head, rows)
for i in range(60):
    out = subprocess.run(['mvn', '-q', '-B', 'compile'], capture_output=True, text=True).stdout
    found = {}
    for line in out.splitlines():
        m = ERR.search(line)
        if m and m.group(1) not in found:
            found[m.group(1)] = re.sub(r'\s+', ' ', m.group(4))[:160]
    if not found:
        if 'BUILD FAILURE' in out or '[ERROR]' in out:
            print(out[-4000:]); sys.exit(1)
        print('builds; not built:', len(rows)); break
    rows.update(found)
    save(head, rows)
    print(f'pass {i}: +{len(found)} (total {len(rows)})', flush=True)
