import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;
import javax.wireless.messaging.MessageListener;

public class TCrisisCanvas extends GameCanvas implements PlayerListener, Runnable, MessageListener {

	/** Cache for loaded images */
	public static final int IMAGES_MAX = 128;
	public int[] cache_source_ids = new int[IMAGES_MAX * 2];
	public int[] cache_dimensions = new int[IMAGES_MAX * 2];
	public Image[][] cache_images = new Image[IMAGES_MAX][];
	public byte[][] cache_cell_info = new byte[IMAGES_MAX][];
	public boolean[] cache_cell_saved_separately = new boolean[IMAGES_MAX];

	/** CRC values cache for PNG encoding */
	public static int[] crc_table;

	public byte[] pngCreateByteArray(int width, int height, int bpp, byte[] argbData, byte[] imageData, boolean raw) {
		// Bytes per packed row, rounded up; e.g. 10 pixels at 1 bpp need 2 bytes.
		int scanline = (bpp * width + 7) >> 3;
		int imageDataSize = raw ? imageData.length : (scanline + 1) * height;
		// Largest multiple of the filtered row length that is at most 64000, so each stored
		// deflate block holds whole rows and stays under the 65535-byte block limit. E.g. width 10
		// at 8 bpp gives 11-byte rows and 5818 * 11 = 63998.
		int idatChunkDataSize = 64000 / (scanline + 1) * (scanline + 1);
		int paletteSize = argbData.length >> 2;
		int idatChunkCount = (imageDataSize + idatChunkDataSize - 1) / idatChunkDataSize;
		// signature, IHDR, PLTE, tRNS, IDAT and IEND chunks
		int dataSize = 87 + 4 * paletteSize + 5 * idatChunkCount + imageDataSize;
		// The fixed chunk framing is 81 bytes, plus a 2-byte zlib header and 4-byte Adler, giving
		// 87. Each palette entry adds 3 PLTE bytes and 1 tRNS byte, and each stored block adds a
		// 5-byte header. E.g. 16 colours and 10×20 at 8 bpp: 87 + 64 + 5 + 220 = 376.
		byte[] pngData = new byte[dataSize];
		int pos = 0;
		pos = writeIntToByteArray(pngData,pos, 0x89504e47);
		pos = writeIntToByteArray(pngData,pos, 0x0d0a1a0a);

		pos = writeIntToByteArray(pngData,pos, 13);
		pos = writeIntToByteArray(pngData,pos, 0x49484452);
		pos = writeIntToByteArray(pngData,pos, width);
		pos = writeIntToByteArray(pngData,pos, height);
		pngData[pos++] = (byte) bpp;
		// Colour type 3 (palette); compression, filter and interlace are all 0.
		pngData[pos++] = 3;
		pngData[pos++] = 0;
		pngData[pos++] = 0;
		pngData[pos++] = 0;
		pos = writeIntToByteArray(pngData,pos, pngCalcCrc(pngData, pos, 17));

		pos = writeIntToByteArray(pngData,pos, paletteSize * 3);
		pos = writeIntToByteArray(pngData,pos, 0x504c5445);
		for (int i = 0; i < paletteSize; i++) {
			pngData[pos++] = argbData[(i << 2) + 1];
			pngData[pos++] = argbData[(i << 2) + 2];
			pngData[pos++] = argbData[(i << 2) + 3];
		}
		pos = writeIntToByteArray(pngData,pos, pngCalcCrc(pngData, pos, paletteSize * 3 + 4));

		pos = writeIntToByteArray(pngData,pos, paletteSize);
		pos = writeIntToByteArray(pngData,pos, 0x74524e53);
		for (int i = 0; i < paletteSize; i++)
			pngData[pos++] = argbData[(i << 2) + 0];
		pos = writeIntToByteArray(pngData,pos, pngCalcCrc(pngData, pos, paletteSize + 4));

		// In raw mode imageData is already a zlib stream and goes into one IDAT chunk unchanged.
		if (raw) {
			pos = writeIntToByteArray(pngData,pos, imageData.length);
			pos = writeIntToByteArray(pngData,pos, 0x49444154);
			System.arraycopy(imageData, 0, pngData, pos, imageData.length);
			pos += imageData.length;
			pos = writeIntToByteArray(pngData,pos, pngCalcCrc(pngData, pos, 4 + imageData.length));
		} else {
			pos = writeIntToByteArray(pngData,pos, 6 + imageDataSize + idatChunkCount * 5);
			pos = writeIntToByteArray(pngData,pos, 0x49444154);
			pngData[pos++] = (byte) 0x78;
			pngData[pos++] = (byte) 0xda;
			for (int i = 0, last; i < imageDataSize; i += idatChunkDataSize) {
				last = imageDataSize - i;
				if (last > idatChunkDataSize)
					last = idatChunkDataSize;
				// Stored block header. BFINAL is set only on the last block and BTYPE is 00
				// (uncompressed). Then come LEN and its one's complement NLEN, both little-endian.
				pngData[pos++] = (byte) (i + last == imageDataSize ? 0x01 : 0x00);
				pngData[pos++] = (byte) (last);
				pngData[pos++] = (byte) (last >> 8);
				pngData[pos++] = (byte) (~last);
				pngData[pos++] = (byte) (~last >> 8);
				// Each row gets filter byte 0 (none) before its packed bytes, because imageData
				// holds rows without filter bytes.
				for (int j = i / (scanline + 1); j < (i + last) / (scanline + 1); j++) {
					pngData[pos++] = (byte) 0;
					System.arraycopy(imageData, j * scanline, pngData, pos, scanline);
					pos += scanline;
				}
			}
			// Adler-32 covers only the block payloads. The span starts after the first block
			// header, and pngCalcAdler skips the 5 header bytes after every idatChunkDataSize
			// payload bytes.
			pos = writeIntToByteArray(pngData,pos, pngCalcAdler(pngData, pos, imageDataSize + 5 * ((imageDataSize - 1) / idatChunkDataSize), idatChunkDataSize));
			// 15 = IDAT type 4 + zlib header 2 + first block header 5 + Adler 4.
			pos = writeIntToByteArray(pngData,pos, pngCalcCrc(pngData, pos, 15 + imageDataSize + 5 * ((imageDataSize - 1) / idatChunkDataSize)));
		}

		pos = writeIntToByteArray(pngData,pos, 0);
		pos = writeIntToByteArray(pngData,pos, 0x49454e44);
		// Fixed CRC of the empty IEND chunk.
		pos = writeIntToByteArray(pngData,pos, 0xae426082);

		return pngData;
	}

