/*
 * Decodes a GIF stream into a list of full-screen bitmaps with per-frame delays. read resets
 * state, parses the header and global color table, then walks the content blocks. A graphic
 * control extension sets disposal, transparency and delay for the next image. Each image block is
 * LZW-decoded into pixels, drawn over the earlier frame by composeFrame, and stored. All decoding
 * state lives in fields shared between these steps, and status records the first error, which
 * stops the block loop.
 */
package com.lannedor.util;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.Vector;

public class GifFrameSource {
	/**
	 * Holds STATUS_OK, STATUS_FORMAT_ERROR or STATUS_OPEN_ERROR. A step that fails sets it, and
	 * later steps check hasError before continuing.
	 */
	protected int status;

	protected InputStream input;
	protected int width;
	protected int height;

	protected boolean hasGlobalColorTable;
	protected int globalColorTableSize;
	protected int[] globalColorTable;
	protected int[] localColorTable;
	protected int[] activeColorTable;
	protected int bgIndex;
	protected int bgColor;
	protected int bgColorSav;
	protected int pixelAspectRatio;
	protected Bitmap previousFrame;

	protected boolean hasLocalColorTable;
	protected boolean interlace;
	protected int localColorTableSize;
	protected int image_x_pos;
	protected int image_y_pos;
	protected int imageWidth;
	protected int imageHeight;
	protected int lastImageX;
	protected int lastImageY;
	protected int lastImageWidth;
	protected int lastImageHeight;
	protected Bitmap currentFrame;

	protected Vector<GifFrame> frames;
	protected int frameCount;
	/**
	 * Stays 1 unless a NETSCAPE2.0 application extension supplies a loop count.
	 */
	protected int loopCount = 1;

	/**
	 * Holds the current data sub-block. Its size comes from one byte, so at most 255 bytes are
	 * read into it.
	 */
	protected byte[] block = new byte[256];
	protected int blockSize = 0;

	protected int dispose = 0;
	protected int lastDispose = 0;

	protected boolean hasTransparentBgColor = false;

	protected int delay = 0;
	protected int BgColorIndex;

	/**
	 * These are the LZW tables. prefix and suffix describe each code as an earlier code plus one
	 * byte, pixelStack collects a code's bytes in reverse, and pixels holds one color index per
	 * image pixel.
	 */
	protected short[] prefix;
	protected byte[] suffix;
	protected byte[] pixelStack;
	protected byte[] pixels;

	public GifFrameSource() {
	}

	/**
	 * An out-of-range n returns -1 and also leaves -1 in the delay field.
	 */
	public int getDelay(int n) {
		delay = -1;
		if ((n >= 0) && (n < frameCount)) {
			delay = frames.elementAt(n).delay;
		}
		return delay;
	}

	public int getFrameCount() {
		return frameCount;
	}

	public int getLoopCount() {
		return loopCount;
	}

