#!/usr/bin/env python3
"""Turns the readable data listings in data/ into the files the game reads from its jar root.

    python3 data/build.py OUTDIR

Listings (data/*.txt): '#' starts a comment; one resource per entry:
    <id> <kind> <args...>          args may run on over several lines inside { ... }
Kinds:
    png W H [RRGGBB]          blank placeholder PNG (transparent, or filled with the colour)
    bytes v...                signed or unsigned bytes
    shorts v...               big-endian 16-bit values (read with getResourceShortArray)
    ints v...                 big-endian 32-bit values (read with getResourceIntArray)
    struct t:v...             mixed fields, t one of u8 s8 u16 s16 s32 (u8:1 s16:-3 s32:7)
    midi                      a silent 26-byte MIDI file
    glyphs CW CH COLS ROWS    engine-format font sheet (loadImageID/decodeImage): flags 0x82, size,
                              a COLS x ROWS table of blank CW x CH cells, pixels RLE-coded as
                              index 0 at 1 bpp, so its palette (next id) holds 1 or 2 ARGB ints
    fontinfo SP SPACE A B     bitmap font shorts: glyph count, SP << 8 | SPACE (spacing, space
                              width), then char codes A..B (glyph i = cell i of the sheet)
    empty                     a resource of 0 bytes
Special entries:
    keys code:flag...         key mappings of resmap (MicroEmulator key code, the game's key bit);
                              several keys lines add up
    menu <n> v...             menu_cache[n] of resmap, ints
    languages en fr ...       language codes of resmap, in menu order
A resource id or menu defined twice (in any listing) fails the build.
data/text/<lang>.txt holds the strings: '<id> <text>' a line, '\\n' breaks a line.
Every resource goes into pack 0 (file pk0); all blocks span the whole pack.
"""
import glob, os, re, struct, sys, zlib

HERE = os.path.dirname(os.path.abspath(__file__))
RESOURCES = 475
BLOCKS = 19


def num(v):
    return int(v, 0)


def png(w, h, colour=None):
    """A plain RGBA PNG of w x h, transparent or filled with colour."""
    px = b"\0\0\0\0" if colour is None else bytes.fromhex(colour) + b"\xff"
    raw = b"".join(b"\0" + px * w for _ in range(h))
    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xFFFFFFFF)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


FIELDS = {"u8": ">B", "s8": ">b", "u16": ">H", "s16": ">h", "s32": ">i"}
MIDI = bytes.fromhex("4D546864000000060000000100604D54726B0000000400FF2F00")


def encode(kind, args):
    if kind == "png":
        return png(num(args[0]), num(args[1]), args[2] if len(args) > 2 else None)
    if kind == "bytes":
        return bytes(num(v) & 0xFF for v in args)
    if kind == "shorts":
        return b"".join(struct.pack(">H", num(v) & 0xFFFF) for v in args)
    if kind == "ints":
        return b"".join(struct.pack(">I", num(v) & 0xFFFFFFFF) for v in args)
    if kind == "struct":
        out = b""
        for a in args:
            t, v = a.split(":", 1)
            out += struct.pack(FIELDS[t], num(v))
        return out
    if kind == "glyphs":
        cw, ch, cols, rows = (num(v) for v in args)
        w, h = cw * cols, ch * rows
        out = struct.pack(">bhhhh", -0x7E, w, h, cols, rows)
        out += b"".join(struct.pack(">hhhh", c * cw, r * ch, cw, ch) for r in range(rows) for c in range(cols))
        runs, left = b"", w * h
        while left:
            runs += bytes([min(left, 128) - 1])
            left -= min(left, 128)
        return out + b"\0" + runs
    if kind == "fontinfo":
        sp, space, a, b = (num(v) for v in args)
        return encode("shorts", [str(b - a + 1), str(sp << 8 | space)] + [str(c) for c in range(a, b + 1)])
    if kind == "midi":
        return MIDI
    if kind == "empty":
        return b""
    raise ValueError("unknown kind " + kind)


def entries(path):
    """Yields the token lists of a listing, joining { ... } continuations."""
    tokens = None
    for line in open(path, encoding="utf-8"):
        line = line.split("#", 1)[0].split()
        if tokens is not None:
            if line and line[-1] == "}":
                yield tokens + line[:-1]
                tokens = None
            else:
                tokens += line
        elif line and line[-1] == "{":
            tokens = line[:-1]
        elif line:
            yield line


def main(out):
    res, keys, menus, langs = {}, [], {}, []
    for path in sorted(glob.glob(os.path.join(HERE, "*.txt"))):
        for t in entries(path):
            if t[0] == "keys":
                keys += [tuple(num(x) for x in k.split(":")) for k in t[1:]]
            elif t[0] == "menu":
                if num(t[1]) in menus:
                    raise ValueError("%s: menu %d twice" % (path, num(t[1])))
                menus[num(t[1])] = [num(v) for v in t[2:]]
            elif t[0] == "languages":
                langs = t[1:]
            else:
                rid = num(t[0])
                if rid in res:
                    raise ValueError("%s: resource %d twice" % (path, rid))
                res[rid] = encode(t[1], t[2:])
    pack, table = b"", b""
    for rid in range(RESOURCES):
        data = res.get(rid, b"")
        table += struct.pack(">bii", 0, len(pack), len(data))
        pack += data
    head = struct.pack(">BBi", 1, BLOCKS, RESOURCES)
    head += b"".join(l.encode("ascii").ljust(2, b"\0") for l in langs).ljust(10, b"\0")
    head += struct.pack(">bii", 0, 0, len(pack)) * BLOCKS + table
    head += struct.pack(">B", len(keys)) + b"".join(struct.pack(">hi", k, f) for k, f in keys)
    count = max(menus) + 1 if menus else 0
    head += struct.pack(">B", count)
    for i in range(count):
        m = menus.get(i, [])
        head += struct.pack(">i", len(m)) + b"".join(struct.pack(">i", v) for v in m)
    os.makedirs(out, exist_ok=True)
    open(os.path.join(out, "resmap"), "wb").write(head)
    open(os.path.join(out, "pk0"), "wb").write(pack)
    for path in glob.glob(os.path.join(HERE, "text", "*.txt")):
        open(os.path.join(out, os.path.basename(path)[:-4]), "wb").write(strings(path))


def strings(path):
    """Language file: s16 count, then per string a header (1-byte chars), u16 length, chars."""
    table = {}
    for line in open(path, encoding="utf-8"):
        line = line.rstrip("\n")
        if line and not line.startswith("#"):
            i, _, text = line.partition(" ")
            table[num(i)] = text.replace("\\n", "\n")
    out = struct.pack(">h", max(table) + 1)
    for i in range(max(table) + 1):
        if i not in table:
            out += b"\0"
            continue
        chars = table[i].encode("latin-1")
        out += struct.pack(">BH", 1, len(chars)) + chars
    return out


if __name__ == "__main__":
    main(sys.argv[1])