	public Image pngCreateImage(int width, int height, byte[] argbData) {
		byte[] pngData = pngCreateByteArray(width, height, argbData);
		Image pngImg = Image.createImage(pngData, 0, pngData.length);
		boolean alphaUsed = false;
		// argbData holds A, R, G, B per palette entry, so every fourth byte is an alpha. Only
		// fully opaque palettes are copied into a mutable image, since MIDP mutable images hold no
		// transparency.
		for (int i = 0; i < argbData.length; i += 4) {
			if (argbData[i] != (byte) 0xff) {
				alphaUsed = true;
				break;
			}
		}
		if (!alphaUsed)
			return pngMakeMutable(pngImg);
		return pngImg;
	}

	public Image pngCreateImage(int width, int height, int bpp, byte[] argbData, byte[] imageData, boolean raw) {
		byte[] pngData = pngCreateByteArray(width, height, bpp, argbData, imageData, raw);
		Image pngImg = Image.createImage(pngData, 0, pngData.length);
		boolean alphaUsed = false;
		for (int i = 0; i < argbData.length; i += 4) {
			if (argbData[i] != (byte) 0xff) {
				alphaUsed = true;
				break;
			}
		}
		if (!alphaUsed)
			return pngMakeMutable(pngImg);
		return pngImg;
	}

	public static int pngCalcAdler(byte[] data, int dataPos, int size, int idatChunkDataSize) {
		int a = 1, b = 0;
		int j = idatChunkDataSize;
		// Sums the size bytes that end just before dataPos, i.e. the bytes just written.
		for (int i = dataPos - size; i < dataPos; i++) {
			a = (a + (data[i] & 0xff)) % 65521;
			b = (b + a) % 65521;
			// The span must begin on a payload byte for these skips to land on headers.
			if (--j == 0) {
				i += 5;
				j = idatChunkDataSize;
			}
		}
		return (b << 16) + a;
	}

