#!/usr/bin/env python3
"""Finds the first-commit files that compile with what the build holds now and writes the rest into pom.xml's
excluded list and README.md's list of files left out (with the first error of each). Run from the repo root
after `mvn -q generate-sources` (for aapt's R). Stand-ins (stubs/) must compile: their errors are printed.
With --dry it writes nothing and prints each file left out with its first error; with --dry PREFIX, only the
files whose path contains PREFIX, with all their errors of the last round that still had them."""
import os, re, subprocess, sys, tempfile

MAIN = 'src/main/java'
COMMITTED_R = {'com/velralio/android/railway/R.java', 'com/velralio/railway/handmark/pulltorefresh/R.java'}

def java_files(root):
    for d, _, fs in os.walk(root):
        for f in fs:
            if f.endswith('.java'):
                yield os.path.join(d, f)

def classpath():
    out = subprocess.run(['mvn', '-q', 'dependency:build-classpath', '-Dmdep.includeScope=compile',
                          '-Dmdep.outputFile=/dev/stdout'], capture_output=True, text=True, check=True).stdout
    return out.strip().splitlines()[-1]

DRY = '--dry' in sys.argv
PREFIX = sys.argv[sys.argv.index('--dry') + 1] if DRY and len(sys.argv) > sys.argv.index('--dry') + 1 else None
full = {}
done = set()
cp = classpath()
main = sorted(p for p in java_files(MAIN) if os.path.relpath(p, MAIN) not in COMMITTED_R)
extra = sorted(list(java_files('stubs')) + list(java_files('target/generated-sources/r')))
excluded = {}
with tempfile.TemporaryDirectory() as out:
    while True:
        files = [p for p in main if p not in excluded] + extra
        with open(os.path.join(out, 'files'), 'w') as f:
            f.write('\n'.join(files))
        r = subprocess.run(['javac', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '-Xmaxerrs', '100000',
                            '-cp', cp, '-d', os.path.join(out, 'c'), '@' + os.path.join(out, 'files')],
                           capture_output=True, text=True)
        errs = {}
        lines = r.stderr.splitlines()
        for i, line in enumerate(lines):
            m = re.match(r'(\S+\.java):\d+: error: (.*)', line)
            if m:
                msg = m.group(2)
                if msg.startswith('cannot find symbol') and i + 3 < len(lines) and 'symbol:' in lines[i + 3]:
                    msg = 'cannot find ' + lines[i + 3].split('symbol:', 1)[1].strip()
                errs.setdefault(m.group(1), msg)
        bad = [p for p in errs if p.startswith(MAIN)]
        others = [p for p in errs if not p.startswith(MAIN)]
        if others:
            print(r.stderr, file=sys.stderr)
            sys.exit('stand-ins or R do not compile: ' + ' '.join(others))
        if not bad:
            if r.returncode:
                print(r.stderr, file=sys.stderr)
                sys.exit('javac failed')
            break
        for p in bad:
            excluded[p] = errs[p]
        if PREFIX:
            block = None
            for line in lines:
                m = re.match(r'(\S+\.java):\d+: error', line)
                if m or re.match(r'\d+ errors?$', line):
                    block = full.setdefault(m.group(1), []) if m and PREFIX in m.group(1) and m.group(1) not in done else None
                if block is not None:
                    block.append(line)
            done.update(full)
        print(f'{len(excluded)} left out so far', file=sys.stderr)

if DRY:
    for p in sorted(excluded):
        if PREFIX is None:
            print(f'{p}: {excluded[p]}')
        elif PREFIX in p:
            print('\n'.join(full.get(p, [p + ': ' + excluded[p]])))
    print(f'{len(main) - len(excluded)} of {len(main)} files compile; {len(excluded)} left out')
    sys.exit(0)
rel = sorted(os.path.relpath(p, MAIN) for p in excluded)
pom = open('pom.xml', encoding='utf-8').read()
block = ''.join(f'            <exclude>{p.replace("$$", "*")}</exclude>\n' for p in rel)  # Maven reads $$ as $
pom = re.sub(r'(BEGIN-EXCLUDED -->\n).*?(\s*<!-- END-EXCLUDED)', lambda m: m.group(1) + block + m.group(2).lstrip('\n'),
             pom, flags=re.S)
open('pom.xml', 'w', encoding='utf-8').write(pom)
readme = open('README.md', encoding='utf-8').read()
rows = ''.join(f'- `{os.path.relpath(p, MAIN)}`: {excluded[p]}\n'
               for p in sorted(excluded, key=lambda p: os.path.relpath(p, MAIN)))
readme = re.sub(r'(<!-- BEGIN-EXCLUDED -->\n).*?(<!-- END-EXCLUDED -->)', lambda m: m.group(1) + rows + m.group(2),
                readme, flags=re.S)
open('README.md', 'w', encoding='utf-8').write(readme)
print(f'{len(main) - len(excluded)} of {len(main)} files compile; {len(excluded)} left out')