	/**
	 * Builds the full logical-screen image for the current frame. It starts from a base chosen by
	 * the previous image's disposal method, then paints the new sub-image on top at its offset.
	 */
	protected void composeFrame() {
		int[] dest = new int[width * height];
		// Disposal 1 keeps the previous frame as the base. Disposal 2 also clears the previous
		// image's rectangle to the saved background color, or to 0 when transparency was on.
		// Disposal 3 rolls back to the frame before the previous one; for example, while composing
		// frame index 3, it uses frame 1. With lastDispose 0 the frame starts fully transparent.
		if (lastDispose > 0) {
			if (lastDispose == 3) {
				int n = frameCount - 2;
				if (n > 0)
					previousFrame = getFrame(n - 1);
				else
					previousFrame = null;
			}
			if (previousFrame != null) {
				previousFrame.getPixels(dest, 0, width, 0, 0, width, height);
				if (lastDispose == 2) {
					int c = 0;
					if (!hasTransparentBgColor)
						c = bgColorSav;
					// Clearing is clipped at the right and bottom edges, so a rectangle reaching
					// past the screen stays inside dest.
					int right = Math.min(lastImageX + lastImageWidth, width);
					for (int i = 0; i < lastImageHeight; i++) {
						int line = i + lastImageY;
						if (line >= height)
							break;
						int n1 = line * width + lastImageX;
						int n2 = line * width + right;
						for (int k = n1; k < n2; k++)
							dest[k] = c;
					}
				}
			}
		}

		// Interlaced images store rows in four passes: every 8th row from 0, every 8th from 4,
		// every 4th from 2, then every 2nd from 1. For example, a 10-row image fills rows 0, 8, 4,
		// 2, 6, 1, 3, 5, 7, 9 in that order.
		int pass = 1;
		int inc = 8;
		int iline = 0;
		for (int i = 0; i < imageHeight; i++) {
			int line = i;
			if (interlace) {
				if (iline >= imageHeight) {
					pass++;
					switch (pass) {
					case 2:
						iline = 4;
						break;
					case 3:
						iline = 2;
						inc = 4;
						break;
					case 4:
						iline = 1;
						inc = 2;
						break;
					default:
						break;
					}
				}
				line = iline;
				iline += inc;
			}
			line += image_y_pos;
			if (line < height) {
				int k = line * width;
				int dx = k + image_x_pos;
				int dlim = dx + imageWidth;
				// Rows are clipped at the screen's right edge. sx restarts at i * imageWidth for
				// each row, so clipping one row does not misalign the next.
				if ((k + width) < dlim)
					dlim = k + width;
				int sx = i * imageWidth;
				while (dx < dlim) {
					int index = ((int) pixels[sx++]) & 0xff;
					int c = activeColorTable[index];
					// Table colors carry full alpha, so only a zeroed entry is 0. The transparent
					// index and unfilled table slots therefore leave the base pixel showing.
					if (c != 0)
						dest[dx] = c;
					dx++;
				}
			}
		}
		// ARGB_4444 keeps 4 bits per channel, using half the memory of ARGB_8888 at lower color
		// precision.
		currentFrame = Bitmap.createBitmap(dest, width, height, Bitmap.Config.ARGB_4444);
	}

	/**
	 * Returns null when nothing was decoded. Otherwise n wraps; for example, with 3 frames,
	 * getFrame(4) returns frame 1.
	 */
	public Bitmap getFrame(int n) {
		Bitmap im = null;
		if (frameCount > 0) {
			n = n % frameCount;
			im = frames.elementAt(n).image;
		}
		return im;
	}

	public int read(InputStream is) {
		init();
		if (is != null) {
			input = is;
			readHeader();
			if (!hasError()) {
				readContents();
				if (frameCount < 0) {
					status = STATUS_FORMAT_ERROR;
				}
			}
		} else {
			status = STATUS_OPEN_ERROR;
		}
		
		// The stream is closed before returning, and any exception from closing is ignored.
		try {is.close();} catch (Exception e) {}
		return status;
	}

