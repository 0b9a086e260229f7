/*
 * Static helpers: zip extraction for downloaded HTML ads, reading string, long and boolean
 * attributes that may point to string resources, parsing dimension and animation-flag text, and
 * file and stream utilities. None of them keeps state, and most catch their own exceptions and
 * fall back to null, zero, an empty string or a default.
 */
package com.lannedor.admob;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class AdUtils {
	/**
	 * Extracts each entry into the zip file's own folder and returns the extracted regular files
	 * in archive order, leaving directories out of the list. Any exception gives null, even after
	 * some files were written.
	 */
	public static List<File> unzip(File zipFile, int bufferSize) {
		FileInputStream fis = null;
		ZipInputStream zis = null;

		Log.i("AdAcme", "Unzipping...");

		try {
			File folder = zipFile.getParentFile();
			List<File> files = new ArrayList<File>();
			fis = new FileInputStream(zipFile);
			zis = new ZipInputStream(fis);
			byte buffer[] = new byte[bufferSize];

			ZipEntry ze = null;

			while ((ze = zis.getNextEntry()) != null) {
				Log.v("AdAcme", "Unzipping " + ze.getName());

				// An entry whose resolved path leaves the folder, such as "../x", is skipped
				// instead of being written.
				if (!isInsideFolder(folder, new File(folder, ze.getName()))) {
					Log.w("AdAcme", "Skipping entry outside of target folder: " + ze.getName());
					continue;
				}

				if (ze.isDirectory()) {
					createDirectory(ze.getName(), folder);
				} else {
					File outFile = new File(folder, ze.getName());
					File parent = outFile.getParentFile();
					// Parent folders are created here because an archive may list a file before
					// its directory entry, or without one.
					if (parent != null && !parent.isDirectory()) {
						parent.mkdirs();
					}
					FileOutputStream fout = new FileOutputStream(outFile);

					try {
						while ((bufferSize = zis.read(buffer, 0, buffer.length)) != -1) {
							fout.write(buffer, 0, bufferSize);
						}
					} finally {
						fout.close();
					}

					zis.closeEntry();
					files.add(outFile);
				}
			}

			zis.close();
			return files;

		} catch (Exception e) {
			e.printStackTrace();

			if (!TextUtils.isEmpty(e.getMessage())) {
				Log.e("AdAcme", e.getMessage());
			}
		} finally {
			// Closing the zip stream also closes the file stream under it, so fis is closed
			// directly only when the zip stream was never created.
			try {
				if (zis != null) {
					zis.close();
				} else if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Compares canonical paths, which resolve ".." and links. The added separator keeps a sibling
	 * with a longer name from matching: with base /data/ad1, /data/ad10/x is outside while
	 * /data/ad1/x is inside.
	 */
	private static boolean isInsideFolder(File folder, File target) throws IOException {
		String base = (folder != null ? folder : new File(".")).getCanonicalPath();
		String path = target.getCanonicalPath();
		return path.equals(base) || path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	private static void createDirectory(String dir, File folder) {
		File f = new File(folder, dir);
		if (!f.isDirectory()) {
			f.mkdirs();
		}
	}

	public static String getStringAttribute(Context context, AttributeSet attrs, String namespace, String name) {
		String attr = attrs.getAttributeValue(namespace, name);
		if (attr != null && attr.startsWith("@string/")) {
			String stringKey = attr.substring("@string/".length());
			String packageName = context.getPackageName();
			TypedValue value = new TypedValue();
			try {
				context.getResources().getValue(packageName + ":string/" + stringKey, value, true);
			} catch (Resources.NotFoundException e) {
				throw new IllegalArgumentException("Could not find resource for " + name + ": " + attr);
			}

			if (value.string != null) {
				attr = value.string.toString();
			} else {
				throw new IllegalArgumentException("Resource " + name + " was not a string: " + value);
			}
		}

		return attr;
	}

	/**
	 * Falls back to defaultValue when the attribute is absent, empty or not a valid long such as
	 * "12abc"; resource errors from getStringAttribute still propagate.
	 */
	public static long getLongAttribute(Context context, AttributeSet attrs, String namespace, String name,
			long defaultValue) {
		String strValue = getStringAttribute(context, attrs, namespace, name);
		long value = defaultValue;

		if (!TextUtils.isEmpty(strValue)) {
			try {
				value = Long.parseLong(strValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return value;
	}

	/**
	 * Boolean.parseBoolean never throws, so any non-empty text other than "true" in any case gives
	 * false, not defaultValue.
	 */
	public static boolean getBooleanAttribute(Context context, AttributeSet attrs, String namespace, String name,
			boolean defaultValue) {
		String strValue = getStringAttribute(context, attrs, namespace, name);
		boolean value = defaultValue;

		if (!TextUtils.isEmpty(strValue)) {
			try {
				value = Boolean.parseBoolean(strValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return value;
	}

	public static float dpToPx(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * Takes the first unit found in the order px, sp, dp, dip and parses the text before it as a
	 * float; with no unit the number counts as pixels. For example, "16dp" becomes 16 times the
	 * display density, truncated to int, and unparseable text returns 0.
	 */
	public static int parseDimension(Context context, String value) {
		String[] verbs = new String[] { "px", "sp", "dp", "dip" };
		String verb = "";
		int n = -1;

		for (int i = 0; i < verbs.length; ++i) {
			n = value.indexOf(verbs[i]);
			if (n >= 0) {
				verb = verbs[i];
				break;
			}
		}

		try {
			String val = n >= 0 ? value.substring(0, n) : value;
			float f = Float.parseFloat(val);

			if (verb.equalsIgnoreCase("dp") || verb.equalsIgnoreCase("dip")) {
				return (int) dpToPx(context, f);
			} else if (verb.equalsIgnoreCase("sp")) {
				return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, f,
						context.getResources().getDisplayMetrics());
			} else {
				return (int) f;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Splits on '|' and maps each trimmed, lower-cased name to 1, 2, 4 or 8, dropping unknown
	 * names. "FadeIn | downOut" gives [1, 8], while null or empty input gives null instead of an
	 * empty list.
	 */
	public static List<Integer> parseAnimationFlags(String flags) {
		List<Integer> result = null;

		if (!TextUtils.isEmpty(flags)) {
			String[] parts = flags.split("\\|");
			if (parts != null && parts.length != 0) {
				result = new ArrayList<Integer>();

				for (int i = 0; i < parts.length; ++i) {
					String nick = parts[i].trim().toLowerCase();

					if (nick.equals("fadein"))
						result.add(1);
					else if (nick.equals("downin"))
						result.add(2);
					else if (nick.equals("fadeout"))
						result.add(4);
					else if (nick.equals("downout"))
						result.add(8);
				}
			}
		}

		return result;
	}

	// Path Utils
	public static String getFileNameWithoutExtension(File file) {
		// Cuts at the last dot only when that dot is not the first character: "a.b.jpg" gives
		// "a.b", and ".hidden" stays ".hidden".
		try {
			String name = file.getName();
			int extPosition = name.lastIndexOf(".");
			return extPosition > 0 ? name.substring(0, extPosition) : name;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Returns the text after the last dot, or an empty string for "name", "name." or ".png".
	 */
	public static String getFileExtension(File file) {
		try {
			String name = file.getName();
			int extPosition = name.lastIndexOf(".");
			return extPosition > 0 && extPosition < name.length() - 1 ? name.substring(extPosition + 1) : "";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Copies to the end of the stream and flushes the target but closes neither stream. Returns
	 * the number of bytes copied.
	 */
	public static int copyStream(InputStream source, OutputStream target, int bufferLength) throws IOException {
		int size = 0;
		byte data[] = new byte[bufferLength];
		int count;

		while ((count = source.read(data, 0, bufferLength)) != -1) {
			target.write(data, 0, count);
			size += count;
		}

		target.flush();

		return size;
	}

	// List Utils
	public static File findFile(List<File> files, String name) {
		// Returns the first file in list order whose name matches while ignoring case, or null.
		if (files != null) {
			for (File file : files) {
				if (file.getName().equalsIgnoreCase(name)) {
					return file;
				}
			}
		}

		return null;
	}

	/**
	 * Sums file lengths recursively. A missing or unlistable directory counts as 0, and an
	 * exception returns the total so far.
	 */
	public static long getDirectorySize(File dir) {
		long size = 0;
		
		try {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.isDirectory()) {
						size += getDirectorySize(file);
					} else {
						size += file.length();
					}
				}

				return size;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return size;
	}
	
	/**
	 * Deletes children depth-first, so each subdirectory is empty before its own delete; dir
	 * itself is left in place.
	 */
	public static void deleteRecursively(File dir) {
		try {
			if (dir != null && dir.exists()) {
				File[] files = dir.listFiles();
				if (files != null && files.length > 0) {
					for (File file : files) {
						if (file.isDirectory()) {
							deleteRecursively(file);
						}
		
						file.delete();
					}
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
