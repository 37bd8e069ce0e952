#!/usr/bin/env python3
"""Pins the resource ids that the code already holds (com.path.base.R, com.path.common.util.R$attr/R$id)
for every resource that res/ defines: writes <out>/values/public.xml for aapt. Run by the build.
Usage: public_ids.py <java root> <res dir> <out dir>"""
import os, re, sys, glob
java, res, out = sys.argv[1:4]
ids = {}  # (type, name) -> id
def scan(path, typ=None):
    s = open(path).read()
    if typ:
        for n, v in re.findall(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', s):
            ids.setdefault((typ, n), int(v, 0))
        return
    for m in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', s, re.S):
        if m.group(1) != 'styleable':
            for n, v in re.findall(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', m.group(2)):
                ids.setdefault((m.group(1), n), int(v, 0))
scan(os.path.join(java, 'com/path/base/R.java'))
scan(os.path.join(java, 'com/path/common/util/R$attr.java'), 'attr')
scan(os.path.join(java, 'com/path/common/util/R$id.java'), 'id')
defined = set()
layout_ids = set()
real = {}  # (type, R field name) -> resource name, where they differ (styles: Path_ActionBar is Path.ActionBar)  # ids that only layouts define (@+id): aapt checks public ids before it reads layouts
for f in glob.glob(os.path.join(res, '*', '*')):
    d = os.path.basename(os.path.dirname(f)).split('-')[0]
    if d == 'values':
        s = open(f).read()
        for tag, name in re.findall(r'<(string|color|dimen|integer|bool|plurals|string-array|integer-array|array|style|attr|drawable)\s+name="([^"]+)"', s):
            typ = {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
            key = name.replace('.', '_') if typ == 'style' else name
            defined.add((typ, key))
            real[(typ, key)] = name
        for typ, name in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', s) + [(t, n) for n, t in re.findall(r'<item\s+name="([^"]+)"\s+type="(\w+)"', s)]:
            defined.add((typ, name))
    else:
        defined.add((d, os.path.splitext(os.path.basename(f))[0].split('.')[0]))
    if f.endswith('.xml'):
        for name in re.findall(r'@\+id/(\w+)', open(f).read()):
            defined.add(('id', name))
            layout_ids.add(name)
os.makedirs(os.path.join(out, 'values'), exist_ok=True)
with open(os.path.join(out, 'values', 'public.xml'), 'w') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (typ, name), v in sorted(ids.items(), key=lambda x: x[1]):
        if (typ, name) in defined:
            if typ == 'id' and name in layout_ids:
                o.write('    <item type="id" name="%s"/>\n' % name)
            o.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (typ, real.get((typ, name), name), v))
    o.write('</resources>\n')
