package com.lannedor.c.a.message;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Vector;

public class ProtocolMessage implements Serializable {

	byte version;
	Vector commands;

	/**
	 * Default constructor defaults the version to one
	 */
	public ProtocolMessage() {
		this((byte)1);
	}

	public ProtocolMessage(byte version) {
		this.version = version;
	}

	/**
	 * Constructor uses either encoded textual data or hex data.
	 *
	 * @param data Either encoded textual data or hex data
	 * @param isTextual If true input is decoded as text, otherwise as hex.
	 */
	public ProtocolMessage(String data, boolean isTextual) {
		if (data == null) {
			System.out.println("****************");
			System.out.println("NULL INPUT FOR MESSAGE CLASS CONSTRUCTOR!!!!");
			System.out.println("****************");
		}
		if (isTextual) {
			byte[] bytes = encodeBytes(data);
			parse(bytesToBits(bytes));
		} else {
			byte[] bytes = hexToBytes(data);
			parse(bytesToBits(bytes));
		}
	}

	public static String padLeft(String value, int desiredWidth)
			{
		while (value.length() < desiredWidth) {
			value = "0" + value;
		}

		if (value.length() > desiredWidth) {
			value = value.substring(value.length() - desiredWidth, value.length());
		}

		return value;
	}

	public static byte[] toBytes(String bitStream) {
		int numchars = (int)Math.ceil(bitStream.length() / 8.0);
		byte[] data = new byte[numchars];
		int j = 0;

		while (bitStream.length() > 0) {
			int bitCount = 0;

			if (bitStream.length() >= 8) {
				bitCount = 8;
			} else {
				bitCount = bitStream.length();
			}

			String segment = bitStream.substring(0, bitCount);

			// a short last segment is padded with zeros on the right
			if (segment.length() < 8) {
				segment = padLeft((new StringBuffer(segment)).reverse().toString(), 8);
				segment = (new StringBuffer(segment)).reverse().toString();
			}

			data[j] = (byte)Integer.parseInt(segment, 2);
			bitStream = bitStream.substring(bitCount);
			j++;
		}


		return data;
	}

	public static String bytesToBits(byte[] data) {
		String binaryString = "";

		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				String bits = Integer.toBinaryString(data[i]);
				bits = padLeft(bits, 8);
				binaryString += bits;
			}
		}

		return binaryString;
	}

	public String encrypt(RsaKey key) {
		String bitStream = this.toBitString();
		int code = bitStream.hashCode();
		BigInteger codeNumber = new BigInteger(String.valueOf(code));
		String codeBlock = new String(org.apache.commons.codec.binary.Base64.encodeBase64(BlockCipher.toUnsignedBytes(
				codeNumber)));
		return BlockCipher.processBlocks(bitStream, key) + "_" + codeBlock;
	}

	/**
	 * Encrypt msg and append the given hash key
	 */
	public String encryptWithLength(RsaKey key, int hashKey) {
		return BlockCipher.processBlocks(this.toBitString(), key) +
				String.valueOf(hashKey);
	}

	/**
	 * Parse the data into commanddata objects
	 *
	 * @param data - string is bits
	 */
	public void parse(String data) {
		try {
			version = (byte)Integer.parseInt(data.substring(0, 3), 2);
			data = data.substring(3);
			do {
				CommandData cmdData = (CommandData) CommandData.getCommandClass(
						Integer.parseInt(data.substring(0, 9), 2)).newInstance();
				cmdData.parse(data);
				int count = cmdData.getBitCount();
				getCommands().addElement(cmdData);
				data = data.substring(count);
			} while (data.length() > 19);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Serialize the commanddatas to binary form
	 *
	 * @return data - return string that is bits.
	 */
	public String toBitString() {
		String bitStream = this.toBits(version, 3);
		String data = "";

		if (getCommands().size() > 0) {
			for (int i = 0; i < getCommands().size(); i++) {
				CommandData cmdData = (CommandData)getCommands().elementAt(i);
				data += cmdData.serialize();
			}
		}

		bitStream += data;

		return bitStream;
	}

	private String toBits(int i, int width)
			{
				String bits = Integer.toBinaryString(i);
				bits = padLeft(bits, width);
				return bits;
			}

			public Vector getCommands() {
				if (commands == null) {
					commands = new Vector();
				}

				return commands;
			}

			public void addCommand(CommandData commandData) {
				getCommands().addElement(commandData);
			}

			//------------------------------

			public byte getVersion() {
				return version;
			}

			public void setVersion(byte version) {
				this.version = version;
			}

			public byte[] toBytes() {
				return toBytes(toBitString());
			}

			public String toText() {
				byte[] bytesBin = org.apache.commons.codec.binary.Base64.encodeBase64(toBytes());

				return new String(bytesBin);
			}

			public byte[] encodeBytes(String source) {
				byte[] rawBytes = source.getBytes();
				return org.apache.commons.codec.binary.Base64.decodeBase64(rawBytes);
			}

			/**
	 * Converts the contents of a String in to a Byte Array; each two hex
	 * characters of the string are converted to one byte, shifted down by 128.
	 */

			public byte[] hexToBytes(String hexString) {
				if (hexString == null || hexString.length() / 2 == 0)
					return null;
				byte[] retVal = new byte[hexString.length() / 2];
				for (int i = 0, j = 0; i < hexString.length(); i = i + 2, j++) {
					String temp = hexString.substring(i, i + 2);
					retVal[j] = (byte) ((byte) Integer.parseInt(temp, 16) - 128);
				}
				return retVal;
			}
}