	public static int pngCalcCrc(byte[] data, int dataPos, int size) {
		// Standard CRC-32 with the reflected polynomial 0xEDB88320, as PNG uses.
		int crc = 0xffffffff;
		if (crc_table == null)
			pngCalcCrcTable();
		for (int i = dataPos - size; i < dataPos; i++)
			crc = crc_table[(crc ^ data[i]) & 0xff] ^ (crc >>> 8);
		return crc ^ 0xffffffff;
	}

	public static void pngCalcCrcTable() {
		crc_table = new int[256];
		for (int n = 0; n < 256; n++) {
			int c = n;
			for (int k = 0; k < 8; k++) {
				if ((c & 1) == 1) {
					c = 0xedb88320 ^ (c >>> 1);
				} else {
					c = (c >>> 1);
				}
			}
			crc_table[n] = c;
		}
	}

	public static Image pngMakeMutable(Image src) {
		Image mutableImg = Image.createImage(src.getWidth(), src.getHeight());
		Graphics g = mutableImg.getGraphics();
		g.drawImage(src, 0, 0, Graphics.TOP | Graphics.LEFT);
		return mutableImg;
	}

	public byte[] decodeImage(byte[] data, int dataPositionOffset, int width, int height) {
		int dataPosition = dataPositionOffset + 0;
		int imageSize = width * height << 2;
		// A non-zero flag byte means width*height ARGB pixels follow; otherwise the result stays
		// all zero.
		boolean stored = data[dataPosition++] != 0;
		byte[] imageData = new byte[imageSize];
		if (stored) {
			System.arraycopy(data, dataPosition, imageData, 0, imageData.length);
		}
		return imageData;
	}

	public byte[] decodeImage(byte[] data, int dataPositionOffset, int width, int height, int previousIndexCount) {
		int origBpp = 8;
		// Bits per index follow the palette size: up to 2 colours → 1, 4 → 2, 16 → 4, otherwise 8.
		if (previousIndexCount <= 2)
			origBpp = 1;
		else if (previousIndexCount <= 4)
			origBpp = 2;
		else if (previousIndexCount <= 16)
			origBpp = 4;
		byte[] imageData = new byte[width * height];
		int dataPosition = dataPositionOffset;
		// Flag byte 0 means run-length encoded; anything else means packed indices.
		boolean compressed = data[dataPosition++] == 0;
		if (compressed) {
			for (int i = 0, a, c; i < imageData.length;) {
				if (origBpp == 8) {
					a = data[dataPosition++] & 0xff;
					c = (data[dataPosition++] & 0xff) + 1;
				} else {
					// The index sits in the top origBpp bits and the run length minus one in the
					// rest. E.g. at 4 bpp, 0x3A is index 3 repeated 11 times.
					a = (data[dataPosition] & 0xff) >> (8 - origBpp);
					c = ((data[dataPosition++] & (((1 << (8 - origBpp)) - 1))) & 0xff) + 1;
				}
				for (int j = 0; j < c; j++)
					imageData[i++] = (byte) a;
			}
		} else {
			int a = (1 << origBpp) - 1;
			for (int i = dataPosition, x = 0; i < dataPosition + ((imageData.length * origBpp + 7) >> 3); i++) {
				// Indices fill each byte starting from the lowest bits.
				for (int j = 0; j < 8; j += origBpp)
					if (x < imageData.length)
						imageData[x++] = (byte) ((data[i] >> j) & a);
					else
						break;
			}
		}
		return imageData;
	}

	public Image getImage(int data_index_resource, int data_index_resource_default, int entry) {
		return getImage(data_index_resource, data_index_resource_default, data_index_resource_default, entry);
	}

	public Image getImage(int data_index_resource, int data_index_resource_default, int data_index_resource_default_alt, int entry) {
		// The entry index becomes a bit mask here. The slot is freed right after, so every call
		// decodes again, while the returned Image stays usable.
		int i = loadImageID(data_index_resource, data_index_resource_default, data_index_resource_default_alt, 1 << entry, false);
		Image img = cache_images[i][entry];
		unloadImageID(i);
		return img;
	}

	public Image getImage(int data_index_resource) {
		return getImage(data_index_resource, -1, -1, 0);
	}

	public int loadImageID(int data_index_resource, int data_index_resource_default, int entry, boolean is_map) {
		return loadImageID(data_index_resource, data_index_resource_default, data_index_resource_default, entry, is_map);
	}

