#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: every resource that src/main/res holds keeps the id that the
first commit's R.java gives it. Run from the repo root after adding resources; needs aapt."""
import os, re, subprocess, tempfile

R = 'src/main/java/com/velralio/android/railway/R.java'
RES = 'src/main/res'
PUBLIC = os.path.join(RES, 'values', 'public.xml')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'

def entries(text):
    found, kind = {}, None
    for line in text.splitlines():
        m = re.search(r'class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r'int (\w+)\s*=\s*(0x7f[0-9a-fA-F]{6})', line)
        if m and kind != 'styleable':
            found[(kind, m.group(1))] = m.group(2).lower()
    return found

first = entries(open(R, encoding='utf-8').read())
if os.path.exists(PUBLIC):
    os.remove(PUBLIC)
with tempfile.TemporaryDirectory() as out:
    subprocess.run(['aapt', 'package', '-f', '-m', '-M', 'src/main/AndroidManifest.xml', '-S', RES,
                    '-I', FRAMEWORK, '-J', out], check=True)
    made = entries(open(os.path.join(out, 'com/velralio/android/railway/R.java'), encoding='utf-8').read())
rows = sorted((v, k) for k, v in first.items() if k in made)
with open(PUBLIC, 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for value, (kind, name) in rows:
        f.write(f'    <public type="{kind}" name="{name}" id="{value}"/>\n')
    f.write('</resources>\n')
print(f'{len(rows)} of {len(first)} resources of the first commit kept at their ids')
