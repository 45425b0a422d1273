/*
 * Converts between byte arrays and numbers, hex text and dotted IPv4 strings. getInt, getLong and
 * setValue treat the byte at the lowest index as least significant, so a value written by setValue
 * reads back unchanged. The InLittle readers instead treat the first byte as most significant.
 * Number readers return 0 on a null or too-short buffer instead of throwing, while the copy
 * helpers rely on System.arraycopy and throw on bad ranges.
 */
package tool;

/*
 * Tools for Byte data manipulation
 */

public class Tool {

    public static byte[] getByte(byte[] source,
                             int offset,
                             int len){
        byte[] result = new byte[len];
        System.arraycopy(source,offset,result,0,len);
        return result;
    }

    public static String getHexBytesString(byte[] buf) {
        StringBuffer sb = new StringBuffer();

        // Walks backwards, appending the low nibble and then the high nibble, and then reverses
        // the whole buffer so each byte reads high nibble first in array order. For example,
        // {0x1A,0x02} builds "20a1", which reverses to "1A02".
        for (int i = buf.length - 1; i >= 0; i--) {
            sb.append(Integer.toHexString(buf[i] & 0x0F));
            sb.append(Integer.toHexString((buf[i] & 0xF0) >> 4));
        }
        sb.reverse();

        return sb.toString().toUpperCase();
    }

    public static String getIPString(byte[] data, int offset){

        String result = null;
        StringBuffer buf = new StringBuffer();
        if(data.length-offset<4)
            return result;
        else{
            for(int i=0;i<4;i++){
                if(i!=3)
                    buf.append(String.valueOf(data[i+offset]&0xFF)+".");
                else
                    buf.append(data[i+offset]&0xFF);
            }
            result = buf.toString();
        }
        return result;
    }

    public static int getInt(byte[] buf, int start, int length) {
        int i = 0;
        if (buf == null)
            i = 0;
        else if ((buf.length < length) || (buf.length < (start + length)) ) {
            if (Debug.debug) {
                System.err.println("getInt:bad input-array.length=" + buf.length + " len=" + length + " offset="+start);
            }
            i = 0;
        }
        else {
            int l = 0;
            // Stops after 4 bytes even when length is larger, and shifts byte l by 8*l, so
            // {0x01,0x02} with length 2 gives 0x0201 = 513.
            for (l = 0; l < 4 && l < length; l++) {
                i |= (buf[start + l] & 0xFF) << (8 * l);
            }
        }
        return i;
    }

    public static int getIntInLittle(byte[] buf, int start, int length) {
        int i = 0;
        if (buf == null)
            i = 0;
        else if ((buf.length < length) || (buf.length < (start + length)) ) {
            if (Debug.debug) {
                System.err.println("getInt:bad input-array.length=" + buf.length + " len=" + length + " offset="+start);
            }
            i = 0;
        }
        else {
            int l = 0;
            for (l = 0; l < 4 && l < length; l++) {
                // Each new byte is shifted in below the earlier ones, so {0x01,0x02} with length 2
                // gives 0x0102 = 258.
                i = i << 8 | (buf[start + l] & 0xFF);
            }
        }
        return i;
    }

    public static byte[] getIpByte(String ip){
        byte[] ipByte=new byte[4];
        String[] ipStr={"","","",""};
        int count=0;

        for(int i=0;i<ip.length();i++){
            // Collects the characters between dots into four parts; a fourth dot returns null at
            // once, and fewer than three dots is rejected after the loop.
            if(ip.charAt(i)!='.')
                ipStr[count]=ipStr[count]+ip.charAt(i);
            else if(++count>3)
                return null;
        }

        if(count!=3)
            return null;

        for(int i=0;i<4;i++){
            // An empty or non-numeric part makes parseInt throw NumberFormatException.
            int ipInt=Integer.parseInt(ipStr[i]);
            // Both branches keep the same low eight bits, so 10 stores 10 and 200 stores -56.
            ipByte[i]=ipInt>127?(byte)ipInt:(byte)(ipInt-256);
        }

        return ipByte;
    }

    public static long getLong(byte[] buf, int start, int length) {
        long i = 0;
        if (buf == null)
            i = 0;
        else if ((buf.length < length) || (buf.length < (start + length)) ) {
            if (Debug.debug) {
                System.err.println("getInt:bad input-array.length=" + buf.length + " len=" + length + " offset="+start);
            }
            i = 0;
        }
        else {
            int l = 0;
            for (l = 0; l < 8 && l < length; l++) {
                // The cast to long before shifting lets bytes 4 to 7 land in bits 32 to 63, which
                // an int shift would wrap.
                i |= (long)(buf[start + l] & 0xFF) << (8 * l);
            }
        }
        return i;
    }

    public static long getLongInLittle(byte[] buf, int start, int length) {
        long i = 0;
        if (buf == null)
            i = 0;
        else if ((buf.length < length) || (buf.length < (start + length)) ) {
            if (Debug.debug) {
                System.err.println("getInt:bad input-array.length=" + buf.length + " len=" + length + " offset="+start);
            }
            i = 0;
        }
        else {
            int l = 0;
            for (l = 0; l < 8 && l < length; l++) {
                i = i << 8 | (buf[start + l] & 0xFF);
            }
        }
        return i;
    }

    /**
     * Prints only the first length bytes to standard output, in the same hex layout as
     * getHexBytesString.
     */
    public static void printHexBytes(byte[] buf,int length) {
        StringBuffer sb = new StringBuffer();

        for (int i = length - 1; i >= 0; i--) {
            sb.append(Integer.toHexString(buf[i] & 0x0F));
            sb.append(Integer.toHexString((buf[i] & 0xF0) >> 4));
        }
        sb.reverse();

        System.out.println(sb.toString().toUpperCase());
    }

    public static void printHexBytes(byte[] buf,String delimiter) {
        StringBuffer sb = new StringBuffer();

        for (int i = buf.length - 1; i >= 0; i--) {
            sb.append(Integer.toHexString(buf[i] & 0x0F));
            sb.append(Integer.toHexString((buf[i] & 0xF0) >> 4));
        }
        sb.reverse();

        System.out.println(delimiter+" "+sb.toString().toUpperCase());
    }

    public static void printHexBytes(byte[] buf) {
        printHexBytes(buf,"");
    }

    public static byte[] reverse(byte[] source){
        byte[] result = new byte[source.length];

        for(int i=0;i<result.length;i++){
            result[i]=source[result.length-i-1];
        }

        return result;
    }

    public static void setValue(byte[] buf, byte[] value, int offset, int length) {
        System.arraycopy(value,0,buf,offset,length);
    }

    public static void setValue(byte[] buf, long value, int offset, int length) {
        for (int i = 0; i < length; i++) {
            // Writes the least significant byte first, so 0x0201 with length 2 stores {0x01,0x02},
            // which getInt reads back as 513. Bytes past the value's width repeat the sign: 0x00
            // for non-negative values and 0xFF for negative ones.
            buf[offset + i] = (byte) (value & 0xFF);
            value >>= 8;
        }
    }

    public static void setValue(byte[] buf, int value, int offset, int length) {
        for (int i = 0; i < length; i++) {
            buf[offset + i] = (byte) (value & 0xFF);
            value >>= 8;
        }
    }

      public static byte[] shiftByte(byte[] source,int shift){
        // Drops the first shift bytes; a shift larger than the length gives a negative size and
        // throws NegativeArraySizeException.
        byte[] result = new byte[source.length-shift];

        System.arraycopy(source,shift,result,0,result.length);
        return result;
    }

}