	public int loadImageID(int data_index_resource, int data_index_resource_default, int data_index_resource_default_alt, int entry, boolean is_map) {
		int i = -1;
		// -1 picks the resource right after the image as its palette.
		if (data_index_resource_default == -1)
			data_index_resource_default = data_index_resource + 1;
		if (data_index_resource_default_alt == -1)
			data_index_resource_default_alt = data_index_resource + 1;
		// Slots are keyed by image resource plus both palette resources, so one image with
		// different palettes fills different slots. The alt index must stay below 65536 or it
		// overlaps the palette bits.
		int sourceKey = (data_index_resource_default << 16) | data_index_resource_default_alt;
		for (int j = 0; j < IMAGES_MAX; j++) {
			// A slot is occupied only while its image array is non-null. unloadImageID clears the
			// array but leaves the ids and dimensions behind.
			if (cache_images[j] != null && cache_source_ids[(j << 1) + 0] == data_index_resource && cache_source_ids[(j << 1) + 1] == sourceKey) {
				return j;
			}
		}
		if (i == -1) {
			for (int j = 0; j < IMAGES_MAX; j++) {
				if (cache_images[j] == null) {
					i = j;
					cache_source_ids[(i << 1) + 0] = data_index_resource;
					cache_source_ids[(i << 1) + 1] = sourceKey;
					cache_cell_saved_separately[i] = is_map;
					j = IMAGES_MAX;

				}
			}
		}
		byte[] data = getResourceByteArray(data_index_resource);
		if (data != null) {
			int dataPos = 0;
			int flags = 0;
			// A resource starting with the PNG signature has no header and is treated as flags 0.
			if (data[0] == (byte) 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
				flags = 0;
			} else {
				flags = data[dataPos++];
			}
			if (flags != 0) {
				cache_dimensions[(i << 1) + 0] = readShortFromByteArray(data, dataPos);
				cache_dimensions[(i << 1) + 1] = readShortFromByteArray(data, dataPos + 2);
				dataPos += 4;
			}

			// Bit 0x80 means a cell table follows: columns, rows, then 8 bytes per cell (x, y, w,
			// h as shorts). The copy keeps the 4-byte header, so cell c starts at offset 4 + c*8.
			if ((flags & 0x80) != 0) {
				int cell_size = readShortFromByteArray(data, dataPos);
				dataPos += 2;
				int al = readShortFromByteArray(data, dataPos);
				dataPos += 2;
				cache_cell_info[i] = new byte[4 + cell_size * al * 8];
				System.arraycopy(data, dataPos - 4, cache_cell_info[i], 0, cache_cell_info[i].length);
				dataPos += cache_cell_info[i].length - 4;
			}
			// The low two bits select the pixel format. 0 means platform-decoded image data. 1
			// means an indexed zlib stream used unchanged as IDAT. Anything else means the indices
			// read by decodeImage.
			if ((flags & 3) == 0) {
				cache_images[i] = new Image[1];
				try {
					cache_images[i][0] = Image.createImage(data, dataPos, data.length - dataPos);
					// The real size replaces any header dimensions. If decoding throws, the entry
					// stays null.
					cache_dimensions[(i << 1) + 0] = cache_images[i][0].getWidth();
					cache_dimensions[(i << 1) + 1] = cache_images[i][0].getHeight();
				} catch (Exception e) {
				}
			} else {
				byte[] palette = getResourceByteArray(data_index_resource_default);
				// The alt palette overwrites the base palette's leading bytes, up to the shorter
				// length.
				if (palette != null && data_index_resource_default_alt != data_index_resource_default) {
					byte[] paletteAlt = getResourceByteArray(data_index_resource_default_alt);
					int colorCount = paletteAlt.length < palette.length ? paletteAlt.length : palette.length;
					for (int p = 0; p < colorCount; p++) {
						palette[p] = paletteAlt[p];
					}
				}

				if ((flags & 3) == 1) {
					cache_images[i] = new Image[1];
					byte[] newimagedata = new byte[data.length - dataPos];
					System.arraycopy(data, dataPos, newimagedata, 0, newimagedata.length);
					cache_images[i][0] = pngCreateImage(cache_dimensions[(i << 1) + 0], cache_dimensions[(i << 1) + 1], 8, palette, newimagedata, true);
				} else if (palette != null) {
					loadImage(i, decodeImage(data, dataPos, cache_dimensions[(i << 1) + 0], cache_dimensions[(i << 1) + 1], palette.length >> 2), palette, cache_dimensions[(i << 1) + 0], cache_dimensions[(i << 1) + 1], entry, is_map);
				}
			}
		}
		return i;
	}