	/**
	 * LZW-decodes the image's sub-blocks into one color index per pixel. Codes start data_size + 1
	 * bits wide, grow by one bit when the next free code fills the current width, and stop at 4096
	 * table entries. A clear code resets the table.
	 */
	protected void decodeImageData() {
		int NullCode = -1;
		int npix = imageWidth * imageHeight;
		int available;
		int clear;
		int code_mask;
		int code_size;
		int end_of_information;
		int in_code;
		int old_code;
		int bits;
		int code;
		int count;
		int i;
		int datum;
		int data_size;
		int first;
		int top;
		int bi;
		int pi;

		// Buffers are reused between frames and only ever grown. Stale bytes past npix are left in
		// place, and composeFrame reads no further than npix.
		if ((pixels == null) || (pixels.length < npix)) {
			pixels = new byte[npix]; // allocate new pixel array
		}
		if (prefix == null)
			prefix = new short[MaxStackSize];
		if (suffix == null)
			suffix = new byte[MaxStackSize];
		if (pixelStack == null)
			pixelStack = new byte[MaxStackSize + 1];

		data_size = readByte();
		// A minimum code size above 11 would put the clear code at 4096 or more, outside the
		// 4096-entry tables.
		if (data_size < 0 || data_size > 11) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		// For example, with data_size 2, clear is 4, end-of-information is 5, the first free code
		// is 6, and codes start 3 bits wide.
		clear = 1 << data_size;
		end_of_information = clear + 1;
		available = clear + 2;
		old_code = NullCode;
		code_size = data_size + 1;
		code_mask = (1 << code_size) - 1;
		for (code = 0; code < clear; code++) {
			prefix[code] = 0;
			suffix[code] = (byte) code;
		}
		datum = bits = count = first = top = pi = bi = 0;
		for (i = 0; i < npix;) {
			// The stack holds the bytes of the last code in reverse order. A new code is read only
			// after the stack empties, and each outer iteration emits one pixel.
			if (top == 0) {
				if (bits < code_size) {
					if (count == 0) {
						count = readBlock();
						if (count <= 0) {
							break;
						}
						bi = 0;
					}
					// New bytes enter above the bits already held, and codes are taken from the
					// low end, so codes are read least-significant bit first.
					datum += (((int) block[bi]) & 0xff) << bits;
					bits += 8;
					bi++;
					count--;
					continue;
				}
				code = datum & code_mask;
				datum >>= code_size;
				bits -= code_size;
				// A code beyond the next free slot cannot be expanded, and end-of-information ends
				// the image. Both stop decoding, and the pixels left over are cleared below.
				if ((code > available) || (code == end_of_information)) {
					break;
				}
				if (code == clear) {
					code_size = data_size + 1;
					code_mask = (1 << code_size) - 1;
					available = clear + 2;
					old_code = NullCode;
					continue;
				}
				if (old_code == NullCode) {
					pixelStack[top++] = suffix[code];
					old_code = code;
					first = code;
					continue;
				}
				in_code = code;
				// The code being defined at this moment expands to the previous code's string plus
				// that string's first byte.
				if (code == available) {
					pixelStack[top++] = (byte) first;
					code = old_code;
				}
				while (code > clear) {
					pixelStack[top++] = suffix[code];
					code = prefix[code];
				}
				first = ((int) suffix[code]) & 0xff;
				// Once the table is full, no entry is added and decoding stops.
				if (available >= MaxStackSize) {
					break;
				}
				pixelStack[top++] = (byte) first;
				prefix[available] = (short) old_code;
				suffix[available] = (byte) first;
				available++;
				// When the new count fills the current width, codes widen by one bit. For example,
				// with 3-bit codes, available reaching 8 turns code_mask from 7 into 15, giving
				// 4-bit codes.
				if (((available & code_mask) == 0) && (available < MaxStackSize)) {
					code_size++;
					code_mask += available;
				}
				old_code = in_code;
			}
			top--;
			pixels[pi++] = pixelStack[top];
			i++;
		}
		for (i = pi; i < npix; i++) {
			pixels[i] = 0; // clear missing pixels
		}
	}

	protected boolean hasError() {
		return status != STATUS_OK;
	}

	protected void init() {
		status = STATUS_OK;
		frameCount = 0;
		frames = new Vector<GifFrame>();
		globalColorTable = null;
		localColorTable = null;
	}

	protected int readByte() {
		int curByte = 0;
		try {
			curByte = input.read();
		} catch (Exception e) {
			status = STATUS_FORMAT_ERROR;
		}
		return curByte;
	}

