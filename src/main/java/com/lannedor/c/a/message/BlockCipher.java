package com.lannedor.c.a.message;

import java.math.BigInteger;

public class BlockCipher
{

    static RsaCipher cipher = new RsaCipher();

    /*
     * Runs the bit string through the key in blocks of 311 bits and appends
     * each result as text, followed by the leading zero count of the last block.
     */
    public static String processBlocks (String block, RsaKey key)
    {

        String decoded = "";

        while (block.length() >= 311)
        {
            BigInteger leadBit = new BigInteger(processBlock(block.substring(0, 311), key));

            decoded += new String(org.apache.commons.codec.binary.Base64.encodeBase64(toUnsignedBytes(leadBit)));

            if (block.length() == 311)
                decoded += (countLeadingZeros(block) > 9) ? countLeadingZeros(block) : "0" + countLeadingZeros(block);
            block = block.substring(311);
        }

        if (block.length() > 0)
        {
            String decodeValue = processBlock(block, key);

            if (decodeValue.equals("1"))
            {
                decoded += "1";
            }
            else if (decodeValue.equals("0"))
            {
                decoded += "0";
            }
            else
            {
                BigInteger leadBit = new BigInteger(decodeValue);
                decoded += new String(org.apache.commons.codec.binary.Base64.encodeBase64(toUnsignedBytes(leadBit)));
            }

            decoded += (countLeadingZeros(block) > 9) ? countLeadingZeros(block) : "0" + countLeadingZeros(block);
        }

        return decoded;
    }

    public static String processBlock(String block, RsaKey key)
    {

        BigInteger lbtest = new BigInteger(block, 2);
        String tst = cipher.modPow(lbtest.toString(), key);

        if (tst.equals("0"))
        {
            return "0";
        }
        else if (tst.equals("1"))
        {
            return "1";
        }
        else
        {
            return new BigInteger(tst).toString();
        }
    }

    public static int countLeadingZeros(String str)
    {
        int count = 0;

        for (int i = 0; i < str.length(); i++)
        {

            if (str.charAt(i) == '0')
            {
                count++;
            }
            else
                break;
        }

        return count;
    }

    public static byte[] toUnsignedBytes(BigInteger b)
    {

        int digitLength = (b.bitLength() + 7 >> 3) << 3; // bit length rounded up to whole bytes

        byte[] bytes = b.toByteArray();

        if ((b.bitLength() % 8 == 0) || ((b.bitLength() / 8) + 1 != digitLength / 8))
        {

            int srcOffset = 0;
            int targetLength = bytes.length;

            // theres one leading zero in the two's complement
            // byte array, so we have to eliminate it
            if (b.bitLength() % 8 == 0)
            {
                srcOffset++;
                targetLength--; // die array enthaelt keine fuehrende 0
            }

            // right-align the value in the target buffer
            int dstOffset = (digitLength / 8 - targetLength);

            byte[] shortendBuffer = new byte[digitLength / 8];
            System.arraycopy(bytes, srcOffset, shortendBuffer, dstOffset, targetLength);

            bytes = shortendBuffer;
        }

        return bytes;
    }
}
