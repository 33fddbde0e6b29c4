/*
 * Converts a binary XML document into indented tag text, one line per start or end tag, collected
 * in an in-memory buffer. decode walks tag records by byte offset and resolves tag and attribute
 * names through the document's string table using getString and readString16. It writes each line
 * through appendLine. getXmlBytes returns everything written so far.
 */
package net.qualeren.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ManifestDecoder {
	private static final String TAG = ManifestDecoder.class.getName();

	private ByteArrayOutputStream buffer;
	public static int TYPE_NAMESPACE = 0x00100101;
	public static int TYPE_START_TAG = 0x00100102;
	public static int TYPE_END_TAG = 0x00100103;

	public ManifestDecoder() {
		this.buffer = new ByteArrayOutputStream();
	}
	
	public ManifestDecoder(byte[] axml) {
		this.buffer = new ByteArrayOutputStream();
		this.decode(axml);
	}

	public byte[] getXmlBytes() {
		return this.buffer.toByteArray();
	}

	/**
	 * Decodes a binary XML document into indented tag text.
	 */
	public void decode(byte[] data) {
		// The string count is read at offset 16, and the table at 0x24 holds one 4-byte offset per
		// string, so string data starts right after it. With 5 strings, that is 0x24 + 20 = 0x38.
		int stringCount = readInt32(data, 16);
		int tableOffset = 0x24;
		int stringsOffset = tableOffset + stringCount * 4;
		int i = readInt32(data, 12);
		// Scans in 4-byte steps, starting from the offset stored at 12, for the first word equal
		// to TYPE_START_TAG. If none is found, i keeps that starting offset.
		for (int ii = i; ii < data.length - 4; ii += 4) {
			int check = readInt32(data, ii);
			if (check == TYPE_START_TAG) {
				i = ii;
				break;
			}

		}

		// startLine keeps the line of the most recently opened tag and is printed with each
		// closing tag. stackLevel sets the indentation depth.
		int startLine = -2;
		int stackLevel = 0;
		while (i < data.length) {
			int event = readInt32(data, i);
			int lineNumber = readInt32(data, i + 8);
			int namespaceRef = readInt32(data, i + 16);
			int nameRef = readInt32(data, i + 20);

			if (event == TYPE_START_TAG) {
				// A start tag holds its attribute count at +28, and its attributes begin at +36,
				// each taking five 4-byte words (20 bytes).
				int numbAttrs = readInt32(data, i + 28);
				i = i + 36;
				startLine = lineNumber;
				String tagName = getString(data, tableOffset, stringsOffset, nameRef);
				String attrs = "";
				for (int ii = 0; ii < numbAttrs; ii++) {
					int attrNameNsSi = readInt32(data, i);
					int attrNameSi = readInt32(data, i + 4);
					int attrValueSi = readInt32(data, i + 8);
					int attrFlags = readInt32(data, i + 12);
					int attrResId = readInt32(data, i + 16);
					i += 20;
					String attrName = getString(data, tableOffset, stringsOffset, attrNameSi);
					// A value index of -1 means there is no string, so the resource id is shown
					// instead, e.g. "resourceID 0x1".
					String attrValue = attrValueSi != -1 ? getString(data, tableOffset, stringsOffset, attrValueSi) : "resourceID 0x" + Integer.toHexString(attrResId);

					attrs += " " + attrName + "=\"" + attrValue + "\"";

				}
				this.appendLine(stackLevel, "<" + tagName + attrs + ">");

				stackLevel++;

			} else if (event == TYPE_END_TAG) {
				stackLevel--;
				i += 24;
				String tagName = getString(data, tableOffset, stringsOffset, nameRef);

				this.appendLine(stackLevel, "</" + tagName + ">  (line " + startLine + "-" + lineNumber + ")");

			} else if (event == TYPE_NAMESPACE) {
				break;
			} else {
				break;
			}

		}
	}

	public String getString(byte[] data, int tableOffset, int stringsOffset, int index) {
		if (index < 0)
			return null;
		int strp = stringsOffset + readInt32(data, tableOffset + index * 4);
		return readString16(data, strp);
	}

	public static String INDENT = "                                             ";
	
	public void appendLine(int indent, String line) {
		// Indents two spaces per nesting level, capped at the length of INDENT.
		write(new StringBuffer().append(INDENT.substring(0, Math.min(indent * 2, INDENT.length()))).append(line).append("\n").toString());
	}

	private void write(String str) {
		try {
			this.buffer.write(str.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 16Le
	 * 
	 */
	public String readString16(byte[] data, int offset) {

		// A string is a 16-bit little-endian character count followed by that many UTF-16LE code
		// units. Bytes 03 00 give a length of 3, and the characters start at offset + 2.
		int length = ((data[offset + 1] << 8) & 0xff00) | (data[offset] & 0xff);
		char[] chars = new char[length];
		for (int i = 0; i < length; ++i) {
			chars[i] = (char) (((data[offset + 3 + i * 2] & 0xff) << 8) | (data[offset + 2 + i * 2] & 0xff));
		}
		return new String(chars);
	}

	/**
	 * 32Le
	 * 
	 */
	public int readInt32(byte[] data, int offset) {
		// Builds a little-endian int with the lowest address least significant, so bytes 02 01 10
		// 00 give 0x00100102, which is TYPE_START_TAG. Masking after each shift stops a byte's
		// sign bits from leaking into higher bytes.
		return (0xff << 24 & data[offset + 3] << 24) | (0xff << 16 & data[offset + 2] << 16) | (0xff << 8 & data[offset + 1] << 8) | (0xff & data[offset]);
	}
}