	/**
	 * Reads one sub-block: a size byte, then that many bytes into block. It loops because read may
	 * return fewer bytes than asked for. A size of 0, or -1 at end of stream, returns 0. A short
	 * read sets a format error but still returns the count obtained.
	 */
	protected int readBlock() {
		blockSize = readByte();
		int n = 0;
		if (blockSize > 0) {
			try {
				int count = 0;
				while (n < blockSize) {
					count = input.read(block, n, blockSize - n);
					if (count == -1) {
						break;
					}
					n += count;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (n < blockSize) {
				status = STATUS_FORMAT_ERROR;
			}
		}
		return n;
	}

	/**
	 * Turns ncolors RGB triples into opaque ARGB ints. If the stream ends early, it returns null
	 * and sets a format error.
	 */
	protected int[] readColorTable(int ncolors) {
		int nbytes = 3 * ncolors;
		int[] tab = null;
		byte[] c = new byte[nbytes];
		int n = 0;
		try {
			// Reads repeat until the whole table arrives. Fewer bytes at end of stream flags a
			// format error.
			int count = 0;
			while (n < nbytes) {
				count = input.read(c, n, nbytes - n);
				if (count == -1) {
					break;
				}
				n += count;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (n < nbytes) {
			status = STATUS_FORMAT_ERROR;
		} else {
			tab = new int[256]; // max size to avoid bounds checks
			int i = 0;
			int j = 0;
			while (i < ncolors) {
				int r = ((int) c[j++]) & 0xff;
				int g = ((int) c[j++]) & 0xff;
				int b = ((int) c[j++]) & 0xff;
				tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		return tab;
	}

	/**
	 * Dispatches on each block's introducer byte until the terminator or an error. Any unknown
	 * introducer is a format error.
	 */
	protected void readContents() {
		// read GIF file content blocks
		boolean done = false;
		while (!(done || hasError())) {
			int code = readByte();
			switch (code) {

			case 0x2C: // image separator
				readImage();
				break;

			case 0x21: // extension
				code = readByte();
				switch (code) {
				case 0xf9: // graphics control extension
					readGraphicControl();
					break;

				case 0xff: // application extension
					// The first sub-block holds the 11-byte application identifier, which is
					// compared with NETSCAPE2.0 to find the loop count.
					readBlock();
					String app = "";
					for (int i = 0; i < 11; i++) {
						app += (char) block[i];
					}
					if (app.equals("NETSCAPE2.0")) {
						readNetscapeExt();
					} else
						skipBlocks(); // don't care
					break;

				case 0xfe:// comment extension
					skipBlocks();
					break;

				case 0x01:// plain text extension
					skipBlocks();
					break;

				default: // uninteresting extension
					skipBlocks();
				}
				break;

			case 0x3b: // terminator
				done = true;
				break;

			default:
				status = STATUS_FORMAT_ERROR;
			}
		}
	}

	/**
	 * The values read here apply only to the next image; resetFrame clears them once that image is
	 * stored.
	 */
	protected void readGraphicControl() {
		readByte(); // block size
		int packed = readByte(); // packed fields
		// Disposal comes from bits 2-4 of the packed byte. For example, packed 0x09 gives disposal
		// 2 with transparency on.
		dispose = (packed & 0x1c) >> 2; // disposal method
		if (dispose == 0) {
			dispose = 1; // elect to keep old image if discretionary
		}
		hasTransparentBgColor = (packed & 1) != 0;
		// The stream gives hundredths of a second, so a stored 10 becomes 100 ms.
		delay = readShort() * 10; // delay in milliseconds
		BgColorIndex = readByte(); // transparent color index
		readByte(); // block terminator
	}

	protected void readHeader() {
		String id = "";
		for (int i = 0; i < 6; i++) {
			id += (char) readByte();
		}
		if (!id.startsWith("GIF")) {
			status = STATUS_FORMAT_ERROR;
			return;
		}

		readLogicalScreen();
		if (hasGlobalColorTable && !hasError()) {
			globalColorTable = readColorTable(globalColorTableSize);
			// bgColor is set only when the index falls inside the table.
			if (globalColorTable != null && bgIndex >= 0 && bgIndex < globalColorTable.length)
				bgColor = globalColorTable[bgIndex];
		}
	}

	/**
	 * Reads an image descriptor, picks the color table, decodes the pixels, composes and stores
	 * the frame, then resets per-frame state. The transparent index is zeroed in the active table
	 * only while this frame is composed, and is restored once the frame is stored.
	 */
	protected void readImage() {
		int save = 0;
		image_x_pos = readShort(); // (sub)image position & size
		image_y_pos = readShort();
		imageWidth = readShort();
		imageHeight = readShort();
		if (image_x_pos < 0 || image_y_pos < 0 || imageWidth < 0 || imageHeight < 0
				|| (long) imageWidth * imageHeight > Integer.MAX_VALUE) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		int packed = readByte();
		hasLocalColorTable = (packed & 0x80) != 0; // true if lct present
		// The size is 2 to the power of the low three bits plus one. For example, packed 0x85
		// means a local table of 64 colors.
		localColorTableSize = (int) Math.pow(2, (packed & 0x07) + 1);
		// 3 - sort flag
		// 4-5 - reserved lct size
		interlace = (packed & 0x40) != 0; // true if image is interlaced
		if (hasLocalColorTable) {
			// read table
			localColorTable = readColorTable(localColorTableSize);
			activeColorTable = localColorTable;
		} else {
			activeColorTable = globalColorTable; // make global table active
			// When the background index equals the last transparent index, bgColor becomes 0,
			// which disposal 2 then paints as transparent.
			if (bgIndex == BgColorIndex) {
				bgColor = 0;
			}
		}

		if (activeColorTable == null) {
			status = STATUS_FORMAT_ERROR; // no color table defined
		}

		if (hasError())
			return;

		// An out-of-range transparent index is dropped instead of being used to index the table.
		if (hasTransparentBgColor && (BgColorIndex < 0 || BgColorIndex >= activeColorTable.length)) {
			hasTransparentBgColor = false;
		}

		if (hasTransparentBgColor) { // set transparent color if specified
			save = activeColorTable[BgColorIndex];
			activeColorTable[BgColorIndex] = 0;
		}

		decodeImageData(); // decode pixel data
		skipBlocks();

		if (hasError())
			return;

		frameCount++;

		// create new image to receive frame data
		currentFrame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

		composeFrame();

		frames.addElement(new GifFrame(currentFrame, delay));

		if (hasTransparentBgColor) // restore the transparent color entry
			activeColorTable[BgColorIndex] = save;

		resetFrame();
	}

	protected void readLogicalScreen() {
		width = readShort(); // logical screen size
		height = readShort();
		// Zero or negative sizes, or an area beyond int range, are rejected, because composeFrame
		// allocates width * height ints.
		if (width <= 0 || height <= 0 || (long) width * height > Integer.MAX_VALUE) {
			status = STATUS_FORMAT_ERROR;
		}
		int packed = readByte();
		hasGlobalColorTable = (packed & 0x80) != 0; // 1 : global color table follows
		// The global table holds 2 to the power of the low three bits plus one. For example,
		// packed 0xF7 gives 256 colors.
		globalColorTableSize = 2 << (packed & 7);
		// 2-4 : color resolution
		bgIndex = readByte(); // background color index
		pixelAspectRatio = readByte(); // pixel aspect ratio
	}

	/**
	 * Reads sub-blocks up to the terminator. A sub-block whose first byte is 1 carries a
	 * little-endian 16-bit loop count; for example, the bytes 1, 0x05, 0x00 give 5.
	 */
	protected void readNetscapeExt() {
		do {
			readBlock();
			if (block[0] == 1) {
				int b1 = ((int) block[1]) & 0xff;
				int b2 = ((int) block[2]) & 0xff;
				loopCount = (b2 << 8) | b1;
			}
		} while ((blockSize > 0) && !hasError());
	}

	/**
	 * The value is little-endian, with the first byte as the low half. For example, the bytes
	 * 0x2C, 0x01 give 300.
	 */
	protected int readShort() {
		return readByte() | (readByte() << 8);
	}

	/**
	 * Saves this frame's position, size, disposal and background as the reference for composing
	 * the next frame. It clears the graphic-control values so they do not carry over to an image
	 * without its own control block.
	 */
	protected void resetFrame() {
		lastDispose = dispose;
		lastImageX = image_x_pos;
		lastImageY = image_y_pos;
		lastImageWidth = imageWidth;
		lastImageHeight = imageHeight;
		previousFrame = currentFrame;
		bgColorSav = bgColor;
		dispose = 0;
		hasTransparentBgColor = false;
		delay = 0;
		localColorTable = null;
	}

	/**
	 * Discards sub-blocks up to and including the zero-size terminator, or until an error.
	 */
	protected void skipBlocks() {
		do {
			readBlock();
		} while ((blockSize > 0) && !hasError());
	}

	protected static final int STATUS_OK = 0;
	protected static final int STATUS_FORMAT_ERROR = 1;
	protected static final int STATUS_OPEN_ERROR = 2;
	/**
	 * GIF LZW codes are at most 12 bits, so the tables hold 4096 entries.
	 */
	protected static final int MaxStackSize = 4096;
}
