#!/usr/bin/env python3
# Writes the binary page-definition assets from the text form in pages.txt:
#   resource.dat, content_res.idx, content_res.dat, rule_node_res.dat  (little-endian, as
#   NodeManager, EQNodeFactory and RuleAnalysis read them). Usage: python3 gen.py [outdir]
import os, shlex, struct, sys

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = sys.argv[1] if len(sys.argv) > 1 else os.path.join(HERE, '..', 'assets')

# page type -> bits 20-25 of the node flags (PageNode.getPageType)
PTYPE = {'index': 0x0, 'index3': 0x800000, 'index5': 0x1000000, 'index4': 0x2800000, 'grid': 0x1900000,
         'choice': 0x1A00100, 'range': 0x1A00000, 'ext': 0x1B00000, 'value': 0x1D00000,
         'browser': 0x1E00000, 'array': 0x1F00000}
# control kind -> raw value whose top byte (and low bits) pick the model in ModelFactory.createElement
KIND = {'info': 0x00000000, 'web': 0x03000000, 'curveunit': 0x04000000, 'params': 0x05000000,
        'floater': 0x08000000, 'seekbar': 0x09000000, 'tablepage': 0x0A000000,
        'newslist': 0x0B000001, 'newscolumn': 0x0B000002, 'newsgroup': 0x0B000003, 'urllist': 0x0B000004,
        'panel': 0x10000000, 'edit': 0x20000000, 'textedit': 0x30000000, 'button': 0x40000000,
        'spacer': 0x50000000, 'table': 0x70000100, 'texttable': 0x70000101, 'columnpanel': 0x70000104,
        'quote': 0x70000105, 'listtable': 0x70000300, 'matrix': 0x70000301, 'datatable': 0x70000303,
        'property': 0x70000304, 'frametable': 0x70000305, 'nametable': 0x70000306, 'program': 0x70000307,
        'datatable2': 0x70000308, 'labeltable': 0x70000309, 'change': 0x70000310, 'gridmodel': 0x70000312,
        'grid': 0x70000400, 'selection': 0x70000501, 'channelgrid': 0x70000700, 'curve': 0x80000000,
        'buttonbar': 0x90000100, 'toolbar': 0x90000200, 'label': 0xC0000000}
# menu type -> bits 16-19 of a menu node's flags (EQMenuNode.getType)
MTYPE = {'list': 0x10000, 'buttons': 0x30000, 'model': 0x80000, 'channels': 0xC0000}
# menu entry type -> top nibble of its flags (EQCtrlNode.getType)
ITYPE = {'plain': 0x00000000, 'leaf': 0x10000000, 'range': 0x70000000, 'noop': 0x60000000,
         'sendname': 0x20000000, 'sendpair': 0x50000000,  # a table row menu sends the code, or code and name
         'tech': 0x40000000, 'period': 0x90000000}  # a curve unit's menu switches its tech type or the period
# content group -> top byte of the content record type (ModelFactory.applyAttributes)
GROUP = {'text': 0x00000000, 'web': 0x03000000, 'cells': 0x04000000, 'links': 0x70000000,
         'title': 0x0A000000, 'url': 0x0B000000, 'edit': 0x20000000, 'textedit': 0x30000000,
         'button': 0x40000000, 'ints': 0x80000000, 'label': 0xC0000000}

SEP = {}


def num(v):
    return int(v, 0)


def seps(v):
    # lists are written with the separators of string.properties: 102 between items, 103 in a range
    return v.replace(',', SEP['102']).replace('-', SEP['103'])


def utf(s):
    # u16 char count, then UTF-16LE; an empty string is written as count 0 (read back as null)
    s = s or ''
    return struct.pack('<H', len(s)) + s.encode('utf-16-le')


def names(lst):
    out = '%4d' % len(lst)
    for n in lst:
        out += '%4d' % len(n) + n
    return out if lst else ''


def parse(path):
    items, cur = [], None
    for raw in open(path, encoding='utf-8'):
        line = raw.strip()
        if not line or line.startswith('#'):
            continue
        tok = shlex.split(line)
        kv = dict(t.split('=', 1) for t in tok[2:] if '=' in t)
        pos = [t for t in tok[2:] if '=' not in t]
        if tok[0] == 'content':  # content <id> <group> <text> [file]
            kv, pos = {}, tok[2:]
        rec = {'op': tok[0], 'a': tok[1] if len(tok) > 1 else None, 'kv': kv, 'pos': pos, 'sub': []}
        if tok[0] in ('ctrl', 'link', 'item'):
            cur['sub'].append(rec)
        else:
            items.append(rec)
            cur = rec
    return items


