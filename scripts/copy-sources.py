"""Copies src/main/java to target/src-build and src/test/java to target/test-src-build, leaving out the files
listed in not-built.txt (test files there start with "test:"); the replacement servers in stubs/servers (package
`servers`, kept out of the main compile) are compiled with the tests."""
import os, shutil
skip = {l.split('\t')[0].strip() for l in open('not-built.txt') if l.strip() and not l.startswith('#')}


def copy(src, dst, prefix):
    want = set()
    for root, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), src)
            if prefix + rel in skip or not f.endswith(('.java', '.kt')):
                continue
            want.add(rel)
            s, d = os.path.join(src, rel), os.path.join(dst, rel)
            if not os.path.exists(d) or os.path.getmtime(s) > os.path.getmtime(d) or os.path.getsize(s) != os.path.getsize(d):
                os.makedirs(os.path.dirname(d), exist_ok=True)
                shutil.copy2(s, d)
    for root, _, files in os.walk(dst):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), dst)
            if rel not in want:
                os.remove(os.path.join(root, f))


copy('src/main/java', 'target/src-build', '')
copy('src/test/java', 'target/test-src-build', 'test:')
if os.path.isdir('stubs/servers'):
    copy('stubs/servers', 'target/test-src-build/servers', 'stubs:')