	public void drawImageID(Graphics g, int imgID, int cell, int transform, int vx, int vy, int anchor) {
		int gw = getImageDimension(imgID, cell, transform, 4);
		int gh = getImageDimension(imgID, cell, transform, 5);

		if ((anchor & Graphics.HCENTER) != 0) {
			vx -= (gw >> 1);
		} else if ((anchor & Graphics.RIGHT) != 0) {
			vx -= gw;
		}

		if ((anchor & Graphics.VCENTER) != 0) {
			vy -= (gh >> 1);
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			vy -= gh;
		}
		// Adds the trimmed cell's offset within its grid cell, so the cell lands where it sat
		// before trimming.
		if (cache_cell_info[imgID] != null) {
			vx += getImageDimension(imgID, cell, transform, 8) % gw;
			vy += getImageDimension(imgID, cell, transform, 9) % gh;
		}
		drawImageCell(g, imgID, cell, transform, vx, vy);
	}

	public void drawImageIDNoTransform(Graphics g, int imgID, int cell, int vx, int vy, int anchor) {
		int al = 1;
		int cell_size = 1;
		if (cache_cell_info[imgID] != null) {
			cell_size = readShortFromByteArray(cache_cell_info[imgID], 0);
			al = readShortFromByteArray(cache_cell_info[imgID], 2);
		}
		int gw = (cache_dimensions[(imgID << 1) + 0]) / cell_size;
		int gh = (cache_dimensions[(imgID << 1) + 1]) / al;

		if ((anchor & Graphics.HCENTER) != 0) {
			vx -= (gw >> 1);
		} else if ((anchor & Graphics.RIGHT) != 0) {
			vx -= gw;
		}

		if ((anchor & Graphics.VCENTER) != 0) {
			vy -= (gh >> 1);
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			vy -= gh;
		}
		if (cache_cell_info[imgID] != null) {
			vx += readShortFromByteArray(cache_cell_info[imgID], 4 + cell * 8) % gw;
			vy += readShortFromByteArray(cache_cell_info[imgID], 4 + 2 + cell * 8) % gh;
		}
		drawImageCell(g, imgID, cell, 0, vx, vy);
	}

	public void unloadImageID(int id) {
		cache_images[id] = null;
		cache_cell_info[id] = null;
	}

	public int getImageDimension(int index, int cell, int transform, int flag) {

		switch (flag) {
			case 0:
			case 1: {
				// Odd transforms are quarter turns, so width and height swap.
				return cache_dimensions[(index << 1) + (((flag + transform) & 1) ^ 0)];
			}
			case 2:
			case 3: {
				if (cache_cell_info[index] != null) {
					return readShortFromByteArray(cache_cell_info[index], 2 * (flag & 1));
				}
				return 1;
			}
			default: {
				int cs = 1;
				int al = 1;
				if (cache_cell_info[index] != null) {
					cs = readShortFromByteArray(cache_cell_info[index], 0);
					al = readShortFromByteArray(cache_cell_info[index], 2);
				}

				switch (flag) {
					case 4:
					case 5: {
						if (((flag + transform) & 1) == 0)
							return cache_dimensions[(index << 1) + 0] / cs;
						return cache_dimensions[(index << 1) + 1] / al;
					}
					case 6:
					case 7: {
						if (cache_cell_info[index] != null) {
							return readShortFromByteArray(cache_cell_info[index], 8 + cell * 8 + 2 * ((flag + transform) & 1));
						}
						return cache_dimensions[(index << 1) + (((flag + transform) & 1) ^ 0)];
					}
					case 8:
					case 9: {

						if (cache_cell_info[index] != null) {

							// Picks which margin of the cell within the whole image becomes the
							// left (flag 8) or top (flag 9) offset after rotation: 0 top, 1 left,
							// 2 bottom, 3 right. E.g. transform 1 (90° clockwise) with flag 8
							// gives section 2, so the bottom margin becomes the left offset.
							int section = (transform - (flag & 1) + 1) & 3;
							// Mirroring swaps the left and right margins, which only changes the
							// horizontal offset.
							if (flag == 8 && transform > 3) {
								section = (section + 2) & 3;
							}
							if (section == 0) {
								return readShortFromByteArray(cache_cell_info[index], 6 + cell * 8);
							} else if (section == 1) {
								return readShortFromByteArray(cache_cell_info[index], 4 + cell * 8);
							} else if (section == 2) {
								return cache_dimensions[(index << 1) + 1] - readShortFromByteArray(cache_cell_info[index], 6 + cell * 8) - readShortFromByteArray(cache_cell_info[index], 8 + 2 + cell * 8);
							} else {
								return cache_dimensions[(index << 1) + 0] - readShortFromByteArray(cache_cell_info[index], 4 + cell * 8) - readShortFromByteArray(cache_cell_info[index], 8 + cell * 8);
							}
						}
						return 0;
					}
				}
				return -1;
			}
		}
	}