def page_node(r):
    kv = r['kv']
    flags = PTYPE[r['pos'][0]] | num(kv.get('flags', '0')) | num(kv.get('bits', '0'))
    b = struct.pack('<ih', flags, num(r['a']))
    b += struct.pack('<i5h', num(kv.get('redirect', '0')), num(kv.get('sub', '0')), num(kv.get('lay', '0')),
                     num(kv.get('cols', '0')), num(kv.get('rows', '0')), num(kv.get('push', '0')))
    b += utf(kv.get('text')) + utf(kv.get('label')) + struct.pack('<hh', num(kv.get('extra', '0')), 1)
    b += struct.pack('<bb', len(r['sub']), num(kv.get('attr', '0')))
    for c in r['sub']:
        ck = c['kv']
        if c['op'] == 'link':
            raw, size, cid = 0x01000000 | {'w': 0x1000, 'h': 0x2000}.get(ck.get('fix'), 0), \
                (num(ck.get('opt', '0')) << 16) | (num(c['a']) & 0xFFF), 0
        else:
            k = c['pos'][0]
            raw = (KIND[k] if k in KIND else num(k)) | (0x1000 if 'neg' in c['pos'] else 0) | \
                (0x2000 if 'pos' in c['pos'] else 0)
            size, cid = num(ck.get('size', '0')), num(c['a'])
        length = (0x40000000 if 'index' in ck else 0) | (0x400000 if 'style' in ck else 0)
        ids = seps(ck.get('ids', ''))
        b += struct.pack('<Iihhh', raw, size, cid, num(ck.get('depth', '0')), num(ck.get('width', '0')))
        b += utf(ck.get('label')) + utf(names(ck['names'].split('|')) if 'names' in ck else '') + utf(ids)
        b += struct.pack('<i', length)
        if 'index' in ck:
            b += struct.pack('<i', num(ck['index']))
        if 'style' in ck:
            b += struct.pack('<h', num(ck['style']))
    return b


def menu_node(r):
    kv = r['kv']
    b = struct.pack('<ih', 0x1800000 | MTYPE[r['pos'][0]], num(r['a']))
    b += utf(kv.get('name')) + struct.pack('<hh', len(r['sub']), 1)
    b += struct.pack('<bb', len(r['sub']), num(kv.get('icon', '0')))
    for e in r['sub']:
        ek = e['kv']
        t = e['pos'][0] if e['pos'] else 'plain'
        flags = ITYPE[t] | (num(ek.get('idx', '0')) & 0xFFFF)
        if 'color' in ek:
            flags = 0xF0000000 | (num(ek['color']) << 16) | (flags & 0xFFFF)
        second = seps(ek.get('range', '')) if t == 'range' else ek.get('text', ek.get('label'))
        b += struct.pack('<hIhhH', num(e['a']), flags, num(ek.get('depth', '0')), num(ek.get('slot', '0')),
                         num(ek.get('pos', '0')))
        b += utf(ek.get('label')) + utf(second)
    return b


def rule(r):
    kv, t = r['kv'], r['a']
    g = lambda k: num(kv.get(k, '0'))
    if t == 'node':
        body, typ = struct.pack('<4h', g('object'), g('action'), g('command'), 0), 0x1000
    elif t == 'object':
        body, typ = struct.pack('<7h', g('id'), g('flags'), g('id1'), g('id2'), g('id3'), g('start'), g('end')), 0x2000
    elif t == 'action':
        body, typ = struct.pack('<2h', g('id'), g('value')), 0x3000
    elif t == 'command':
        body, typ = struct.pack('<3h', g('id'), g('flags'), g('value')), 0x4000
    elif t == 'request':
        m, s = kv.get('menu', ''), kv.get('static', '')
        body = struct.pack('<3hi3h', g('id'), g('type'), g('flags'), g('rows'), g('next'), g('mode'), g('buttons'))
        body += utf(m) + utf(s)
        typ = 0x5000
    else:  # list: pages (ranges) that take the hints of rule request <rule>
        body = struct.pack('<3h', g('page'), g('type'), g('rule'))
        body += utf(seps(kv['pages']))
        typ = 0x6000
    return struct.pack('<hh', len(body) + 4, typ) + body


def main():
    for line in open(os.path.join(HERE, '..', 'assets', 'string.properties'), encoding='utf-8'):
        if '=' in line and not line.startswith('#'):
            k, v = line.rstrip('\n').split('=', 1)
            SEP[k.strip()] = v.strip()
    items = parse(os.path.join(HERE, 'pages.txt'))
    colors = [r for r in items if r['op'] == 'color']
    nodes = [r for r in items if r['op'] in ('page', 'menu')]
    res = utf('EQResource') + struct.pack('<h', len(colors))
    for c in colors:
        v = num('0x' + c['pos'][0])
        res += struct.pack('<I', ((v & 0xFF) << 16) | (v & 0xFF00) | ((v >> 16) & 0xFF))
    res += struct.pack('<h', len(nodes))
    for r in nodes:
        res += page_node(r) if r['op'] == 'page' else menu_node(r)
    idx, dat = b'', b''
    for r in items:
        if r['op'] != 'content':
            continue
        typ = GROUP[r['pos'][0]] | (0x1000 if 'file' in r['pos'][2:] else 0)
        text = r['pos'][1]
        rec = struct.pack('<hI', num(r['a']), typ) + utf(text) + struct.pack('<i', 0)
        idx += struct.pack('<hii', num(r['a']), len(dat), len(rec))
        dat += rec
    rules = [r for r in items if r['op'] == 'rule']
    rdat = struct.pack('<h', len(rules)) + b''.join(rule(r) for r in rules)
    for name, data in (('resource.dat', res), ('content_res.idx', idx), ('content_res.dat', dat),
                       ('rule_node_res.dat', rdat)):
        with open(os.path.join(OUT, name), 'wb') as f:
            f.write(data)
        print(name, len(data))


main()
