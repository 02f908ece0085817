#!/usr/bin/env python3
"""Turns the readable listings in data/store/ into the "Get more games" store's data files.

    python3 data/gs_build.py OUTDIR JAD PORT

Writes into OUTDIR (the jar root):
    gs_resources.bin          from data/store/common.txt
    gs_resources_<lang>.bin   from data/store/<lang>.txt (en fr it de es)
    gs_moregames.bin          from data/store/moregames.txt
    the images of data/store/files.txt
and writes JAD (the app properties the start command passes with --propertiesjad) from
data/store/tcrisis.jad, with @PORT@ replaced by PORT (the stand-in catalogue server's port on
127.0.0.1; Maven property store.port).

Object = u8 type, s32 size, payload: 0 STRING (UTF-8), 1 IMAGE (PNG), 2 RAW, 3 ARRAY (s32 count,
then objects). Resource files are records "s32 index, object". gs_moregames.bin is sections
"STRING id, s32 length, records".

Resource listings (common.txt, <lang>.txt): '#' lines are comments; one record a line:
    <index> string TEXT               TEXT is the rest of the line, as it stands
    <index> png W H [RRGGBB]          blank placeholder PNG (transparent, or filled)
    <index> array A | B | ...         array of strings
    <index> font H BASE W GH SP       font metrics (RAW): height, baseline, then one glyph of
                                      W x GH at (0,0) of the font image, spacing SP, for every
                                      char 32..126 and 160..255 (space drawn 0 px high)
moregames.txt: "[id]" starts a section; "<index> f1 | f2 | ..." adds a row (array of strings)
to that section's array <index>.
files.txt: "<file> W H [RRGGBB]" writes a placeholder PNG as OUTDIR/<file>.
"""
import os, struct, sys

from build import png

STORE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "store")
LANGS = ["en", "fr", "it", "de", "es"]


def obj(kind, data):
    return struct.pack(">bi", kind, len(data)) + data


def string(s):
    return obj(0, s.encode("utf-8"))


def array(items):
    return obj(3, struct.pack(">i", len(items)) + b"".join(items))


def font(height, base, w, h, spacing):
    chars = list(range(32, 127)) + list(range(160, 256))
    out = struct.pack(">bbB", height, base, len(chars))
    for c in chars:
        out += struct.pack(">HBBBBbb", c, 0, 0, w, 0 if c == 32 else h, spacing, 0)
    return out


def lines(name):
    for line in open(os.path.join(STORE, name), encoding="utf-8"):
        line = line.rstrip("\n")
        if line.strip() and not line.startswith("#"):
            yield line


def resources(name):
    out = b""
    for line in lines(name):
        index, kind, rest = (line + " ").split(" ", 2)
        rest = rest[:-1]
        args = rest.split()
        if kind == "string":
            data = string(rest)
        elif kind == "png":
            data = obj(1, png(int(args[0]), int(args[1]), args[2] if len(args) > 2 else None))
        elif kind == "array":
            data = array([string(v.strip()) for v in rest.split("|")])
        elif kind == "font":
            data = obj(2, font(*[int(v) for v in args]))
        else:
            raise ValueError("%s: unknown kind %s" % (name, kind))
        out += struct.pack(">i", int(index)) + data
    return out


def moregames():
    sections, records = [], None
    for line in lines("moregames.txt"):
        if line.startswith("["):
            records = {}
            sections.append((line.strip()[1:-1], records))
            continue
        index, row = line.split(" ", 1)
        records.setdefault(int(index), []).append(array([string(f.strip()) for f in row.split("|")]))
    out = b""
    for sid, records in sections:
        body = b"".join(struct.pack(">i", i) + array(rows) for i, rows in sorted(records.items()))
        out += string(sid) + struct.pack(">i", len(body)) + body
    return out


def main(outdir, jad, port):
    os.makedirs(outdir, exist_ok=True)
    def write(name, data):
        with open(os.path.join(outdir, name), "wb") as f:
            f.write(data)
    write("gs_resources.bin", resources("common.txt"))
    for lang in LANGS:
        write("gs_resources_%s.bin" % lang, resources(lang + ".txt"))
    write("gs_moregames.bin", moregames())
    for line in lines("files.txt"):
        f = line.split()
        write(f[0], png(int(f[1]), int(f[2]), f[3] if len(f) > 3 else None))
    text = open(os.path.join(STORE, "tcrisis.jad"), encoding="utf-8").read()
    os.makedirs(os.path.dirname(os.path.abspath(jad)), exist_ok=True)
    with open(jad, "w", encoding="utf-8") as f:
        f.write(text.replace("@PORT@", str(int(port))))


if __name__ == "__main__":
    main(*sys.argv[1:4])