	public void loadImage(int index, byte[] data, int width, int height, int colors, boolean mapImageData) {
		if (mapImageData) {
			int cx = getImageDimension(index, 0, 0, 2);
			int cy = getImageDimension(index, 0, 0, 3);
			int n = (cx * cy);
			cache_images[index] = new Image[n];

			for (int cell = 0; cell < n; cell++) {
				int w = getImageDimension(index, cell, 0, 6);
				int h = getImageDimension(index, cell, 0, 7);
				// Zero-width cells get no image, and their entry stays null.
				if (w == 0)
					continue;

				int o = getImageDimension(index, cell, 0, 8);
				int l = getImageDimension(index, cell, 0, 9);

				byte[] blitData = new byte[w * h << 2];
				for (int row = 0; row < h; row++) {
					// Addition binds before the shift, so the source offset is ((l + row) * width
					// + o) * 4 bytes.
					System.arraycopy(data, (l + row) * width + o << 2, blitData, row * ((w) << 2), (w) << 2);
				}
				cache_images[index][cell] = pngCreateImage(w, h, blitData);
			}
		} else {
			cache_images[index] = new Image[1];
			cache_images[index][0] = pngCreateImage(width, height, data);

		}
	}

	public void loadImage(int index, byte[] data, byte[] palette, int width, int height, int colors, boolean mapImageData) {
		if (mapImageData) {
			int cx = getImageDimension(index, 0, 0, 2);
			int cy = getImageDimension(index, 0, 0, 3);
			int n = (cx * cy);
			cache_images[index] = new Image[n];

			for (int cell = 0; cell < n; cell++) {
				int w = getImageDimension(index, cell, 0, 6);
				int h = getImageDimension(index, cell, 0, 7);
				if (w == 0)
					continue;

				int o = getImageDimension(index, cell, 0, 8);
				int l = getImageDimension(index, cell, 0, 9);

				byte[] blitData = new byte[w * h];
				for (int row = 0; row < h; row++) {
					System.arraycopy(data, (l + row) * width + o, blitData, row * (w), w);
				}
				cache_images[index][cell] = pngCreateImage(w, h, 8, palette, blitData, false);
			}
		} else {
			cache_images[index] = new Image[1];
			cache_images[index][0] = pngCreateImage(width, height, 8, palette, data, false);
		}
	}

	public static short[] transforms;

	public void drawImageCell(Graphics g, int index, int cell, int transform, int x, int y) {

		if (transforms == null) {
			// Maps this class's transform numbering onto the Sprite TRANS_* constants. Bits 0–1
			// count clockwise quarter turns and bit 2 mirrors. Callers must pass 0–7.
			transforms = new short[] { 0, 5, 3, 6, 2, 4, 1, 7 };
		}
		transform = transforms[transform];
		// Map images keep each cell as its own Image; other images draw a region of the single
		// sheet.
		if (!cache_cell_saved_separately[index]) {
			g.drawRegion(cache_images[index][0], getImageDimension(index, cell, 0, 8), getImageDimension(index, cell, 0, 9), getImageDimension(index, cell, 0, 6), getImageDimension(index, cell, 0, 7), transform, x, y, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawRegion(cache_images[index][cell], 0, 0, getImageDimension(index, cell, 0, 6), getImageDimension(index, cell, 0, 7), transform, x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	public Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		return Image.createRGBImage(rgb, width, height, processAlpha);
	}

}
