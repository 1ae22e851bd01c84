#!/usr/bin/env python3
"""Rewrites an unpacked AAR's res/ into the forms that aapt 1 reads: the aapt2 forms <id name=".."/>
and <macro> (its @macro/ references are replaced by the macro's value), the API 31 attribute
android:lStar (kept as a plain attribute so that ColorStateListItem_android_lStar still exists), and
a format on a framework attribute inside a declare-styleable (aapt 1 takes it for a redefinition), the
enum and flags attributes that exoplayer-ui defines as media3-ui does (kept once, from media3-ui), ids
that layouts declare, and folders for APIs above the framework-res that aapt is given."""
import os, re, shutil, sys

res = sys.argv[1]
for d in os.listdir(res):   # Debian's framework-res is API 29: folders for later APIs name its newer resources
    m = re.search(r'-v(\d+)(-|$)', d)
    if m and int(m.group(1)) > 29:
        shutil.rmtree(os.path.join(res, d))
files = []
for root, _, names in os.walk(res):
    files += [os.path.join(root, n) for n in names if n.endswith('.xml')]
macros = {}
for f in files:
    if '/values' in f:
        for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', open(f, encoding='utf-8').read(), re.S):
            macros[m.group(1)] = m.group(2).strip()
def expand(v, depth=0):
    m = re.fullmatch(r'@macro/(.+)', v)
    return expand(macros.get(m.group(1), v), depth + 1) if m and depth < 10 else v
# aapt 1 does not see an id that a layout declares (@+id) after an attribute refers to it: declare them all
declared, used = set(), set()
for f in files:
    text = open(f, encoding='utf-8').read()
    declared.update(re.findall(r'<(?:item type="id"|id) name="([^"]+)"', text))
    declared.update(re.findall(r'<item name="([^"]+)" type="id"', text))
    used.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', text))
if used - declared:
    os.makedirs(os.path.join(res, 'values'), exist_ok=True)
    with open(os.path.join(res, 'values', 'layout_ids.xml'), 'w') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        out.writelines(f'    <item type="id" name="{i}"/>\n' for i in sorted(used - declared))
        out.write('</resources>\n')
for f in files:
    text = open(f, encoding='utf-8').read()
    new = text
    if '/values' in f:
        new = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', new, flags=re.S)
        new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
        new = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', new)
        new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', new)
        new = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', new)
        if os.path.basename(os.path.dirname(res)).startswith('exoplayer-ui-'):
            # ExoPlayer 2's UI defines the player's enum and flags attributes that media3-ui, always
            # beside it, defines too: aapt 1 takes any second definition of those for a clash
            new = re.sub(r'\n\s*<attr (?:format="[^"]*" )?name="[^"]+"(?: format="[^"]*")?>\s*(?:<(?:enum|flag) [^>]*/>\s*)+</attr>', '', new)
    new = re.sub(r'@macro/[A-Za-z0-9_.]+', lambda m: expand(m.group(0)), new)
    if new != text:
        open(f, 'w', encoding='utf-8').write(new)
